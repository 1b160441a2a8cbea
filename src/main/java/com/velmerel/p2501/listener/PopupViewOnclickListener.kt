/*
 * One-method callback whose only argument is a non-null name string.
 */
package com.velmerel.p2501.listener

interface PopupViewOnclickListener {
    fun onClick(name: String)
}
