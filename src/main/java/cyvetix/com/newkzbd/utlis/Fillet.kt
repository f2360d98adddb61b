package cyvetix.com.newkzbd.utlis

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF

private const val CORNER_TOP_LEFT = 1
private const val CORNER_TOP_RIGHT = 2
private const val CORNER_BOTTOM_LEFT = 4
private const val CORNER_BOTTOM_RIGHT = 8

/** Corner mask of [fillet]: all four corners rounded. */
const val CORNER_ALL = CORNER_TOP_LEFT or CORNER_TOP_RIGHT or CORNER_BOTTOM_LEFT or CORNER_BOTTOM_RIGHT

/**
 * A copy of [bitmap] whose corners named in [corners] are rounded with [radius] px; the others stay square.
 */
fun fillet(bitmap: Bitmap, radius: Int, corners: Int): Bitmap {
    val width = bitmap.width.toFloat()
    val height = bitmap.height.toFloat()
    val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val r = radius.toFloat()
    canvas.drawRoundRect(RectF(0f, 0f, width, height), r, r, paint)
    // Squares drawn over the corners that stay sharp
    if (corners and CORNER_TOP_LEFT == 0) canvas.drawRect(0f, 0f, r, r, paint)
    if (corners and CORNER_TOP_RIGHT == 0) canvas.drawRect(width - r, 0f, width, r, paint)
    if (corners and CORNER_BOTTOM_LEFT == 0) canvas.drawRect(0f, height - r, r, height, paint)
    if (corners and CORNER_BOTTOM_RIGHT == 0) canvas.drawRect(width - r, height - r, width, height, paint)
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(bitmap, 0f, 0f, paint)
    return output
}
