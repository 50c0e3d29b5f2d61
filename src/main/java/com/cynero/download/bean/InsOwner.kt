/*
 * Holds one owner profile as five mutable strings and can be serialized. The class overrides the
 * data-class equals and hashCode with its own field-by-field versions. Two owners are equal only
 * when all five fields match, and equal owners produce the same hash.
 */
package com.cynero.download.bean

import app.text.StringDecoder
import java.io.Serializable

data class InsOwner(
    var id: String,
    var typeName: String,
    var profileUrl: String,
    var userName: String,
    var fullName: String,
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsOwner) return false

        if (id != other.id) return false
        if (typeName != other.typeName) return false
        if (profileUrl != other.profileUrl) return false
        if (userName != other.userName) return false
        if (fullName != other.fullName) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the id hash, then folds in each later field as 31 times the running value
        // plus that field's hash. Int overflow simply wraps.
        var result = id.hashCode()
        result = 31 * result + typeName.hashCode()
        result = 31 * result + profileUrl.hashCode()
        result = 31 * result + userName.hashCode()
        result = 31 * result + fullName.hashCode()
        return result
    }

    /**
     * Places each field after a decoded label and ends with ")".
     */
    override fun toString(): String {
        return StringDecoder.decode("", "") + id +
                StringDecoder.decode("", "") + typeName +
                StringDecoder.decode("", "") + profileUrl +
                StringDecoder.decode("", "") + userName +
                StringDecoder.decode("", "") + fullName + ")"
    }
}
