/*
 * An unchecked exception type with no message, cause or fields.
 */
package com.velmerel.p2501.utils

class LogoutTipException : RuntimeException()
