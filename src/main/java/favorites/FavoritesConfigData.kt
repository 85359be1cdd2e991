/*
 * Stores a raw favorites configuration and turns it into a FavoriteConfig by reading a sort number
 * out of its JSON value.
 */
package favorites

import org.json.JSONObject

data class FavoritesConfigData(
    val configId: String,
    var name: String,
    // 配置内容，经常是一个Json字符串
    var value: String,
    val updateTime: Long
) {
    fun toConfig(): FavoriteConfig {
        var sort: Int? = null
        try {
            // Invalid JSON such as "abc" leaves sort null, which gives -1; valid JSON without a
            // numeric sort, such as "{}", gives optInt's 0.
            sort = JSONObject(value.toByteArray(Charsets.UTF_8).toString(Charsets.UTF_8))
                .optInt("sort")
        } catch (e: Exception) {
        }
        return FavoriteConfig(
            configId = configId,
            name = name,
            updateTime = updateTime,
            sort = sort ?: -1
        )
    }
}
