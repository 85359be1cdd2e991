/*
 * Maps each attribute key to the exact, case-sensitive name it has in the device's XML.
 */
package com.sdk.deviceaccess.xml.xmlparser

/**
 * The XML attributes a node keeps, by their name in the device's XML.
 */
enum class Attr(val attrName: String) {
    A_GOP("aGOP"),
    ANALOG_DEFAULT("analogDefault"),
    AUDIO("audio"),
    BIT_TYPE("bitType"),
    COUNT("count"),
    DEFAULT("default"),
    DIGITAL_DEFAULT("digitalDefault"),
    ENCT("enct"),
    ERROR_CODE("errorCode"),
    FPS("fps"),
    /**
     * GOP stays upper case in the XML, unlike aGOP and mGOP, so the names must match exactly.
     */
    GOP("GOP"),
    ID("id"),
    IsRTSPChl("isRTSPChl"),
    LEVEL("level"),
    M_GOP("mGOP"),
    MAX("max"),
    MAX_BYTE_LEN("maxByteLen"),
    MAX_FRAME_RATE("maxFrameRate"),
    MAX_LEN("maxLen"),
    MIN("min"),
    /**
     * QoI also keeps its mixed case as written.
     */
    QoI("QoI"),
    RES("res"),
    STATUS("status"),
    SUP_ENCT("supEnct"),
    TOTAL("total"),
    TYPE("type"),
    VIRTUAL("virtual")
}
