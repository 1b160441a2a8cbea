/*
 * Vertical index bar of A to Z plus #. onDraw splits the height into 27 equal cells with one
 * letter centred in each, and a touch maps the finger's y to a cell and reports that cell's letter
 * to the listener.
 */
package com.velmerel.p2501.contact

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 通讯录右侧字母索引条
 */
class SideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".map { it.toString() }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textAlign = Paint.Align.CENTER
        textSize = 11 * resources.displayMetrics.scaledDensity
    }
    private var listener: indexChangeListener? = null

    interface indexChangeListener {
        fun indexChanged(s: String?)
    }

    fun setIndexChangeListener(listener: indexChangeListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val itemHeight = height.toFloat() / letters.size
        letters.forEachIndexed { i, s ->
            canvas.drawText(s, width / 2f, itemHeight * i + itemHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Example: height 540 and y 110 give 110 / 540 × 27 = 5.5, which is cell 5, "F". A
                // drag above or below the bar clamps to "A" or "#".
                val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
                listener?.indexChanged(letters[index])
            }
        }
        // Returning true for every event keeps the move events coming, and the listener fires on
        // each one even when the letter has not changed.
        return true
    }
}
