/*
 * Carries a required byte array, an optional second array and an untyped parameter; equals and
 * hashCode are overridden so the arrays compare by content, not by reference.
 */
package com.zalvolio.sdk.pushv1sdk.push.bean

data class UserData(
    val data: ByteArray,
    val data2: ByteArray? = null,
    val userParam: Any? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UserData

        if (!data.contentEquals(other.data)) return false
        // Two null data2 values are equal; a null paired with a non-null value is not.
        if (data2 != null) {
            if (other.data2 == null) return false
            if (!data2.contentEquals(other.data2)) return false
        } else if (other.data2 != null) return false
        if (userParam != other.userParam) return false

        return true
    }

    /**
     * Uses content hashes, so arrays that are equal by content hash alike, matching equals.
     */
    override fun hashCode(): Int {
        var result = data.contentHashCode()
        result = 31 * result + (data2?.contentHashCode() ?: 0)
        result = 31 * result + (userParam?.hashCode() ?: 0)
        return result
    }
}
