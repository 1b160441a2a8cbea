/*
 * Holds an RxJava Action whose run does nothing when invoked.
 */
package com.velmerel.p2501.settlement

import io.reactivex.functions.Action

/**
 *@Description:空操作Action
 */
internal object SettlementActivitySuccessClosure3 : Action{
    override fun run() {
    }
}
