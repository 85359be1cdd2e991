/*
 * Parses audio-alarm settings XML from two reply formats into an AudioAlarmConfig. ipcDeserialize
 * reads the top-level audioLanguageType, audioAlarmType, audioAlarmOut and customize elements.
 * nvmsDeserialize reads chl/param nodes under the first content element, plus languages and alarm
 * types under the first types element. In both paths, languages are parsed before alarm types,
 * because built-in types (typeId below 100) that lack a language are expanded using that language
 * list. Both paths end with filterInvalidAlarm, which moves an audioType that points at an "NA"
 * entry and then drops every NA entry.
 */
package com.sdk.deviceaccess.devapi.result

import callbacks.ResultCallback
import com.sdk.common.datadefine.mediautils.bean.GUID
import net.melnerex.XmlUtils
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList

class AudioAlarmConfig {
    /**
     * One alarm-sound entry: typeId comes from the enum element's text, while value and language
     * come from its attributes, which read as blank when absent.
     */
    class AudioAlarmTypeNode {
        var typeId: Int = 0
        var value: String? = null
        var language: String? = null
    }

    /**
     * One selectable language: type is the code taken from the enum text, and value is the display
     * name from the value attribute or the supportDefaultLanguages fallback.
     */
    class AudioAlarmLanguage {
        var type: String? = null
        var value: String? = null
    }

    /**
     * Set only by the nvms path, from the chl id attribute with its braces stripped.
     */
    var chlGUID: GUID? = null
    var audioType = 0
    var alarmTimes = 0
    var audioVolume = 0
    /**
     * The ipc path fills both maxCount and count from the customize attributes; the nvms path
     * fills only maxCount.
     */
    var maxCount = 0
    var count = 0
    var audioAlarmTypeList = ArrayList<AudioAlarmTypeNode>()
    /**
     * Raw text of every enum under audioLanguageType, unfiltered and filled only by the ipc path,
     * unlike languageList, which skips customize and nameless entries.
     */
    var audioLanguageTypeList = ArrayList<String>()
    var languageList = ArrayList<AudioAlarmLanguage>()
    var languageType = ""
    /**
     * Stays "true" when the reply carries no switch element.
     */
    var switchTxt = "true"

    /**
     * Returns the parsed children of the first sibling named audioAlarmType, or an empty list when
     * there is none or nodes is null.
     */
    private fun getAllAudioAlarmTypeList(nodes: NodeList?, languageList:List<AudioAlarmLanguage>):List<AudioAlarmTypeNode> {
        if (nodes != null) {
            val size = nodes.length
            for (i in 0 until size) {
                val node = nodes.item(i)
                if (node.nodeName == "audioAlarmType") {
                    return parseAudioAlarmTypeList(node.childNodes, languageList)
                }
            }
        }
        return ArrayList()
    }

    /**
     * Returns the parsed children of the first sibling named audioLanguageType, or an empty list
     * when there is none.
     */
    private fun getAllLanguageList(nodes: NodeList?):List<AudioAlarmLanguage> {
        if (nodes != null) {
            val size = nodes.length
            for (i in 0 until size) {
                val node = nodes.item(i)
                if (node.nodeName == "audioLanguageType") {
                    return parseLanguageList(node.childNodes)
                }
            }
        }
        return ArrayList()
    }

