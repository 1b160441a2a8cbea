// Stand-in for BRVAH 2.x (com.chad.library): written from the app's calls, not the library's source.
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
