/*
 * Plain data holder; CustomItemDecoration groups contacts by indexTag.
 */
package com.velmerel.p2501.contact

/**
 * 通讯录联系人：名字、头像、用户 id 与索引字母
 */
class ContactBean {
    var name: String? = null
    var url: String? = null
    var userId: String? = null
    var indexTag: String? = null
}