    /**
     * Builds one AudioAlarmTypeNode per enum child, in document order. For example, enums 1 and 2
     * without languages plus 150, with languages zh-cn and en-us, give 1/zh-cn, 1/en-us, 2/zh-cn,
     * 2/en-us, 150. Without any languages, the list is returned as parsed.
     */
    private fun parseAudioAlarmTypeList(nodes: NodeList?, languageList:List<AudioAlarmLanguage>):List<AudioAlarmTypeNode> {
        val audioAlarmTypeList = ArrayList<AudioAlarmTypeNode>()
        if (nodes != null) {
            val size = nodes.length
            var hasLanguageInfo = true
            for (i in 0 until size) {
                val node = nodes.item(i)
                if (node.nodeName == "enum") {
                    val audioAlarmTypeNode = AudioAlarmTypeNode()
                    val typeIdStr = node.firstChild.nodeValue.trim()
                    audioAlarmTypeNode.typeId = typeIdStr.toInt()
                    audioAlarmTypeNode.value = (nodes.item(i) as Element).getAttribute("value").trim()
                    audioAlarmTypeNode.language = (nodes.item(i) as Element).getAttribute("language").trim()
                    audioAlarmTypeList.add(audioAlarmTypeNode)
                    // A single built-in entry lacking a language switches on expansion for all
                    // built-in entries, so those that do carry a language get it replaced by each
                    // language in turn.
                    if (audioAlarmTypeNode.typeId < 100 && audioAlarmTypeNode.language.isNullOrBlank()) {
                        hasLanguageInfo = false
                    }
                }
            }
            // Built-in types without a language are repeated once per supported language
            if (!hasLanguageInfo && languageList.isNotEmpty() && audioAlarmTypeList.isNotEmpty()) {
                val newAudioAlarmTypeList = ArrayList<AudioAlarmTypeNode>()
                // Entries with typeId 100 or more are kept once, unchanged, and placed after all
                // expanded built-ins in their original relative order.
                val temp100Prev = ArrayList<AudioAlarmTypeNode>()
                for(item in audioAlarmTypeList) {
                    if(item.typeId >= 100) {
                        temp100Prev.add(item)
                    } else {
                        for(l in languageList) {
                            val audioAlarmTypeNode = AudioAlarmTypeNode().apply {
                                typeId = item.typeId
                                value = item.value
                                language = l.type
                            }
                            newAudioAlarmTypeList.add(audioAlarmTypeNode)
                        }
                    }
                }
                if(!temp100Prev.isEmpty()) {
                    newAudioAlarmTypeList.addAll(temp100Prev)
                }
                return newAudioAlarmTypeList
            }
        }
        return audioAlarmTypeList
    }

    /**
     * Copies audioType, alarmTimes, languageType and switch from the audioAlarmOut children, using
     * textContent as is, without trimming, unlike the nvms param parser.
     */
    private fun parseIpcAudioAlarmOut(iItemNode: Node, resp: AudioAlarmConfig) {
        val nodes = iItemNode.childNodes
        for (i in 0 until nodes.length) {
            val pOutNode = nodes.item(i)
            if (pOutNode.nodeName == "audioType") {
                resp.audioType = pOutNode.textContent.toInt()

            } else if (pOutNode.nodeName == "alarmTimes") {
                resp.alarmTimes = pOutNode.textContent.toInt()
            } else if (pOutNode.nodeName == "languageType") {
                resp.languageType = pOutNode.textContent
            } else if (pOutNode.nodeName == "switch") {
                resp.switchTxt = pOutNode.textContent
            }
        }
    }

    /**
     * Appends the text of every enum child, including customize and blank entries.
     */
    private fun parseIpcLanguageTypeList(iItemNode: Node, resp: AudioAlarmConfig) {
        val nodes = iItemNode.childNodes
        for (i in 0 until nodes.length) {
            val pOutNode = nodes.item(i)
            if (pOutNode.nodeName == "enum") {
                resp.audioLanguageTypeList.add(pOutNode.textContent)
            }
        }
    }

    
    private fun filterInvalidAlarm(audioAlarmConfig: AudioAlarmConfig) {
        var alarmType = 0
        for (item in audioAlarmConfig.audioAlarmTypeList) {
            // An audio type pointing at an "NA" entry is moved to the typeId of the nearest
            // non-NA entry before it in list order, or to 0 if there is none. For typeIds 1, 2(NA), 3 with
            // audioType 2, audioType becomes 1. This must run before the NA entries are removed.
            if (item.value == "NA" && item.typeId == audioAlarmConfig.audioType) {
                audioAlarmConfig.audioType = alarmType
            }else if (item.value != "NA") {
                alarmType = item.typeId
            }
        }
        // Runs after the reassignment loop so that NA entries could still be found by typeId;
        // every NA entry is dropped whatever its language.
        audioAlarmConfig.audioAlarmTypeList.removeIf {
            it.value == "NA"
        }

    }

