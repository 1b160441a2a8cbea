/*
 * Holds integer result codes as compile-time constants, inlined wherever they are referenced.
 */
package com.velmerel.p2501.const_

object ResultCode {
    const val SUCCESS = 200
    const val NOT_LOGIN = 1001
}
