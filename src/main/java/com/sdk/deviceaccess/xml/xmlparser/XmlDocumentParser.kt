package com.sdk.deviceaccess.xml.xmlparser

import org.w3c.dom.Node

abstract class XmlDocumentParser {
    private var isNewFishEyeIPC:Boolean=false;
    /**
     * Treated as an NVR unless setDevNvr(false) is called.
     */
    private var isDevNvr: Boolean=true;

    open fun isNewFishEyeIPC(): Boolean {
        return isNewFishEyeIPC
    }

    open fun setNewFishEyeIPC(newFishEyeIPC: Boolean) {
        isNewFishEyeIPC = newFishEyeIPC
    }

    open fun isDevNvr(): Boolean {
        return isDevNvr
    }

    open fun setDevNvr(devNvr: Boolean) {
        isDevNvr = devNvr
    }

    companion object{
        const val TAG = "XmlParser"
    }

    /*
    Checks whether the xml starts with the root element
     */
    open fun canParse(xml: String):Boolean{
        // Callers pass a node's name or the serialized node, which starts with an XML
        // declaration, so the root element is looked for anywhere in the text.
        return xml.contains(rootElement)

    }
    abstract fun fromXmlNode(node: Node)

    /*
    Generate xml string
     */
    abstract fun toXml():String


    abstract val rootElement: String

    fun getParserName():String{
        // Name of the runtime subclass, not of XmlDocumentParser.
        return this.javaClass.simpleName
    }
}
