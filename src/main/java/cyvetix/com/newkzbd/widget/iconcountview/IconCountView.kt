package cyvetix.com.newkzbd.widget.iconcountview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The like icon next to a count: filled when liked, an outline when not. The count itself is a
 * separate text that the listeners update.
 */
class IconCountView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /** Told the new state after [onclick]. */
    interface OnStateChangedListener {
        fun onStateChanged(state: Boolean)
    }

    /** Told the new state after [onclick]; true when it became liked. */
    fun interface OnSelectedStateChangedListener {
        fun select(isUp: Boolean)
    }

    private var selected = false
    private var stateListener: OnStateChangedListener? = null
    private var selectListener: OnSelectedStateChangedListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 2 * resources.displayMetrics.density }

    /** Shows the state without telling the listeners. */
    fun setState(isSelected: Boolean) {
        selected = isSelected
        invalidate()
    }

    /** Flips the state and tells the listeners. */
    fun onclick() {
        setState(!selected)
        stateListener?.onStateChanged(selected)
        selectListener?.select(selected)
    }

    fun setOnStateChangedListener(listener: OnStateChangedListener) {
        stateListener = listener
    }

    fun setOnStateChangedListener(listener: OnSelectedStateChangedListener) {
        selectListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = (20 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = if (selected) Color.parseColor("#FF5252") else Color.GRAY
        paint.style = if (selected) Paint.Style.FILL else Paint.Style.STROKE
        val radius = minOf(width, height) / 2f - paint.strokeWidth
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }
}
