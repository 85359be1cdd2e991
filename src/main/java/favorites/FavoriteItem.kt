/*
 * Represents one favorited device channel and converts it to and from JSON-style key/value data,
 * using the same keys both ways.
 */
package favorites

import com.beldevo.devicecollection.data.FavoriteItemIdType
import org.json.JSONException
import org.json.JSONObject

data class FavoriteItem(
    val itemId: String,
    val type: FavoriteItemIdType,
    val deviceName: String,
    val channelId: Int,
    val channelName: String
) {
    /**
     * The type is written as its value so that fromJson can map it back.
     */
    fun toMap(): Map<String, Any> {
        return mapOf(
            "id" to itemId,
            "type" to type.value,
            "devName" to deviceName,
            "chlId" to channelId,
            "chlName" to channelName
        )
    }

    companion object {
        @Throws(JSONException::class)
        fun fromJson(json: JSONObject): FavoriteItem? {
            val id = json.get("id") as? String ?: return null
            val devName = json.get("devName") as? String ?: return null
            val chlId = json.get("chlId") as? Int ?: return null
            val chlName = json.get("chlName") as? String ?: return null
            val type = json.get("type") as? Int ?: 0

            // Only a type equal to sn's value becomes sn; every other value becomes deviceId.
            val itemType = if (FavoriteItemIdType.sn.value == type) {
                FavoriteItemIdType.sn
            } else {
                FavoriteItemIdType.deviceId
            }

            return FavoriteItem(
                itemId = id,
                type = itemType,
                deviceName = devName,
                channelId = chlId,
                channelName = chlName
            )
        }
    }
}
