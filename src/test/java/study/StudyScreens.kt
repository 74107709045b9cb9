package study

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.misc.Student
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** What screen tests share: the stand-in with student s1 signed in, and waiting for what a screen shows. */
object StudyScreens {

    /** Starts the stand-in on [json] (which holds student s1) and signs s1 in; the caller closes it. */
    fun signedIn(json: String): Pair<BackendServer, Store> {
        val store = Store.of(JsonParser.parseString(json).asJsonObject)
        val backend = BackendServer.start(store)
        System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
        TestNetwork.online()
        MySharedPreferences.saveStudent(Gson().fromJson("""{"_id":"s1","name":"Asha","referral":{"id":"R1"}}""", Student::class.java))
        MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
        return backend to store
    }

    fun layout(root: View) = root.run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    fun <T> waitFor(find: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        var found = find()
        while (found == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            found = find()
        }
        return found ?: throw AssertionError("not shown in time")
    }

    /** The text view under [root] showing [text], once laid out. */
    fun shown(root: View, text: String): TextView = waitFor { layout(root); find(root) { it == text } }

    fun find(view: View, match: (String) -> Boolean): TextView? = when {
        view is TextView && match(view.text.toString()) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }

    /** The nearest view from [view] up that takes clicks. */
    fun clickable(view: View): View = if (view.hasOnClickListeners()) view else clickable(view.parent as View)
}
