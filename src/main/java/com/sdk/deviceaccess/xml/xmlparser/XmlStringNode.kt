/*
 * Node whose value is text, built by passing name and value to XmlParserNode and turning each
 * optional constructor argument into an attribute. The init block calls the matching attribute
 * setter for each non-null argument, writing numbers and booleans as text. @JvmOverloads lets Java
 * callers omit trailing arguments.
 */
package com.sdk.deviceaccess.xml.xmlparser

open class XmlStringNode @JvmOverloads constructor(
    name: String,
    value: String? = null,
    toCDATA:Boolean=false,
    type: String?=null,//Datatype： 为string
    id: String?=null,
    maxLen: Int?=null,//最大值
    maxByteLen:Int?=null,//(最大字节数)
    defaultValue: String?=null,//默认值
    count: String?=null,//(最大节点数)
    maxFrameRate: Int?=null,
    fps: Int?=null,
    res: String?=null,
    enct: String?=null,
    bitType: String?=null,
    level: String?=null,
    qoi: Int?=null,
    audio: String? =null,
    analogDefault: String?=null,
    digitalDefault: String?=null,
    mGop: Int?=null,
    aGop: Int?=null,
    supEnct: String? =null,
    virtual: Boolean?=null,
    isRtspChl: Boolean?=null,
    total: Int?=null,
    status: String?=null,
    errorCode: String?=null,
):XmlParserNode(name,value){
    /**
     * Null arguments are skipped, so their attributes stay unset; toCDATA is assigned every time.
     */
    init {
        this.toCDATA = toCDATA
        type?.let { type(it) }
        id?.let { id(it) }
        // Ints become decimal text, e.g. maxLen 64 gives "64".
        maxLen?.let { maxLen("$it") }
        maxByteLen?.let { maxByteLen("$it") }
        defaultValue?.let { default(it) }
        count?.let { count(it) }

        //MultiCapRes
        maxFrameRate?.let { maxFrameRate("$it") }
        fps?.let { fps("$it") }
        res?.let { res(it) }
        enct?.let { enct(it) }
        bitType?.let { bitType(it) }
        level?.let { level(it) }
        qoi?.let { qoi("$it") }
        audio?.let { audio(it) }
        analogDefault?.let { analogDefault(it) }
        digitalDefault?.let { digitalDefault(it) }
        mGop?.let { mGOP("$it") }
        aGop?.let { aGOP("$it") }
        supEnct?.let { supEnct(it) }
        virtual?.let { virtual("$it") }
        isRtspChl?.let { isRTSPChl("$it") }

         //Status Attribute
        total?.let { total("$it") }
        status?.let { status(it) }
        errorCode?.let { errorCode(it) }
    }

    /**
     * Identity conversion keeps parsed text as it is, and because this is final, subclasses cannot
     * change it.
     */
    final override val string2Value: (String) -> String = { it } //转换值类型s->T

    /**
     * Casts the base value; a non-null value that is not a String would throw ClassCastException.
     */
    override val nodeValue: String? get() = super.nodeValue as String?

    companion object
}