    /**
     * An entry is kept only when it has a non-blank code other than "customize" and a display
     * name. For example, an enum with text fr-fr and no value attribute is dropped, since fr-fr
     * has no fallback, while en-us without a value gets "English".
     */
    private fun parseLanguageList(nodes: NodeList?):ArrayList<AudioAlarmLanguage> {
        val languageList = ArrayList<AudioAlarmLanguage>()
        if (nodes != null) {
            val size = nodes.length
            for (i in 0 until size) {
                val node = nodes.item(i)
                if (node.nodeName == "enum") {
                    val value = (nodes.item(i) as Element).getAttribute("value").trim()
                    val type = node.firstChild.nodeValue.trim()
                    val audioAlarmLanguage = AudioAlarmLanguage().apply {
                        this.type = type
                        this.value = if(value.isNotBlank()) value else supportDefaultLanguages[type] ?:"" 
                    }
                    if(audioAlarmLanguage.type.isNullOrBlank() || audioAlarmLanguage.type == "customize") {
                        continue
                    }
                    if(audioAlarmLanguage.value.isNullOrBlank()) {
                        continue
                    }
                    languageList.add(audioAlarmLanguage)
                }
            }
        }
        return languageList
    }

    /**
     * Fallback display names keyed by language code, consulted only when the enum's value
     * attribute is blank.
     */
    private val supportDefaultLanguages = hashMapOf<String, String>(
            "zh-cn" to "简体中文",
            "en-us" to "English",
            "es" to "Español (España)",
            "it-it" to "Italiana",
            "ko-kr" to "한국어",
            "pl-pl" to "Polski",
            "uk-ua" to "Україна"
    )

    /**
     * Takes the first match of each tag from the whole message, so the order of sections in the
     * XML does not matter. A null message leaves every section unread and returns a default
     * instance.
     */
    fun ipcDeserialize(strMessage: String?):AudioAlarmConfig {
        val resp = AudioAlarmConfig()
        val languageTypeListNode = strMessage?.let { XmlUtils.parseElementsByTag(it, "audioLanguageType") }
        if (languageTypeListNode != null) {
            val iItemNode = languageTypeListNode.item(0)
            if (iItemNode != null && iItemNode.hasChildNodes()) {
                // The same node feeds both the filtered languageList and the raw
                // audioLanguageTypeList.
                resp.languageList.addAll(parseLanguageList(iItemNode.childNodes))
                parseIpcLanguageTypeList(iItemNode, resp)
            }
        }
        val audioAlarmTypeListNodes = strMessage?.let { XmlUtils.parseElementsByTag(it, "audioAlarmType") }
        if (audioAlarmTypeListNodes != null) {
            val audioAlarmTypeListNode = audioAlarmTypeListNodes.item(0)
            if (audioAlarmTypeListNode != null && audioAlarmTypeListNode.hasChildNodes()) {
                // languageList must already be filled here, or built-in types without a language
                // are not expanded.
                resp.audioAlarmTypeList.addAll(parseAudioAlarmTypeList(audioAlarmTypeListNode.childNodes, resp.languageList))
            }
        }
        val audioAlarmOutNodes = strMessage?.let { XmlUtils.parseElementsByTag(it, "audioAlarmOut") }
        if (audioAlarmOutNodes != null) {
            val audioAlarmOutNode = audioAlarmOutNodes.item(0)
            if (audioAlarmOutNode != null && audioAlarmOutNode.hasChildNodes()) {
                parseIpcAudioAlarmOut(audioAlarmOutNode, resp)
            }
        }
        val customList = strMessage?.let { XmlUtils.parseElementsByTag(it, "customize") }
        if (customList != null && customList.length > 0) {
            // Only the first customize element's maxCount and count attributes are read.
            val element = customList.item(0) as Element
            var counttxt = element.getAttribute("maxCount")
            resp.maxCount = counttxt.toInt()
            counttxt = element.getAttribute("count")
            resp.count = counttxt.toInt()
        }
        filterInvalidAlarm(resp)
        return resp
    }

