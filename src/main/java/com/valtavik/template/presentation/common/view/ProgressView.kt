/*
 * Draws three filled circles in a row whose alpha pulses in a staggered wave, redrawing itself
 * about every 16 ms while visible. onSizeChanged lays the circles out from the current size.
 * onDraw measures elapsed time against a start time shared by all instances, so every ProgressView
 * pulses in step. alphaValue turns that time plus a per-circle delay into an alpha.
 */
package com.valtavik.template.presentation.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import com.valtavik.template.R
import com.valtavik.template.utils.resolveAttribute

import kotlin.math.abs

class ProgressView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val blobPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    var blobRadius = 0f
    var blobOneX = 0f
    var blobTwoX = 0f
    var blobThreeX = 0f
    var blobY = 0
    var blobColor: Int? = null

    init {
        context?.theme?.obtainStyledAttributes(attrs, R.styleable.ProgressView, 0, 0)?.apply {
            // The styled colour defaults to white, so the colorPrimary fallback in init only
            // applies when this block did not run.
            blobColor = getColor(R.styleable.ProgressView_blobColor, Color.WHITE)
            recycle()
        }
        init()
    }

    fun init() {
        blobPaint.style = Paint.Style.FILL

        blobPaint.color = blobColor ?: TypedValue().resolveAttribute(context, R.attr.colorPrimary)
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // For width 400: radius 50, gap 33.3, and centres at 66.7, 200 and 333.3, so the row spans
        // about 16.7 to 383.3 within the width.
        blobRadius = width / 4f / 2f
        val padding = width / 4f / 3f
        blobY = height / 2
        blobTwoX = width / 2f
        blobOneX = blobTwoX - 2 * blobRadius - padding
        blobThreeX = blobTwoX + 2 * blobRadius + padding
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = measureWidth(widthMeasureSpec)
        val height = measureHeight(heightMeasureSpec, width)
        setMeasuredDimension(width, height)
    }

    private fun measureWidth(measureSpec: Int): Int {
        var preferred = paddingLeft + paddingRight + this.suggestedMinimumWidth
        return resolveSizeAndState(preferred, measureSpec, 1)
    }

    private fun measureHeight(measureSpecHeight: Int, measuredWidth: Int): Int {
        // Height prefers the measured width, so the view tends toward a square when the parent
        // allows it.
        var preferred = View.MeasureSpec.getSize(measuredWidth)
        return resolveSizeAndState(preferred, measureSpecHeight, 0)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Returning here, before postInvalidateDelayed, stops the frame loop while the view is
        // hidden.
        if (visibility != VISIBLE) return
        val currentSeconds = (System.currentTimeMillis() - reference).toDouble() / 1000

        blobPaint.alpha = alphaValue(currentSeconds, 0.0).toInt()
        canvas.drawCircle(blobOneX, blobY.toFloat(), blobRadius, blobPaint)

        blobPaint.alpha = alphaValue(currentSeconds, 0.15).toInt()
        canvas.drawCircle(blobTwoX, blobY.toFloat(), blobRadius, blobPaint)

        blobPaint.alpha = alphaValue(currentSeconds, 0.3).toInt()
        canvas.drawCircle(blobThreeX, blobY.toFloat(), blobRadius, blobPaint)

        postInvalidateDelayed(16)
    }

    // Triangle wave between alpha1 and alpha2 with a one-second period
    fun alphaValue(totalSeconds: Double, delay: Double): Float {
        // At totalSeconds 0 and delay 0 the term is |0 - 0.5| * 2 = 1, giving 255. At 0.5 it is 0,
        // giving 32. Delays of 0.15 and 0.3 shift the second and third circles later in the cycle.
        return (alpha1 + (abs(((totalSeconds - delay) % 1) - 0.5) * 2 * (alpha2 - alpha1)))
            .toFloat()
    }

    companion object {
        private const val alpha1 = 32.0
        private const val alpha2 = 255.0
        private val reference = System.currentTimeMillis().toDouble()
    }
}
