/*
 * Applies at most one fix per change. Each fix edits the Editable and re-enters afterTextChanged,
 * so any remaining fixes follow in later passes.
 */
package com.velmerel.p2501.utils

import android.text.Editable
import android.text.TextWatcher

/**
 * 金额输入限制：整数最多 intDigits 位，小数最多 decimals 位，不能以 0 开头
 */
open class EditChangedListener(private val intDigits: Int, private val decimals: Int) : TextWatcher {

    protected open val allowZero = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        val text = s.toString()
        val point = text.indexOf('.')
        val intPart = if (point < 0) text else text.substring(0, point)
        when {
            decimals == 0 && point >= 0 -> s.delete(point, text.length)
            // With decimals 2, "1.234" has three fraction digits, so index 4 onward is deleted,
            // leaving "1.23".
            point >= 0 && text.length - point - 1 > decimals -> s.delete(point + 1 + decimals, text.length)
            intPart.length > intDigits -> s.delete(intDigits, intPart.length)
            // ".5" becomes "0.5".
            point == 0 -> s.insert(0, "0")
            // "05" becomes "5"; "0.5" keeps its 0 because the whole part is a single digit.
            intPart.length > 1 && intPart.startsWith("0") -> s.delete(0, 1)
            !allowZero && point < 0 && text == "0" -> s.clear()
        }
    }
}
