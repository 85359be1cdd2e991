/*
 * Gson-mapped order record; its fields keep their empty-string defaults when the JSON omits them.
 */
package com.beldevo.purchasesdk.bean

import com.google.gson.annotations.SerializedName

class PurchaseOrderBean {
    @SerializedName("appAccountToken")
    var appAccountToken: String = ""

    @SerializedName("orderId")
    var orderId: String = ""

    @SerializedName("payUrl")
    var payUrl: String = ""
}
