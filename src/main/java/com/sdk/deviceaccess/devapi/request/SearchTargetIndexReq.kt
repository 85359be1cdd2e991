/*
 * Builds the XML body of a target search request from a mutable parameter object. Callers set the
 * fields, including searchType, whose setter also picks a default empty parameter element, and
 * then pass the object to toXMl. toXMl emits a resultLimit element followed by a condition
 * element. The condition holds searchType, the start and end times with an isUTC flag, and a chls
 * list. It then holds whichever picture, feature, attribute or plate, event and text sections the
 * filled fields produce. If no section is built, or none opens with the default element's tag,
 * that default element is appended.
 */
package com.sdk.deviceaccess.devapi.request

import com.sdk.common.datadefine.mediautils.bean.GUID
import java.util.Locale

/**
 * 目标检索请求参数，由 [toXMl] 生成请求的 XML 内容
 **/
class SearchTargetIndexReq {

    /**
     * 1 表示 isUTC 为 false，其他值为 true
     */
    var deviceTimeFormat: Int = 0
    var resultLimit: String = "1000" //返回多少图
    var startTime: String = ""
    var endTime: String = ""
    /**
     * Setting this also recomputes searchTypeDefaultXml. For example, "byVehicle" gives an empty
     * byAttrParams element and "byText" an empty text element. A type not listed in the setter
     * keeps the previously derived default.
     */
    var searchType: String = ""
        set(value) {
            field = value
            searchTypeDefaultXml = when (field) {
                "byFeature" -> "<byFeatureParams></byFeatureParams>"
                "byPlate" -> "<byPlateParams></byPlateParams>"
                "byEvent", "byEventList" -> "<byEventListParams></byEventListParams>"
                "byHumanBody", "byVehicle", "byNonMotorizedVehicle" -> "<byAttrParams></byAttrParams>"
                "byImage", "byHumanBodyPic", "byHumanFacePic" -> "<byPicParams></byPicParams>"
                "byText" -> "<text></text>"
                else -> searchTypeDefaultXml
            }
        }
    /**
     * Only getEventInfo reads this. When it is non-null, a byEventListParams section is emitted
     * together with targetType.
     */
    var targetID: String?/*targetID*/ = null
    var targetType: String? = null

    /**
     * Channel numbers. Each one becomes the Data1 part of a null GUID whose string forms an item
     * id in the chls list.
     */
    var chls: MutableList<Int> = mutableListOf()
    var licencePlate: String? = null
    var attrOptionTypes: List<Map<String, Any>>? = null //属性搜索
    /**
     * Written into the similarity element of byFeatureParams.
     */
    var feaSimilarity: Int = 0
    /**
     * Written into the similarity element of byPicParams and also of the text section.
     */
    var picSimilarity: Int = 0
    var featureInfos: List<FeatureInfoReq>? = null
    var picInfos: List<PicInfoReq>? = null
    var text: String? = null

    //byFeatureParams
    var fromTextSearch: Boolean? = false
    /**
     * Goes into the targetType of byFeatureParams. fromTextSearch, just above, switches each
     * feature item from a feature element to a snapsLib index.
     */
    var featureTargetType: String = "" //featureType

    /**
     * Derived only by the searchType setter. toXMl appends it to the condition when no built
     * section already opens with the same tag.
     */
    var searchTypeDefaultXml: String = ""
        private set


