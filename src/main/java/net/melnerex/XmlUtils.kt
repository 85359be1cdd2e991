/*
 * Reads values out of W3C DOM trees and XML strings. The string helpers getTextFromXml,
 * getAttributeFromXml and isSuccess each reparse the whole string through parseElementsByTag and
 * inspect only the first matching element. The other helpers walk Node objects already in hand.
 * Missing input mostly yields "", an empty collection or null instead of an exception, and parse
 * failures are logged under LOG_TAG and become null.
 */
package net.melnerex

import logging2.AppLogger
import org.w3c.dom.CDATASection
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.NamedNodeMap
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import org.xml.sax.SAXException
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import javax.xml.transform.OutputKeys
import javax.xml.transform.Transformer
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult

/**
 * Small set of XML utilities used when working with raw Java DOM objects.
 */
object XmlUtils {
    /**
     * Tag passed to AppLogger.logError when parseElementsByTag fails.
     */
    const val LOG_TAG = "b"

    /**
     * Matches a picture data element (with its content) of one of the listed tags.
     */
    @JvmField
    val PIC_DATA_REGEX = Regex(
        "<(" + arrayOf("objPicData", "backgroundPicDatas", "imgData").joinToString("|") + ")>.*?</\\1>",
        RegexOption.DOT_MATCHES_ALL
    )

    /**
     * Get the string value of a node (CDATA or plain text, falling back to its text content).
     */
    @JvmStatic
    fun getNodeText(node: Node): String {
        val firstChild: Node? = node.getFirstChild()
        // For <a><![CDATA[x]]></a> this returns "x". For <a>hi</a> it returns the text node's
        // value "hi". For <a><b>c</b></a> the first child is an element with a null node value, so
        // it falls back to the full text content "c". A node with no children gives "".
        return if (firstChild != null && firstChild.nodeType == Node.CDATA_SECTION_NODE) {
            (node.getFirstChild() as CDATASection).getData()
        } else {
            node.getFirstChild()?.getNodeValue()?.toString() ?: getTextOrEmpty(node)
        }
    }

    /**
     * Return first descendant element with given tag name or null.
     */
    @JvmStatic
    fun findFirstElement(parent: Node?, tagName: String): Node? {
        if (parent != null) {
            // The cast requires an Element, so any other node type throws ClassCastException. The
            // search covers all descendants in document order, so the result may be a grandchild
            // rather than a direct child.
            val nodes: NodeList? = (parent as Element).getElementsByTagName(tagName)
            if (nodes != null && nodes.getLength() > 0) {
                return nodes.item(0)
            }
        }
        return null
    }

    @JvmStatic
    fun getAttributeValue(node: Node?, attrName: String): String {
        // null safe: return empty string if attribute missing
        val attrs: NamedNodeMap = node?.getAttributes() ?: return ""
        val attr = attrs.getNamedItem(attrName) ?: return ""
        return attr.getTextContent() ?: ""
    }

    @JvmStatic
    fun getChildPairs(parent: Node?, tagName: String): ArrayList<Pair<String, String>> {
        val map: ArrayList<Pair<String, String>> = ArrayList()
        if (parent == null) return map
        val nodeList: NodeList? = parent.getChildNodes()
        if (nodeList == null || nodeList.getLength() < 1) return map

        for (idx in 0 until nodeList.getLength()) {
            val child: Node = nodeList.item(idx) ?: continue
            val n: String = child.getNodeName() ?: continue
            if (tagName.length <= 0 || n == tagName) {
                val v: String = child.getTextContent() ?: continue
                if (n.isNotEmpty() && !n.isBlank() && v.isNotEmpty() && !v.isBlank()) {
                    map.add(Pair(n, v))
                }
            }
        }
        return map
    }

    @JvmStatic
    fun getChildMap(parent: Node?): HashMap<String, String> {
        val map: HashMap<String, String> = HashMap<String, String>()
        if (parent == null) return map
        val nodeList: NodeList? = parent.getChildNodes()
        if (nodeList == null || nodeList.getLength() < 1) return map

        for (idx in 0 until nodeList.getLength()) {
            val child: Node = nodeList.item(idx) ?: continue
            val n: String = child.getNodeName() ?: continue
            val v: String = child.getTextContent() ?: continue
            if (n.isNotEmpty() && !n.isBlank() && v.isNotEmpty() && !v.isBlank()) {
                map[n] = v
            }
        }
        return map
    }

    @JvmStatic
    fun getChildNodes(parent: Node, tagName: String): ArrayList<Node> {
        val nodes: ArrayList<Node> = ArrayList()
        val nodeList: NodeList? = parent.getChildNodes()
        if (nodeList == null || nodeList.getLength() < 1) return nodes

        for (idx in 0 until nodeList.getLength()) {
            val child: Node = nodeList.item(idx) ?: continue
            if (tagName.length <= 0 || child.getNodeName() == tagName) {
                nodes.add(child)
            }
        }
        return nodes
    }

    @JvmStatic
    fun getTextOrEmpty(node: Node?): String {
        if (node == null) return ""
        return node.getTextContent() ?: ""
    }

