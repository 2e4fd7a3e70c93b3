/*
 * Draws a profile placeholder as a filled circle, with an optional border, and the initials
 * centred on it. Colors and font come from the theme. setBounds computes the circle path, text
 * size and text offsets, and draw only replays them. Before the first setBounds the path is empty
 * and the offsets are 0.
 */
package pellalio

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextPaint
import com.weldaza.akrfitness.R
import util.android.getThemeFont
import util.android.resolveThemeColor

/**
 * Custom drawable to draw profile picture initials.
 */
internal class InitialsDrawable(context: Context, private var initials: String,
                                private val showBorder: Boolean = true) : Drawable() {
    private val borderPaint = TextPaint().apply {
        style = Paint.Style.STROKE
        strokeWidth = context.resources.getDimension(R.dimen.photo_border_width)
        color = context.resolveThemeColor(R.attr.profilePicBorderColor)
        isAntiAlias = true
    }

    private val textPaint = TextPaint().apply {
        typeface = context.getThemeFont()
        color = context.resolveThemeColor(R.attr.defaultPicTextColor)
        isAntiAlias = true
    }

    private val backgroundPaint = Paint().apply {
        color = context.resolveThemeColor(R.attr.defaultPicBackground)
        style = Paint.Style.FILL
    }

    private val textBounds = Rect()
    private var offsetX = 0f
    private var offsetY = 0f
    private val borderPath = Path()

    /**
     * The circle follows the bounds rectangle, while text size and offsets use the width and
     * height passed in from setBounds.
     */
    private fun layoutText(width: Int, height: Int) {
        val bounds = bounds

        borderPath.reset()

        val circleBounds = RectF(
            bounds.left.toFloat(),
            bounds.top.toFloat(),
            bounds.right.toFloat(),
            bounds.bottom.toFloat())

        // Inset half the width of the border
        circleBounds.inset(borderPaint.strokeWidth / 2, borderPaint.strokeWidth / 2)

        // Bottom half
        borderPath.arcTo(circleBounds, 0f, 180f, true)
        // Top half
        borderPath.arcTo(circleBounds, 0f, -180f, true)

        // Text size is 0.375 of the width: a width of 100 gives 37.5.
        textPaint.textSize = (width * (0.75 / 2)).toFloat()
        textPaint.getTextBounds(initials, 0, initials.length, textBounds)
        // getTextBounds measures from the baseline origin, so subtracting the glyph box centre
        // centres the box. With width 100 and exactCenterX 20, offsetX is 30.
        offsetX = width / 2f - textBounds.exactCenterX()
        offsetY = height / 2f - textBounds.exactCenterY()
    }

    override fun draw(canvas: Canvas) {
        // Filling the border path paints the circle background; the stroke drawn next straddles
        // the path, so its inner half covers the fill edge.
        canvas.drawPath(borderPath, backgroundPaint)
        if (showBorder) {
            canvas.drawPath(borderPath, borderPaint)
        }
        canvas.drawText(initials, offsetX, offsetY, textPaint)
    }

    /**
     * Only the text paint changes; the background and border keep their own alpha and no color
     * filter.
     */
    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        textPaint.colorFilter = colorFilter
    }

    /**
     * Translucent because the corners outside the circle are left unpainted.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        // Every bounds change recomputes the layout, so the path and text always match the current
        // size.
        layoutText(right - left, bottom - top)
    }
}
