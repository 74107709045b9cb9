/*
 * Holds a single Chat for one list row, exposed unchanged as chat.
 */
package chat

import androidx.lifecycle.ViewModel
import com.dornerio.tbapp.models.ixbeVex.firebase.Chat

class ChatItemViewModel(item: Chat) : ViewModel() {

    val chat = item



}
