/*
 * Holds the generic type ResponseResultRpy<PurchaseOrderBean> so Gson can deserialize it without
 * erasure.
 */
package purchase

import com.google.gson.reflect.TypeToken
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.beldevo.purchasesdk.bean.PurchaseOrderBean

class PurchaseOrderResponseType : TypeToken<ResponseResultRpy<PurchaseOrderBean>>()
