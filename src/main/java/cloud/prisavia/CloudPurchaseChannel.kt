/*
 * Holds an sn string with its list of integer channels, printed together by toString.
 */
package cloud.prisavia

data class CloudPurchaseChannel(
    // SN
    val sn : String,
    // 通道列表
    val channelList: List<Int>
) {
    override fun toString(): String {
        return "CloudPurchaseChannel(sn=$sn, channelList=$channelList)"
    }
}
