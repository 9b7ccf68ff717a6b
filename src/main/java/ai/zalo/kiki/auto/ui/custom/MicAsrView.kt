package ai.zalo.kiki.auto.ui.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The microphone button; keeps the recognition state it was last given. */
class MicAsrView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    var currentState = 0
        private set

    fun setState(state: Int) {
        currentState = state
    }
}
