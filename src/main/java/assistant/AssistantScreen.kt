package assistant

import ai.zalo.kiki.tv.R
import android.view.View
import androidx.fragment.app.Fragment

/** The voice assistant screen: a mic button and a status line. */
class AssistantScreen : Fragment(R.layout.fragment_assistant) {
    var isListening = false
    val guidelinePresenter = lazy { GuidelinePresenter() }
    private val views = HashMap<Int, View?>()

    /** The view with [id] in this screen's view, looked up once per view instance. */
    fun findCachedView(id: Int): View? = views.getOrPut(id) { view?.findViewById(id) }

    /** Leaves listening; [hideGuideline] also takes the guideline down. */
    fun resetState(hideGuideline: Boolean) {
        isListening = false
        if (hideGuideline) guidelinePresenter.value.onRequireGuideline(false, "")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        views.clear()
    }

    /** Holds whether a guideline is asked for, and its text. */
    class GuidelinePresenter {
        var shown = false
        var text = ""

        fun onRequireGuideline(show: Boolean, text: String) {
            shown = show
            this.text = text
        }
    }
}
