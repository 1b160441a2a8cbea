/*
 * updateClearIcon runs on each focus change and after each text edit. It swaps only the end
 * drawable and keeps the other three. onTouchEvent clears the text when a finger lifts over that
 * end slot and passes every other touch to normal editing. A caller's own focus listener would
 * replace the one set here, and the icon would then stop following focus.
 */
package com.velmerel.p2501.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.velmerel.p2501.R

/**
 * 带清除按钮的输入框：有内容且获得焦点时右侧显示清除图标，点击清空
 */
class CleanableEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Bounds are set once because setCompoundDrawables draws each drawable at its own bounds, not
     * at its intrinsic size.
     */
    private val clearDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.icon_clear)?.apply {
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    }

    init {
        setOnFocusChangeListener { _, _ -> updateClearIcon() }
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = updateClearIcon()
        })
    }

    private fun updateClearIcon() {
        val show = hasFocus() && !text.isNullOrEmpty()
        val drawables = compoundDrawables
        setCompoundDrawables(drawables[0], drawables[1], if (show) clearDrawable else null, drawables[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val clear = compoundDrawables[2]
        // Hit test: with width 600, paddingRight 20 and a 40 px icon, a lift at x ≥ 540 clears the
        // text.
        if (clear != null && event.action == MotionEvent.ACTION_UP && event.x >= width - paddingRight - clear.bounds.width()) {
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
