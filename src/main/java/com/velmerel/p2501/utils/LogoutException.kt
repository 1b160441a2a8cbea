/*
 * An unchecked exception type with no message, cause or fields of its own.
 */
package com.velmerel.p2501.utils

class LogoutException : RuntimeException()
