/*
 * of parses each argument's string form, mapping null or blank to zero, so a Double such as 0.1
 * becomes exactly 0.1. add, sub and mul then round half up to scale and return plain strings.
 */
package com.velmerel.p2501.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 金额精确计算，参数可为数字或数字字符串，结果保留 scale 位小数
 */
object BigDecimalUtils {

    private fun of(value: Any?): BigDecimal {
        val text = value?.toString()?.trim()
        // Text that is not a number makes BigDecimal throw NumberFormatException.
        return if (text.isNullOrEmpty()) BigDecimal.ZERO else BigDecimal(text)
    }

    @JvmStatic
    fun add(v1: Any?, v2: Any?, scale: Int): String = of(v1).add(of(v2)).setScale(scale, RoundingMode.HALF_UP).toPlainString()

    @JvmStatic
    fun sub(v1: Any?, v2: Any?, scale: Int): String = of(v1).subtract(of(v2)).setScale(scale, RoundingMode.HALF_UP).toPlainString()

    @JvmStatic
    fun mul(v1: Any?, v2: Any?, scale: Int): String = of(v1).multiply(of(v2)).setScale(scale, RoundingMode.HALF_UP).toPlainString()

    @JvmStatic
    fun div(v1: Any?, v2: Any?, scale: Int): String {
        val divisor = of(v2)
        // A zero divisor yields zero at the scale, for example "0.00" for scale 2, instead of
        // throwing.
        if (divisor.signum() == 0) return BigDecimal.ZERO.setScale(scale).toPlainString()
        return of(v1).divide(divisor, scale, RoundingMode.HALF_UP).toPlainString()
    }

    /**
     * v1 >= v2
     */
    @JvmStatic
    fun compare(v1: Any?, v2: Any?): Boolean = of(v1) >= of(v2)

    /**
     * v1 > v2
     */
    @JvmStatic
    fun compare1(v1: Any?, v2: Any?): Boolean = of(v1) > of(v2)
}
