/*
 * Sends the JSON object's text as the request body and passes the success and error listeners
 * straight to the superclass.
 */
package app.peltedor.ui

import com.android.volley.Response
import com.fentavio.peltedor.data.StoryPayload
import com.fentavio.peltedor.storylypresenter.storylylayer.PeltedorLayerItem
import org.json.JSONObject

internal class JsonRequest(
    layer: PeltedorLayerItem,
    tag: String,
    storyItem: StoryPayload,
    method: Int,
    url: String,
    body: JSONObject,
    onSuccess: Response.Listener<String>,
    onError: Response.ErrorListener,
) : n5.d_2(method, url, body.toString(), onSuccess, onError) {
    /**
     * Returns a new map on each call, declaring JSON for both the sent body and the expected
     * reply.
     */
    override fun u(): MutableMap<String, String> {
        return hashMapOf(
            "Content-Type" to "application/json",
            "Accept" to "application/json",
        )
    }
}
