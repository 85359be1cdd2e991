/*
 * Parses device XML replies into a DOM and pulls out the first matching element's text or
 * attribute. Each lookup reparses the whole string through GetNodeList, which returns null on any
 * parse error. The string helpers turn blank input, parse failure or no match into an empty string
 * rather than throwing.
 */
package com.zalvolio.searchdevice.http

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.StringReader
import java.io.UnsupportedEncodingException
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import org.xml.sax.InputSource
import org.xml.sax.SAXException

object XmlUtils {
    /**
     * Matches tags anywhere in the document, in document order; the result is null if parsing
     * fails.
     */
    fun GetNodeList(strMessage: String, tagName: String): NodeList? {
        var result: NodeList? = null
        val factory = DocumentBuilderFactory.newInstance()

        val `is` = ByteArrayInputStream(strMessage.toByteArray(Charsets.UTF_8))
        try {
            val builder = factory.newDocumentBuilder()
            // Resolve external entities to nothing so device responses cannot pull in outside content
            builder.setEntityResolver { _, _ -> InputSource(StringReader("")) }
            val doc = builder.parse(`is`)
            doc.documentElement.normalize()
            //解析xml
            result = doc.getElementsByTagName(tagName)
        } catch (e2: ParserConfigurationException) {
            e2.printStackTrace()
        } catch (e2: UnsupportedEncodingException) {
            e2.printStackTrace()
        } catch (e2: SAXException) {
            e2.printStackTrace()
        } catch (e2: IOException) {
            e2.printStackTrace()
        } catch (e2: Exception) {
            e2.printStackTrace()
        } finally {
            `is`.close()
        }
        return result
    }

    fun GetXmlAttrValue(xmlContent: String, tagName: String, attrName: String): String {
        var result = ""
        if (!xmlContent.isNullOrBlank() && !tagName.isNullOrBlank() && !attrName.isNullOrBlank()) {
            // Only the first match counts: for <r><a x="1"/><a x="2"/></r>, tag a and attr x give
            // 1.
            val nodeList = GetNodeList(xmlContent, tagName) ?: return ""
            val childNode = nodeList.item(0) ?: return ""
            result = childNode.attributes?.getNamedItem(attrName)?.textContent ?: ""
        }
        return result
    }

    fun GetXmlValue(xmlContent: String, tagName: String): String {
        var result = ""
        if (!xmlContent.isNullOrBlank() && !tagName.isNullOrBlank()) {
            val nodeList = GetNodeList(xmlContent, tagName) ?: return ""
            val childNode = nodeList.item(0) ?: return ""
            // textContent joins all descendant text, so <b>1<c>2</c></b> yields 12.
            result = childNode.textContent ?: ""
        }
        return result
    }

    fun getFirstNodeByNode(parent: Node?, tagName: String):Node? {
        if(parent == null){
            return null
        }
        // parent must be an Element; any other node type makes this cast throw ClassCastException.
        val list:NodeList? = (parent as Element).getElementsByTagName(tagName)
        if(list == null || list.length <= 0){
            return null
        }
        return list.item(0)
    }

    fun getNodeContent(node: Node?):String{
        return node?.textContent ?: ""
    }
}
