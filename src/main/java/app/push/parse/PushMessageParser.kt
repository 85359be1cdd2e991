/*
 * Turns XML push payloads into PushData and hands them to PushMsgManager. One SAXParser, built
 * once when the object is initialised, is reused by every parse. canTransform screens message
 * types 2 and 6 for a MsgType element. transform decodes the bytes as UTF-8, parses them, converts
 * the result through Push1Info to PushData, stamps the message type and dispatches it.
 * parseMessageInfo reads the header first and parses a second time only for DevAlarm messages.
 */
package app.push.parse

import android.text.TextUtils
import com.zalvolio.module.pushsdk.manager.PushMsgManager
import com.zalvolio.module.pushsdk.manager.bean.Push1Info
import com.zalvolio.module.pushsdk.manager.bean.PushData
import com.zalvolio.sdk.pushv1sdk.PushMsgInfo
import com.zalvolio.sdk.pushv1sdk.push.PushMessageHeader
import com.zalvolio.sdk.pushv1sdk.push.bean.PushMsgInfoHandler
import java.io.ByteArrayInputStream
import javax.xml.parsers.ParserConfigurationException
import javax.xml.parsers.SAXParser
import javax.xml.parsers.SAXParserFactory
import log.PushLogger
import org.xml.sax.SAXException
import transform.PushTransformer

object PushMessageParser: PushTransformer {
    /**
     * If the factory throws during init, this stays unassigned and every later parse throws.
     */
    private lateinit var mSAXParser: SAXParser;

    init {
        val factory = SAXParserFactory.newInstance()
        // The handlers match elements by local name.
        factory.isNamespaceAware = true
        try {
            // Disabling external general and parameter entities stops the parser from resolving
            // entity references to outside resources.
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
            mSAXParser = factory.newSAXParser()
        } catch (e: ParserConfigurationException) {
            PushLogger.logThrowable(e);
        } catch (e: SAXException) {
            PushLogger.logThrowable(e);
        }
    }

    fun parseMessageInfo(xmlString: String?): PushMsgInfo? {
        // Null or empty input returns null without parsing.
        if (TextUtils.isEmpty(xmlString)) {
            return null
        }
        PushLogger.logMessage("ParseMessageInfo:${xmlString}")
        val handler = PushMessageHeader.DefaultInfo()
        val input = ByteArrayInputStream(xmlString?.toByteArray(Charsets.UTF_8))
        mSAXParser!!.parse(input, handler)

        if (handler.pushMsgType == "DevAlarm") {
            // Device alarm: parse the same input again for the full message
            val msgInfoHandler = PushMsgInfoHandler()
            // Rewinds to offset 0, the default mark, so the second handler sees the whole document
            // again.
            input.reset()
            mSAXParser!!.parse(input, msgInfoHandler)
            return msgInfoHandler.pushMsgInfo
        }
        // Any other message type yields null, so transform dispatches nothing.
        return null;
    }

    override fun canTransform(payload: String, messageType: Int): Boolean {
        // For example, type 6 with "<MsgType>DevAlarm</MsgType>" passes, while type 3 always
        // fails.
        if (arrayOf(2, 6).contains(messageType)) {
            return payload.contains("<MsgType>") && payload.contains("</MsgType>");
        }
        return false;
    }

    override fun transform(payload: ByteArray?, sourceType: Int, msgType: Int): PushData? {
        // A null payload or sourceType 0 returns null without parsing or dispatch.
        if (payload != null && sourceType != 0) {
            var data: PushData? = null;
            // Exceptions are logged, not thrown; if parsing or conversion fails, data stays null
            // and nothing is dispatched.
            runCatching<Unit> {
                data = parseMessageInfo(String(payload, Charsets.UTF_8))
                    ?.let { Push1Info.transFromPushMsgInfo(it) }
                    ?.let { PushData.transFromPush1Data(it) }
                data?.pushType = msgType
            }.onFailure { PushLogger.logThrowable(it) }
            // Dispatch happens outside runCatching, only for non-null data.
            data?.let { PushMsgManager.handlePushData(it) };
            return data;
        }
        return null
    }
}
