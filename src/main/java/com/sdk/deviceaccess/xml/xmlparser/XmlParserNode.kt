/*
 * Holds one named XML element's value and attributes, reads them from a DOM node and writes them
 * back as an XML fragment. parseNode turns the element text into a value through the
 * subclass-supplied string2Value and refills the attribute map from every Attr entry. generateXml
 * then turns nodeValue into text through value2String and appends the stored attributes. The typed
 * getter and setter pairs are views over that same map, so parsed attributes and ones set by hand
 * share one store.
 */
package com.sdk.deviceaccess.xml.xmlparser

import logging2.AppLogger
import net.melnerex.XmlUtils
import org.w3c.dom.Node
import java.util.LinkedHashMap

abstract class XmlParserNode(
    /*
        * 节点的名字
        * */
    private val _name: String,
    /*
      * 节点的数值
      * */
    private var _value: Any? = null

) {
    companion object {
        const val TAG = "XmlParserNode"
    }

    /**
     * The default turns any text into null, so a node keeping it parses to null and generateXml
     * then emits nothing.
     */
    open val string2Value: (String) -> Any? = { null }
    // Subclasses narrow the parameter to their own value type.
    open val value2String: (Nothing) -> String = { value: Any? -> value.toString() }

    /**
     * Insertion order is kept, so attributes are written in the order their keys were first put;
     * after parseNode that is Attr.entries order. Values may be null for absent attributes.
     */
    private val attrMaps = LinkedHashMap<String, String?>()

    /**
     * Each pair reads or writes the one key named by an Attr entry; a read gives null when the key
     * was never set.
     */
    fun aGOP() = attrMaps[Attr.A_GOP.attrName]
    fun aGOP(aGOP: String) { attrMaps.put(Attr.A_GOP.attrName, aGOP) }
    fun analogDefault() = attrMaps[Attr.ANALOG_DEFAULT.attrName]
    fun analogDefault(analogDefault: String) { attrMaps.put(Attr.ANALOG_DEFAULT.attrName, analogDefault) }
    fun audio() = attrMaps[Attr.AUDIO.attrName]
    fun audio(audio: String) { attrMaps.put(Attr.AUDIO.attrName, audio) }
    fun bitType() = attrMaps[Attr.BIT_TYPE.attrName]
    fun bitType(bitType: String) { attrMaps.put(Attr.BIT_TYPE.attrName, bitType) }
    fun count() = attrMaps[Attr.COUNT.attrName]
    fun count(count: String) { attrMaps.put(Attr.COUNT.attrName, count) }
    fun default() = attrMaps[Attr.DEFAULT.attrName]
    fun default(default: String) { attrMaps.put(Attr.DEFAULT.attrName, default) }
    fun digitalDefault() = attrMaps[Attr.DIGITAL_DEFAULT.attrName]
    fun digitalDefault(digitalDefault: String) { attrMaps.put(Attr.DIGITAL_DEFAULT.attrName, digitalDefault) }
    fun enct() = attrMaps[Attr.ENCT.attrName]
    fun enct(enct: String) { attrMaps.put(Attr.ENCT.attrName, enct) }
    fun errorCode() = attrMaps[Attr.ERROR_CODE.attrName]
    fun errorCode(errorCode: String) { attrMaps.put(Attr.ERROR_CODE.attrName, errorCode) }
    fun fps() = attrMaps[Attr.FPS.attrName]
    fun fps(fps: String) { attrMaps.put(Attr.FPS.attrName, fps) }
    fun gop() = attrMaps[Attr.GOP.attrName]
    fun gop(gop: String) { attrMaps.put(Attr.GOP.attrName, gop) }
    fun id() = attrMaps[Attr.ID.attrName]
    fun id(id: String) { attrMaps.put(Attr.ID.attrName, id) }
    fun isRTSPChl() = attrMaps[Attr.IsRTSPChl.attrName]
    fun isRTSPChl(isRTSPChl: String) { attrMaps.put(Attr.IsRTSPChl.attrName, isRTSPChl) }
    fun level() = attrMaps[Attr.LEVEL.attrName]
    fun level(level: String) { attrMaps.put(Attr.LEVEL.attrName, level) }
    fun mGOP() = attrMaps[Attr.M_GOP.attrName]
    fun mGOP(mGOP: String) { attrMaps.put(Attr.M_GOP.attrName, mGOP) }
    fun max() = attrMaps[Attr.MAX.attrName]
    fun max(max: String) { attrMaps.put(Attr.MAX.attrName, max) }
    fun maxByteLen() = attrMaps[Attr.MAX_BYTE_LEN.attrName]
    fun maxByteLen(maxByteLen: String) { attrMaps.put(Attr.MAX_BYTE_LEN.attrName, maxByteLen) }
    fun maxFrameRate() = attrMaps[Attr.MAX_FRAME_RATE.attrName]
    fun maxFrameRate(maxFrameRate: String) { attrMaps.put(Attr.MAX_FRAME_RATE.attrName, maxFrameRate) }
    fun maxLen() = attrMaps[Attr.MAX_LEN.attrName]
    fun maxLen(maxLen: String) { attrMaps.put(Attr.MAX_LEN.attrName, maxLen) }
    fun min() = attrMaps[Attr.MIN.attrName]
    fun min(min: String) { attrMaps.put(Attr.MIN.attrName, min) }
    fun qoi() = attrMaps[Attr.QoI.attrName]
    fun qoi(qoi: String) { attrMaps.put(Attr.QoI.attrName, qoi) }
    fun res() = attrMaps[Attr.RES.attrName]
    fun res(res: String) { attrMaps.put(Attr.RES.attrName, res) }
    fun status() = attrMaps[Attr.STATUS.attrName]
    fun status(status: String) { attrMaps.put(Attr.STATUS.attrName, status) }
    fun supEnct() = attrMaps[Attr.SUP_ENCT.attrName]
    fun supEnct(supEnct: String) { attrMaps.put(Attr.SUP_ENCT.attrName, supEnct) }
    fun total() = attrMaps[Attr.TOTAL.attrName]
    fun total(total: String) { attrMaps.put(Attr.TOTAL.attrName, total) }
    fun type() = attrMaps[Attr.TYPE.attrName]
    fun type(type: String) { attrMaps.put(Attr.TYPE.attrName, type) }
    fun virtual() = attrMaps[Attr.VIRTUAL.attrName]
    fun virtual(virtual: String) { attrMaps.put(Attr.VIRTUAL.attrName, virtual) }

    /*****************************分割线**********************************************/
    open fun generateAttrString(): String {
        // Null and empty values are skipped; for id="3" and type="" the result is ` id="3"`, each
        // pair led by a space so it can follow the tag name directly.
        return attrMaps.entries.filter { !it.value.isNullOrEmpty() }
            .joinToString("") { " ${it.key}=\"${it.value}\"" }
    }

    /***
     * 生成每个节点的Xml
     *  <$nodeName> </$nodeName>
     */
    open fun generateXml(): String {
        // With no value the element is left out entirely, even if attributes were set.
        if (nodeValue == null) {
            return ""
        }
        // The converter is declared over Nothing so subclasses can narrow it; the cast lets it be
        // called with nodeValue, which must then be of the type that subclass accepts.
        @Suppress("UNCHECKED_CAST")
        val toText = value2String as (Any?) -> String
        // trimMargin drops the blank first and last lines and the indent up to the bar, giving one
        // line: name Fps, value 25, id "1" yields <Fps id="1">25</Fps>, or <Fps
        // id="1"><![CDATA[25]]></Fps> with toCDATA.
        return """
            |<$nodeName${generateAttrString()}>${
            if (toCDATA) {
                "<![CDATA[${toText(nodeValue)}]]>"
            } else {
                toText(nodeValue)
            }
        }</$nodeName>
        """.trimMargin()
    }

    /**
     * When true, generateXml wraps the value text in a CDATA section.
     */
    var toCDATA = false

    val nodeName: String get() = _name

    open val nodeValue: Any? get() = _value
    /**
     * Replaces only the value; attributes stay as they are.
     */
    fun nodeValue(value: Any?) {
        _value = value
    }

    open fun parseNode(node: Node) {
        // A plain text check on the serialized node: if the name appears nowhere, the error is
        // logged and value and attributes stay unchanged.
        if (!XmlUtils.nodeToString(node).contains(nodeName)) {

            AppLogger.logError(TAG, "XmlParserNode-${nodeName} can not parse!")
            return
        }
        // When no element is found, value and attributes stay unchanged.
        findNodeByName(node, nodeName)?.also { node ->
            _value = node.let(XmlUtils::getNodeText).let(string2Value::invoke)
            // Every Attr key is written, so whatever getAttributeValue returns for attributes
            // missing on the element replaces values set earlier.
            Attr.entries.forEach {
                attrMaps[it.attrName] = XmlUtils.getAttributeValue(node, it.attrName)
            }
        }
    }

    override fun toString(): String {
        // Attributes are not included in this text.
        return "XmlParserNode(value=$nodeValue, nodeName='$nodeName')"
    }
}
