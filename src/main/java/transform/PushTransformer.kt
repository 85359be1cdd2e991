package transform

import com.zalvolio.module.pushsdk.manager.bean.PushData

/**
 * Turns one push payload of one kind into PushData. canTransform looks at the payload text and its
 * push type (1 message server, 2 FCM, 4 HMS, 6 notification opened); transform parses the bytes.
 */
interface PushTransformer {
    fun canTransform(pData: String, type: Int): Boolean

    fun transform(pData: ByteArray?, dwDataLen: Int, type: Int): PushData?
}
