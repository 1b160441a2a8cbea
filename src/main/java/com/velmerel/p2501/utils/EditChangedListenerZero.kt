/*
 * Same limits as its parent, but a lone 0 stays instead of being cleared.
 */
package com.velmerel.p2501.utils

/**
 * 同 EditChangedListener，但可以输入 0
 */
open class EditChangedListenerZero(intDigits: Int, decimals: Int) : EditChangedListener(intDigits, decimals) {
    override val allowZero = true
}