    @JvmStatic
    fun getEnumValues(parent: Node?, tagName: String): Pair<String, ArrayList<String>>? {
        val enumTag = findFirstElement(parent, tagName) ?: return null
        val tName = enumTag.getNodeName() ?: return null
        if (tName.isNotEmpty() && !tName.isBlank()) {
            val e = enumTag as Element
            val nodes: NodeList? = e.getElementsByTagName("enum")
            if (nodes != null && nodes.getLength() >= 1) {
                val list: ArrayList<String> = ArrayList()

                for (i in 0 until nodes.getLength()) {
                    val n: Node = nodes.item(i) ?: continue
                    val txt = n.getTextContent() ?: continue
                    if (!txt.isEmpty() && !txt.isBlank()) list.add(txt)
                }
                return if (list.size > 0) Pair(e.getNodeName(), list) else null
            }
            return null
        }
        return null
    }

    @JvmStatic
    fun parseElementsByTag(strMessage: String, tagName: String): NodeList? {
        val dbFactory: DocumentBuilderFactory = DocumentBuilderFactory.newInstance()
        // Refuse DTDs and external entities where the parser supports these features
        try {
            // All three features share one try, so if one is unsupported, the features after it
            // are not set.
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false)
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        } catch (ignored: ParserConfigurationException) {
        }
        // The parser receives UTF-8 bytes, so an encoding declared inside the XML that differs
        // from UTF-8 can misread non-ASCII text.
        val byteArray = strMessage.toByteArray(Charsets.UTF_8)
        val ip = ByteArrayInputStream(byteArray)
        // Every exception from building or parsing is printed, logged and ends in the null return
        // below; the stream is closed on both paths.
        try {
            val dBuilder: DocumentBuilder = dbFactory.newDocumentBuilder()
            val doc: Document = dBuilder.parse(ip)
            // Normalizing merges adjacent text nodes, so first-child and text lookups see one text
            // node per run of text.
            doc.getDocumentElement().normalize()
            // Returns every matching element in the whole document, in document order.
            return doc.getElementsByTagName(tagName)
        } catch (e: ParserConfigurationException) {
            e.printStackTrace()
            AppLogger.logError(LOG_TAG, e.toString())
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            AppLogger.logError(LOG_TAG, e.toString())
        } catch (e: SAXException) {
            e.printStackTrace()
            AppLogger.logError(LOG_TAG, e.toString())
        } catch (e: IOException) {
            e.printStackTrace()
            AppLogger.logError(LOG_TAG, e.toString())
        } catch (th: Exception) {
            th.printStackTrace()
            AppLogger.logError(LOG_TAG, th.toString())
        } finally {
            ip.close()
        }
        return null
    }

    @JvmStatic
    fun getElementList(node: Node?, tagName: String): ArrayList<Node>? {
        val nl: NodeList? = if (node != null) {
            (node as Element).getElementsByTagName(tagName)
        } else {
            null
        }
        if (nl != null && nl.getLength() >= 1) {
            val list: ArrayList<Node> = ArrayList()

            for (i in 0 until nl.getLength()) {
                val item: Node? = nl.item(i)
                if (item != null) {
                    list.add(item)
                }
            }
            return list
        }
        return null
    }

    @JvmStatic
    fun isSuccess(strMessage: String): Boolean {
        // The comparison is exact, so "Success", " success " or unparseable XML (which gives "")
        // all yield false.
        return getTextFromXml(strMessage, "status") == "success"
    }

    @JvmStatic
    fun getAttributeFromXml(xmlContent: String, tagName: String, attrName: String): String {
        if (xmlContent.isBlank() || tagName.isBlank() || attrName.isBlank()) return ""
        val nodeList: NodeList = parseElementsByTag(xmlContent, tagName) ?: return ""
        val node: Node = nodeList.item(0) ?: return ""
        val attrs: NamedNodeMap = node.getAttributes() ?: return ""
        val attr = attrs.getNamedItem(attrName) ?: return ""
        return attr.getTextContent() ?: ""
    }

    @JvmStatic
    fun getTextFromXml(xmlContent: String, tagName: String): String {
        if (xmlContent.isBlank() || tagName.isBlank()) return ""
        val nodeList: NodeList = parseElementsByTag(xmlContent, tagName) ?: return ""
        val node: Node = nodeList.item(0) ?: return ""
        // Text content joins all descendant text, so <status><a>ok</a>!</status> gives "ok!".
        return node.getTextContent()
    }

    /**
     * Converts a W3C Node into an indented XML string.
     */
    @JvmStatic
    fun nodeToString(node: Node): String {
        // Transformer errors are not caught here, unlike parse errors in parseElementsByTag, so
        // they propagate to the caller.
        val transformer: Transformer = TransformerFactory.newInstance().newTransformer()
        transformer.setOutputProperty(OutputKeys.INDENT, "yes")
        // Sets the indent width to two spaces, using a property key understood by transformers
        // that honour it.
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2")
        val source: DOMSource = DOMSource(node)
        val writer: StringWriter = StringWriter()
        transformer.transform(source, StreamResult(writer))
        return writer.toString()
    }
}
