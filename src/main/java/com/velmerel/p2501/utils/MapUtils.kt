/*
 * Turns an object's non-null instance fields, inherited ones included, into a map from field name
 * to the value's toString text, read by reflection.
 */
package com.velmerel.p2501.utils

import java.lang.reflect.Modifier

object MapUtils {

    /**
     * 请求对象转为表单参数，值为空的字段不提交
     */
    @JvmStatic
    fun objToMap(obj: Any): MutableMap<String, String> {
        val map = HashMap<String, String>()
        var clazz: Class<*>? = obj.javaClass
        while (clazz != null && clazz != Any::class.java) {
            for (field in clazz.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || field.isSynthetic) continue
                field.isAccessible = true
                val value = field.get(obj) ?: continue
                // Subclass fields are read first, so a shadowed name keeps the subclass's value.
                map.putIfAbsent(field.name, value.toString())
            }
            clazz = clazz.superclass
        }
        return map
    }
}
