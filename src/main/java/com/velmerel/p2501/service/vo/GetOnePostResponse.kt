/*
 * Holds one nullable post record that implements Parcelable, so it can be written into a Parcel
 * and rebuilt. The secondary constructor reads the fields in exactly the order that writeToParcel
 * writes them, and CREATOR links the two for the platform. Booleans travel as ints: 1 for true and
 * 0 for false.
 */
package com.velmerel.p2501.service.vo

import android.os.Parcel
import android.os.Parcelable

class GetOnePostResponse : BaseResponse() {
    var data: DataBean? = null

    /**
     * The empty primary constructor leaves every field at its declared default. The Parcel
     * constructor calls it first and then overwrites each field.
     */
    class DataBean() : Parcelable {
        var postId: String? = null
        var itemId: String? = null
        var postType: String? = null
        var userId: String? = null
        var username: String? = null
        var avatarPath: String? = null
        var userLevel: Int = 0
        var isFollow: Boolean = false
        var startTime: String? = null
        var title: String? = null
        var text: String? = null
        var mainVideo: String? = null
        var images: String? = null
        var groupId: String? = null
        var groupName: String? = null
        var themeId: String? = null
        var themeName: String? = null
        var commentNum: Int = 0
        var goodNum: Int = 0
        var plantGrass: Boolean = false

        /**
         * Reads 20 values in the order writeToParcel wrote them. Reordering or adding a field on
         * only one side shifts every later read onto the wrong value.
         */
        constructor(p: Parcel) : this() {
            postId = p.readString()
            itemId = p.readString()
            postType = p.readString()
            userId = p.readString()
            username = p.readString()
            avatarPath = p.readString()
            userLevel = p.readInt()
            // Only the exact value 1 becomes true. Because writeToParcel writes 1 for true, a true
            // isFollow comes back as true and a written 0 gives false.
            isFollow = p.readInt() == 1
            startTime = p.readString()
            title = p.readString()
            text = p.readString()
            mainVideo = p.readString()
            images = p.readString()
            groupId = p.readString()
            groupName = p.readString()
            themeId = p.readString()
            themeName = p.readString()
            commentNum = p.readInt()
            goodNum = p.readInt()
            plantGrass = p.readInt() == 1
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(postId)
            dest.writeString(itemId)
            dest.writeString(postType)
            dest.writeString(userId)
            dest.writeString(username)
            dest.writeString(avatarPath)
            dest.writeInt(userLevel)
            dest.writeInt(if (isFollow) 1 else 0)
            dest.writeString(startTime)
            dest.writeString(title)
            dest.writeString(text)
            dest.writeString(mainVideo)
            dest.writeString(images)
            dest.writeString(groupId)
            dest.writeString(groupName)
            dest.writeString(themeId)
            dest.writeString(themeName)
            dest.writeInt(commentNum)
            dest.writeInt(goodNum)
            dest.writeInt(if (plantGrass) 1 else 0)
        }

        /**
         * Zero tells the platform that the parcel holds no file descriptors.
         */
        override fun describeContents() = 0

        /**
         * Naming the companion object CREATOR gives the class the static CREATOR field that
         * Parcelable needs in order to rebuild DataBean instances.
         */
        companion object CREATOR : Parcelable.Creator<DataBean> {
            override fun createFromParcel(p: Parcel) = DataBean(p)
            /**
             * Returns an array of the requested size with every slot null.
             */
            override fun newArray(size: Int) = arrayOfNulls<DataBean>(size)
        }
    }
}
