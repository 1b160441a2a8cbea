/*
 * One-method callback taking a name, a nullable message and a Long amount.
 */
package com.velmerel.p2501.listener

interface BidPopupViewOnclickListener {
    fun onClick(name: String, message: String?, amount: Long)
}
