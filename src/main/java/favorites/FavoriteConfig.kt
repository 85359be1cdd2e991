/*
 * Holds a favorites configuration's id, name, update time and sort order.
 */
package favorites

data class FavoriteConfig(
    val configId: String,
    val name: String,
    val updateTime: Long,
    // 对应配置中"sort"字段
    val sort: Int
)
