/*
 * Process-wide holder of the default MMKV key-value store, created lazily. instance uses
 * double-checked locking on a volatile field, so threads share one object. saveString and
 * getString call buildMmkv first when the store is unset, so getMmkv only returns safely after one
 * of them or buildMmkv has run.
 */
package com.velmerel.p2501.utils

import com.blankj.utilcode.util.StringUtils
import com.tencent.mmkv.MMKV

class MmkvDataUtil {

    private var mmkv: MMKV? = null

    fun getMmkv(): MMKV {
        // Throws NullPointerException if buildMmkv has not run yet.
        return mmkv!!
    }

    companion object {
        @Volatile
        private var ourInstance: MmkvDataUtil? = null

        val instance: MmkvDataUtil
            get() {
                if (ourInstance == null) {
                    synchronized(MmkvDataUtil::class.java) {
                        if (ourInstance == null) {
                            ourInstance = MmkvDataUtil()
                        }
                    }
                }
                return ourInstance!!
            }
    }

    fun buildMmkv() {
        //初始化MMKV
        mmkv = MMKV.defaultMMKV()
    }

    /**
     * 保存字符串，值为空时不保存
     */
    fun saveString(key: String, value: String?) {
        if (mmkv == null) {
            buildMmkv()
        }
        // Null or empty values are skipped, so an earlier value under the same key is kept.
        if (!StringUtils.isEmpty(value)) getMmkv().encode(key, value)
    }


    /**
     * 读取保存的字符串
     */
    fun getString(key: String): String? {
        if (mmkv == null) {
            buildMmkv()
        }
        return getMmkv().decodeString(key)
    }

}
