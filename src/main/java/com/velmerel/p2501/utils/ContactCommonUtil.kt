/*
 * An uppercased Han-to-ASCII transliteration drives both the sort and the tags. sortData tags each
 * contact with its first letter or #, then orders lettered names first and # last. getTags lists
 * each tag once, in list order.
 */
package com.velmerel.p2501.utils

import android.icu.text.Transliterator
import com.velmerel.p2501.contact.ContactBean

/**
 * 通讯录：按名字拼音首字母排序并取索引字母
 */
object ContactCommonUtil {
    private val toLatin by lazy { Transliterator.getInstance("Han-Latin; Latin-ASCII") }

    private fun pinyin(name: String?): String = toLatin.transliterate(name ?: "").uppercase()

    fun sortData(beans: MutableList<ContactBean>) {
        beans.forEach {
            val first = pinyin(it.name).firstOrNull()
            it.indexTag = if (first != null && first in 'A'..'Z') first.toString() else "#"
        }
        // false sorts before true, so lettered names come first, then names are ordered by their
        // full transliterated text.
        beans.sortWith(compareBy<ContactBean> { it.indexTag == "#" }.thenBy { pinyin(it.name) })
    }

    fun getTags(beans: List<ContactBean>): String {
        val builder = StringBuilder()
        beans.forEach {
            if (!builder.contains(it.indexTag ?: "#")) {
                builder.append(it.indexTag ?: "#")
            }
        }
        return builder.toString()
    }
}
