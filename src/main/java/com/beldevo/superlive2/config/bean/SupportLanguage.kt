/*
 * Parses an XML string into the current language type and a list of supported language ids.
 * deserialize reads the string twice. It first uses dom4j's SAXReader for the currentLangType
 * attribute of the root's content element. It then uses the DOM parser through GetNodeList to
 * collect the id attribute of each item child of the first content element. Each pass fails on its
 * own, so a result can have the type without ids or the reverse. Null input or failed parsing
 * gives an object with its defaults: an empty type and no ids.
 */
package com.beldevo.superlive2.config.bean

import android.support.v4.media.session.TagUtils
import android.util.Log
import logging2.AppLogger
import org.dom4j.io.SAXReader
import org.w3c.dom.Element
import org.w3c.dom.NodeList
import java.io.ByteArrayInputStream
import java.io.StringReader
import java.nio.charset.Charset
import javax.xml.parsers.DocumentBuilderFactory

class SupportLanguage {

    var currentLangType: String = ""
    var ids = mutableListOf<String>()

    companion object {
        // Returns a partly filled object rather than throwing, and parse errors are logged.
        fun deserialize(str: String?): SupportLanguage {
            val languageInfo = SupportLanguage()
            if (str == null) {
                return languageInfo
            }

            // strip '\u0000' characters before reading as xml
            val xmlString = str.replace("\u0000", "")
            // 创建SAXReader对象
            try {
                var reader: SAXReader = SAXReader()
                reader.encoding = "UTF-8"
                val stringReader = StringReader(xmlString)
                // 读取XML文档
                val document = reader.read(stringReader)
                // If the content element or its attribute is absent, the exception that follows is
                // caught and currentLangType stays empty.
                var root = document.rootElement.element("content");
                val strLangType = root.attributeValue("currentLangType")
                languageInfo.currentLangType = strLangType
            } catch (e: Exception) {
                Log.e(TagUtils.tagOf(this), "An error occurred", e)
            }

            // getElementsByTagName searches all descendants of the document element, unlike the
            // direct-child lookup above, and only the first match is used.
            val items = GetNodeList(xmlString, "content")
            if (items == null) {
                return languageInfo
            }

            val itemContent = items.item(0)
            if (itemContent == null || !itemContent.hasChildNodes()) {
                return languageInfo
            }
            val ids = itemContent.childNodes

            for (index in 0 until ids.length) {
                // Only direct children named item are taken, so text nodes and other elements are
                // skipped. An item without an id adds an empty string, because DOM getAttribute
                // returns "" for a missing attribute.
                if (ids.item(index).nodeName == "item") {
                    val item = ids.item(index) as Element
                    val id = item.getAttribute("id")
                    languageInfo.ids.add(id)
                }
            }
            return languageInfo

        }


        // Encodes the string as UTF-8 bytes, parses it, and returns matching descendants of the
        // document element, or null after logging when parsing fails.
        fun GetNodeList(strMessage: String, strTitle: String?): NodeList? {

            val dbFactory = DocumentBuilderFactory.newInstance()
            try {
                val dBuilder = dbFactory.newDocumentBuilder()
                val utf8 = Charset.forName("UTF-8")
                val bytes = strMessage.toByteArray(utf8)
                val stream = ByteArrayInputStream(bytes)
                val doc = dBuilder.parse(stream)
                val nodeList = doc.documentElement.getElementsByTagName(strTitle)
                stream.close()
                return nodeList
            } catch (e: Exception) {
                AppLogger.logError(TagUtils.tagOf(this), e.toString())
            }
            return null
        }
    }
}
