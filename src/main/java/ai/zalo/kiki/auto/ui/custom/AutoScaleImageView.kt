/*
 * Reads a focus-zoom switch and a ratio from XML attributes. On each focus change, if the switch
 * is on, it scales the view by the ratio on gaining focus and back to 1 on losing it, pivoting at
 * its centre.
 */
package ai.zalo.kiki.auto.ui.custom

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.codec.CodecUtils

/** An image that zooms by [zoomRatio] around its centre while focused, when focus zoom is on. */
class AutoScaleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    val zoomRatio: Float
    private var focusZoom: Boolean

    init {
        // Indexed by position in focusZoomAttrs: enable, then ratio.
        val attributes = context.obtainStyledAttributes(attrs, CodecUtils.focusZoomAttrs)
        focusZoom = attributes.getBoolean(0, false)
        // The ratio defaults to 1, so without the attribute a focus change leaves the size as it
        // is.
        zoomRatio = attributes.getFloat(1, 1f)
        attributes.recycle()
    }

    fun scale(sx: Float, sy: Float, pivot: PointF) {
        pivotX = pivot.x
        pivotY = pivot.y
        scaleX = sx
        scaleY = sy
    }

    fun setEnableFocusZoom(enable: Boolean) {
        // Only later focus changes are affected; a view that is already zoomed keeps its scale.
        focusZoom = enable
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (focusZoom) {
            val ratio = if (gainFocus) zoomRatio else 1f
            // The pivot uses the current size. For example, a 200 by 100 view with ratio 1.2 grows
            // to 240 by 120 around point (100, 50).
            scale(ratio, ratio, PointF(width / 2f, height / 2f))
        }
    }
}