    companion object {

        /**
         * For plate searches, getPlateInfo replaces the generic attribute section, and it reads
         * the same attrOptionTypes maps.
         */
        private fun isByPlate(type: String): Boolean {
            return type == "byPlate"
        }

        /**
         * Reads the fields as they are at call time. It returns two sibling elements, resultLimit
         * and condition, with no common root. Times, resultLimit and searchType are inserted as
         * given, while licencePlate and text are wrapped in CDATA.
         */
        fun toXMl(searchTargetIndexReq: SearchTargetIndexReq): String {
            val isUtcXml = getIsUtc(searchTargetIndexReq.deviceTimeFormat)
            val resultLimitXml = String.format("<resultLimit>%s</resultLimit>\n", searchTargetIndexReq.resultLimit)
            val searchTypeXml = String.format("<searchType type=\"searchType\">%s</searchType>\n", searchTargetIndexReq.searchType)
            val startTimeXml = String.format("<startTime isUTC='%s'>%s</startTime>\n", isUtcXml, searchTargetIndexReq.startTime)
            val endTimeXml = String.format("<endTime isUTC='%s'>%s</endTime>\n", isUtcXml, searchTargetIndexReq.endTime)
            //chls
            val chlInfo = getChlInfoList(searchTargetIndexReq.chls)
            val picInfos = getPicInfos(searchTargetIndexReq)
            val featureInfos = getFeatureInfos(searchTargetIndexReq)
            // For byPlate, the attribute maps feed byPlateParams instead of byAttrParams, so each
            // attribute is written only once.
            val attrInfos = if (isByPlate(searchTargetIndexReq.searchType)) "" else getAttrInfos(searchTargetIndexReq)
            val plateInfo = if (isByPlate(searchTargetIndexReq.searchType)) {
                getPlateInfo(searchTargetIndexReq)
            } else ""
            val eventItemInfo = getEventInfo(searchTargetIndexReq)
            val textInfo = getTextInfo(searchTargetIndexReq)

            // True when no typed section was built. The times and the chls list do not count
            // toward this check.
            val isAllEmptyXml = picInfos.isEmpty() && featureInfos.isEmpty()
                    && attrInfos.isEmpty() && plateInfo.isEmpty() && eventItemInfo.isEmpty() && textInfo.isEmpty()

            val conditionSB = StringBuilder()

            conditionSB.append(searchTypeXml)
                .append(startTimeXml)
                .append(endTimeXml)
                .append(chlInfo)
            // Sections follow chls in a fixed order: picture, feature, attribute, plate, event,
            // text. Empty sections add nothing.
            conditionSB.append(picInfos)
                .append(featureInfos)
                .append(attrInfos)
                .append(plateInfo)
                .append(eventItemInfo)
                .append(textInfo)

            val conditionXml: String = if (!isAllEmptyXml) {//判断是否全部为空
                //条件中未包含searchTypeDefaultXml对应的节点时补充默认节点
                val emptyParamName = searchTargetIndexReq.searchTypeDefaultXml.split("</").firstOrNull() ?: ""
                // Prevents a second element of the same name when a matching section already
                // exists. For example, byEvent with targetID set already contains
                // byEventListParams.
                if (conditionSB.toString().contains(emptyParamName)) {
                    conditionSB.toString()
                } else {
                    conditionSB.append(searchTargetIndexReq.searchTypeDefaultXml).toString()
                }
            } else {//全部为空时补充默认节点
                conditionSB.append(searchTargetIndexReq.searchTypeDefaultXml).toString()
            }

            val conditionXmlFinal = String.format("<condition>%s</condition>\n", conditionXml)

            return resultLimitXml + conditionXmlFinal
        }

        /**
         * Emitted whenever text is non-null, regardless of searchType. The similarity element here
         * reuses picSimilarity and follows the closing text tag with no newline.
         */
        private fun getTextInfo(it: SearchTargetIndexReq): String {
            return if (it.text != null) {
                String.format(Locale.US, "<text>\n    <![CDATA[%s]]>\n</text>\n", it.text) +
                        "<similarity>${it.picSimilarity}</similarity>"
            } else ""

        }

        /**
         * Shared by startTime and endTime, so both carry the same isUTC value. For example, a
         * deviceTimeFormat of 5 gives "true".
         */
        private fun getIsUtc(it: Int): String {
            return when (it) {
                0 -> "true"
                1 -> "false"
                else -> "true"
            }
        }

        /**
         * Depends only on targetID being non-null. A null targetType is then written by %s as the
         * text null.
         */
        private fun getEventInfo(it: SearchTargetIndexReq): String {
            return if (it.targetID != null) {
                String.format(
                    Locale.US,
                    "<byEventListParams>\n" +
                            "    <targetType type=\"targetType\">%s</targetType>\n" +
                            "    <targetID>%s</targetID>\n" +
                            "</byEventListParams>", it.targetType, it.targetID
                )
            } else {
                ""
            }
        }

        /**
         * Null featureInfos gives an empty string. An empty list still yields a byFeatureParams
         * element with an empty featureInfos list. Items are concatenated with no separator.
         */
        private fun getFeatureInfos(req: SearchTargetIndexReq): String {
            var featureInfosInfoStr = ""
            req.featureInfos?.let {
                for (info in it) {
                    // When fromTextSearch is true, the feature value is written as a snapsLib
                    // index rather than as feature data. A null value behaves like false.
                    featureInfosInfoStr = if (req.fromTextSearch == true) {
                        featureInfosInfoStr + String.format(
                            Locale.US,
                            "<item>\n" +
                                    "    <index>%d</index>\n" +
                                    "    <snapsLib>\n" +
                                    "        <index>%s</index>\n" +
                                    "    </snapsLib>\n" +
                                    "</item>", info.index, info.feature
                        )
                    } else {
                        featureInfosInfoStr + String.format(
                            Locale.US,
                            "<item>\n" +
                                    "    <index>%d</index>\n" +
                                    "    <feature>%s</feature>\n" +
                                    "</item>", info.index, info.feature
                        )
                    }

                }
                // Wraps the collected items, so this reassignment must come after the loop.
                // onlyREIDResult is fixed to true.
                featureInfosInfoStr = String.format(
                    Locale.US,
                    "\n<byFeatureParams>\n" +
                            "    <featureInfos type=\"list\">\n" +
                            "        %s\n" +
                            "    </featureInfos>\n" +
                            "    <targetType>%s</targetType>\n" +
                            "    <similarity>%s</similarity>\n" +
                            "    <onlyREIDResult>true</onlyREIDResult>\n" +
                            "</byFeatureParams>", featureInfosInfoStr, req.featureTargetType, req.feaSimilarity
                )
            }
            return featureInfosInfoStr
        }

        /**
         * Behaves like getFeatureInfos for null and empty input. Null picInfos gives an empty
         * string, while an empty list gives a byPicParams wrapper with no items.
         */
        private fun getPicInfos(req: SearchTargetIndexReq): String {
            //图片搜索
            var picInfoStr = ""
            req.picInfos?.let {
                for (info in it) {
                    picInfoStr += getPictureReqInfo(info)
                }

                picInfoStr = String.format(
                    Locale.US,
                    "<byPicParams>\n" +
                            "    <picInfos type=\"list\">// 大小\n" +
                            "        %s\n" +
                            "    </picInfos>\n" +
                            "    <similarity>%s</similarity>\n" +
                            "</byPicParams>", picInfoStr, req.picSimilarity
                )
            }

            return picInfoStr

        }

        /**
         * Builds the chls list from channel numbers. For example, [1, 2] gives two item elements,
         * each with a braced GUID id built from a null GUID whose Data1 is 1 or 2.
         */
        private fun getChlInfoList(chlInfoList: MutableList<Int>): String {
            var chlsInfoStr = ""
            val chlInfoPostList: MutableList<String> = mutableListOf()
            chlInfoList.forEach {
                val guid = GUID.GetNullGUID().apply { Data1 = it.toLong() }.GetGuidString()
                chlInfoPostList.add(guid)
            }
            chlInfoPostList.forEach {
                chlsInfoStr += String.format(Locale.US, "<item id=\"{%s}\"></item>\n\t", it)
            }
            //去掉最后一个item之后的换行
            chlsInfoStr = chlsInfoStr.replaceAfterLast("/item>", "")
            // For an empty list, replaceAfterLast finds no delimiter and returns the string
            // unchanged. An empty chls list element is therefore still emitted.
            return String.format(Locale.US, "<chls type=\"list\">\n    %s\n</chls> ", chlsInfoStr)

        }

        /**
         * Attribute maps come in two shapes: attrOptionType with a single attrValue, or attrType
         * with an attrValues list. Maps with neither key are skipped, and attrOptionType wins when
         * both keys are present.
         */
        private fun getPlateInfo(it: SearchTargetIndexReq): String {
            var attrInfosInfoStr = ""
            it.attrOptionTypes?.forEach {
                if (it.keys.contains("attrOptionType")) {
                    val type = it["attrOptionType"].toString()
                    // Any type containing color, ignoring case, uses colorType, while other types
                    // get Type appended. For example, "bodyColor" gives "colorType" and
                    // "direction" gives "directionType".
                    val typeWithType = if (type.contains("color", true)) {
                        "colorType"
                    } else {
                        type + "Type"
                    }

                    // attrValue is converted with toString. A Boolean true becomes true, and a
                    // missing key becomes null.
                    attrInfosInfoStr += String.format(Locale.US, """
                            <item>
                                <attrOptionType type="attrType">%s</attrOptionType>
                                // bool类型
                                <attrValue type="$typeWithType">%s</attrValue>
                            </item>
                        """.trimIndent(), type, it["attrValue"].toString())
                } else if (it.keys.contains("attrType")) {
                    val type = it["attrType"].toString()
                    val typeWithType = if (type.contains("color", true)) {
                        "colorType"
                    } else {
                        type + "Type"
                    }

                    // A non-list attrValues is dropped by the safe cast, which leaves an item with
                    // an empty attrValues list.
                    var attrValues = ""
                    (it["attrValues"] as? List<*>)?.forEach { att ->
                        attrValues += """
                                <item type="$typeWithType">$att</item>
                            """.trimIndent()
                    }
                    attrInfosInfoStr += String.format(
                        Locale.US,
                        "<item>\n" +
                                "    <attrType type=\"attrType\">%s</attrType>\n" +
                                "    <attrValues type=\"list\">\n" +
                                "        %s\n" +
                                "    </attrValues>\n" +
                                "</item>", type, attrValues
                    )

                }
            }


            // CDATA lets the plate text carry characters such as < and & without escaping.
            var licencePlateInfoInfoStr = ""
            it.licencePlate?.let {
                licencePlateInfoInfoStr = "<licencePlate><![CDATA[$it]]></licencePlate>"
            }
            // attrs is added only when some attribute item was built. Both branches return
            // non-empty markup, so for byPlate the plate section is never empty and the default
            // byPlateParams is not appended.
            attrInfosInfoStr = if (attrInfosInfoStr.isEmpty()) {
                """
                     <byPlateParams>
                        $licencePlateInfoInfoStr
                    </byPlateParams>   
                """.trimIndent()
            } else {
                """
                    <byPlateParams>
                        $licencePlateInfoInfoStr
                        <attrs type="list">
                            $attrInfosInfoStr
                        </attrs>
                    </byPlateParams>
                """.trimIndent()
            }
            return attrInfosInfoStr
        }

        /**
         * Builds the same item markup as getPlateInfo but wraps it in byAttrParams. It returns an
         * empty string when no item was built, so the default element from searchType can take its
         * place.
         */
        private fun getAttrInfos(it: SearchTargetIndexReq): String {

            var attrInfosInfoStr = ""
            it.attrOptionTypes?.forEach {
                if (it.keys.contains("attrOptionType")) {
                    val type = it["attrOptionType"].toString()
                    val typeWithType = if (type.contains("color", true)) {
                        "colorType"
                    } else {
                        type + "Type"
                    }

                    attrInfosInfoStr += String.format(Locale.US, """
                            <item>
                                <attrOptionType type="attrType">%s</attrOptionType>
                                // bool类型
                                <attrValue type="$typeWithType">%s</attrValue>
                           </item>
                        """.trimIndent(), type, it["attrValue"].toString())
                } else if (it.keys.contains("attrType")) {
                    val type = it["attrType"].toString()
                    val typeWithType = if (type.contains("color", true)) {
                        "colorType"
                    } else {
                        type + "Type"
                    }

                    var attrValues = ""
                    (it["attrValues"] as? List<*>)?.forEach { att ->
                        attrValues += """
                                <item type="$typeWithType">$att</item>
                            """.trimIndent()
                    }
                    attrInfosInfoStr += String.format(
                        Locale.US,
                        "<item>\n" +
                                "     <attrType type=\"attrType\">%s</attrType>\n" +
                                "     <attrValues type=\"list\">\n" +
                                "         %s\n" +
                                "     </attrValues>\n" +
                                "</item>", type, attrValues
                    )

                }
            }
            return if (attrInfosInfoStr.isNotEmpty()) {
                String.format(
                    Locale.US,
                    "<byAttrParams>\n" +
                            "    <attrs type=\"list\">\n" +
                            "        %s\n" +
                            "    </attrs>\n" +
                            "</byAttrParams>       ", attrInfosInfoStr
                )
            } else {
                ""
            }

        }

        /**
         * A non-empty libIndex adds a searchAttr snapsLib reference ahead of the image fields.
         * Otherwise only index, data and the picture width and height are sent.
         */
        private fun getPictureReqInfo(info: PicInfoReq): String {
            return if (info.libIndex.isNotEmpty()) {
                String.format(
                    Locale.US,
                    "<item>\n" +
                            "    <searchAttr>\n" +
                            "        <snapsLib>\n" +
                            "            <index>%s</index>\n" +
                            "        </snapsLib>\n" +
                            "    </searchAttr>\n" +
                            "    <index>%d</index>\n" +
                            "    <data>%s</data>\n" +
                            "    <picWidth>%d</picWidth>\n" +
                            "    <picHeight>%d</picHeight>\n" +
                            "</item>", info.libIndex, info.index, info.data, info.picWidth, info.picHeight
                )
            } else {
                String.format(
                    Locale.US,
                    "<item>\n" +
                            "    <index>%d</index>\n" +
                            "    <data>%s</data>\n" +
                            "    <picWidth>%d</picWidth>\n" +
                            "    <picHeight>%d</picHeight>\n" +
                            "</item>", info.index, info.data, info.picWidth, info.picHeight
                )
            }
        }
    }
}