    /**
     * Strips the braces from the id before passing it to GUID.GetGUID, then applies each param
     * child. With several chl nodes, later ones overwrite earlier values.
     */
    private fun parseNvmsChlNode(item: Node, resp: AudioAlarmConfig) {
        val chlNode = item as Element
        var chlIdTxt = chlNode.getAttribute("id")
        chlIdTxt = chlIdTxt.replace("{", "").replace("}", "")
        resp.chlGUID = GUID.GetGUID(chlIdTxt)
        val chlChilds = chlNode.childNodes
        for (i in 0 until chlChilds.length) {
            val node = chlChilds.item(i)
            if (node.nodeName == "param") {
                parseNvmsParamNode(node, resp)
            }
        }
    }

    /**
     * Each recognised child's first text node is trimmed and stored. audioType, alarmTimes,
     * audioVolume and languageType keep their defaults when the element is empty.
     */
    private fun parseNvmsParamNode(child: Node, resp: AudioAlarmConfig) {
        val paramChilds = child.childNodes
        for (k in 0 until paramChilds.length) {
            val paramNode = paramChilds.item(k)
            val paramNodeName = paramNode.nodeName
            if (paramNodeName == "switch") {
                resp.switchTxt = paramNode.firstChild.nodeValue.trim()
            } else if (paramNodeName == "audioType") {
                if (paramNode.firstChild != null) {
                    resp.audioType = paramNode.firstChild.nodeValue.trim().toInt()
                }
            } else if (paramNodeName == "alarmTimes") {
                if (paramNode.firstChild != null) {
                    resp.alarmTimes = paramNode.firstChild.nodeValue.trim().toInt()
                }
            } else if (paramNodeName == "audioVolume") {
                if (paramNode.firstChild != null) {
                    resp.audioVolume = paramNode.firstChild.nodeValue.trim().toInt()
                }
            } else if (paramNodeName == "languageType") {
                if (paramNode.firstChild != null) {
                    resp.languageType = paramNode.firstChild.nodeValue.trim()
                }
            } else if (paramNodeName == "customize") {
                val customNode = paramChilds.item(k) as Element
                val counttxt = customNode.getAttribute("maxCount").trim()
                resp.maxCount = counttxt.toInt()
            }
        }
    }

    /**
     * Returns null when there is no content element or it has no children; otherwise it returns
     * the filled and filtered config. The types section is read only when content is present.
     */
    fun nvmsDeserialize(strMessage: String?):AudioAlarmConfig? {
        val resp = AudioAlarmConfig()
        val audioLanguageTypeListNode = strMessage?.let { XmlUtils.parseElementsByTag(it, "types") }
        val infoNodes = strMessage?.let { XmlUtils.parseElementsByTag(it, "content") }
        val infoNode = infoNodes?.item(0)
        if (infoNode != null && infoNode.hasChildNodes()) {
            val infoChilds = infoNode.childNodes
            for (n in 0 until infoChilds.length) {
                val item = infoChilds.item(n)
                if (item.nodeName == "chl") {
                    parseNvmsChlNode(item, resp)
                }
            }
            // The lambda parameter shadows the outer infoNode and refers to the first types
            // element, whose children are searched for both the language and alarm-type lists.
            audioLanguageTypeListNode?.item(0)?.let { infoNode ->
                if (infoNode.hasChildNodes()) {
                    resp.languageList.addAll(getAllLanguageList(infoNode.childNodes))
                    resp.audioAlarmTypeList.addAll(getAllAudioAlarmTypeList(infoNode.childNodes, resp.languageList))
                }
            }
            filterInvalidAlarm(resp)
            return resp
        }
        return null
    }

    /**
     * Casts whatever filter.invoke returns to Boolean, so a non-Boolean result throws
     * ClassCastException.
     */
    companion object {
        /** The removeIf test of a Kotlin predicate: its answer for the item. */
        @JvmStatic
        fun matchesFilter(item: Any?, filter: ResultCallback): Boolean = filter.invoke(item) as Boolean
    }
}
