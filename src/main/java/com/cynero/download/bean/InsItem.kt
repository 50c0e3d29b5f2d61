/*
 * Holds one downloadable item and can travel between Android components either as a Parcelable or
 * through Java serialization. writeToParcel writes the sixteen fields in a fixed order, and the
 * Parcel constructor reads them back in that same order. Changing, adding or reordering a field
 * therefore means editing both lists together, or values land in the wrong fields. CREATOR
 * rebuilds instances through that constructor.
 */
package com.cynero.download.bean

import android.os.Parcel
import android.os.Parcelable
import app.text.StringDecoder
import java.io.Serializable

class InsItem() : Parcelable, Serializable {

    var itemUrl = StringDecoder.decode("", "")
    var thumbUrl = ""   //缩略图地址
    var content = ""
    var userId = ""   //用户id
    var userName = "" //用户昵称
    var profileUrl = ""  //用户头像
    var filePath =""
    var insUrl =""
    var shortCode =""
    var pk =""
    var isVideo = false
    var index = 0  //第几条数据

    var strongParse = 0

    var createTime:Long = 0
    var updateTime:Long = 0

    /**
     * toString places each field after its own decoded label and closes the text with ")".
     */
    var checked = false  //是否是选中状态

    override fun toString(): String {
        return StringDecoder.decode("", "") + itemUrl +
                StringDecoder.decode("", "") + thumbUrl +
                StringDecoder.decode("", "") + content +
                StringDecoder.decode("", "") + userId +
                StringDecoder.decode("", "") + userName +
                StringDecoder.decode("", "") + profileUrl +
                StringDecoder.decode("", "") + isVideo +
                StringDecoder.decode("", "") + index +
                StringDecoder.decode("", "") + filePath +
                StringDecoder.decode("", "") + insUrl +
                StringDecoder.decode("", "") + shortCode +
                StringDecoder.decode("", "") + checked +
                StringDecoder.decode("", "") + pk +
                StringDecoder.decode("", "") + strongParse +
                StringDecoder.decode("", "") + createTime +
                StringDecoder.decode("", "") + updateTime + ")"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemUrl)
        parcel.writeString(thumbUrl)
        parcel.writeString(content)
        parcel.writeString(userId)
        parcel.writeString(userName)
        parcel.writeString(profileUrl)
        // Booleans travel as one byte: 1 for true, 0 for false. On reading, any nonzero byte
        // counts as true.
        parcel.writeByte(if (isVideo) 1 else 0)
        parcel.writeInt(index)
        parcel.writeString(filePath)
        parcel.writeString(insUrl)
        parcel.writeString(shortCode)
        parcel.writeByte(if (checked) 1 else 0)
        parcel.writeString(pk)
        parcel.writeInt(strongParse)
        parcel.writeLong(createTime)
        parcel.writeLong(updateTime)
    }

    /**
     * Calling the no-argument constructor first sets every default. Each read then overwrites one
     * field, in the exact order writeToParcel used.
     */
    constructor(parcel: Parcel) : this() {
        // readString can return null. Calling toString on it turns null into the text "null"
        // instead of failing, so these fields stay non-null.
        itemUrl = parcel.readString().toString()
        thumbUrl = parcel.readString().toString()
        content = parcel.readString().toString()
        userId = parcel.readString().toString()
        userName = parcel.readString().toString()
        profileUrl = parcel.readString().toString()
        isVideo = parcel.readByte() != 0.toByte()
        index = parcel.readInt()
        filePath = parcel.readString().toString()
        insUrl = parcel.readString().toString()
        shortCode = parcel.readString().toString()
        checked = parcel.readByte() != 0.toByte()
        pk = parcel.readString().toString()
        strongParse = parcel.readInt()
        createTime = parcel.readLong()
        updateTime = parcel.readLong()
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild Parcelable objects. Naming the
     * companion object CREATOR provides it.
     */
    companion object CREATOR : Parcelable.Creator<InsItem> {
        override fun createFromParcel(parcel: Parcel): InsItem {
            return InsItem(parcel)
        }

        /**
         * Returns an array of the given size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<InsItem?> {
            return arrayOfNulls(size)
        }
    }

}
