/*
 * Gson-mapped payment reply holding a pay URL and order id, empty when omitted.
 */
package com.beldevo.purchasesdk.bean

import com.google.gson.annotations.SerializedName

class PurchasePayBean {
    @SerializedName("payUrl")
    var payUrl: String = ""

    @SerializedName("orderId")
    var orderId: String = ""
}
