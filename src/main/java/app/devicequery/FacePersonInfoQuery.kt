/*
 * Fetches one face person's details by id. The request is built through
 * SupportUtils.buildHttpPostRequest from the device id, the api name and an id condition, and the
 * reply is parsed into a FaceInfo. The parser goes from response to its first content element and
 * then to the item elements, and fills fields only from items whose id attribute text equals
 * personId.
 */
package app.devicequery

import app.support.SupportUtils
import com.sdk.deviceaccess.bean.FaceInfo
import connect.XmlCommand
import net.melnerex.XmlUtils
import org.w3c.dom.Node
import java.util.Locale

class FacePersonInfoQuery(
    val deviceId: String, val personId: Int
) : XmlCommand {
    override fun buildRequest(): String {
        val apiName = "queryFacePersonnalInfoList"
        val condtion =
            java.lang.String.format(Locale.US, "<condition><id>%d</id></condition>", personId)
        return SupportUtils.buildHttpPostRequest(deviceId, apiName, condtion)
    }

    override fun parseResponse(xml: String): Any? {
        var root = XmlUtils.parseElementsByTag(xml, "response")
        var table = XmlUtils.findFirstElement(root?.item(0), "content")
        var groupList = XmlUtils.getElementList(table, "item") as ArrayList<Node>?
        var sFacePersontnalInfo = FaceInfo()

        if (groupList != null) {
            for (groupItem in groupList) {
                val id = groupItem.attributes?.getNamedItem("id")
                // A missing id attribute or null text becomes "", which never equals the decimal
                // text of personId, so such items are skipped.
                var aValue: String = if (id != null) id.textContent ?: "" else ""
                // The comparison is on text, so id="05" does not match personId 5. Every matching
                // item overwrites the fields, so the last match wins.
                if (aValue == personId.toString()) {

                    var childValueMap = XmlUtils.getChildMap(groupItem)
                    aValue = childValueMap["name"] ?: ""
                    sFacePersontnalInfo.name = aValue
                    aValue = childValueMap["sex"] ?: ""
                    sFacePersontnalInfo.sex = aValue
                    aValue = childValueMap["birthday"] ?: ""
                    sFacePersontnalInfo.birthday = aValue
                    aValue = childValueMap["nativePlace"] ?: ""
                    sFacePersontnalInfo.nativePlace = aValue
                    aValue = childValueMap["certificateType"] ?: ""
                    sFacePersontnalInfo.certificateType = aValue
                    aValue = childValueMap["certificateNum"] ?: ""
                    sFacePersontnalInfo.certificateNum = aValue
                    aValue = childValueMap["note"] ?: ""
                    sFacePersontnalInfo.note = aValue
                    aValue = childValueMap["mobile"] ?: ""
                    sFacePersontnalInfo.mobile =aValue
                    aValue = childValueMap["number"] ?: ""
                    sFacePersontnalInfo.number = aValue

                    val groupIdList = XmlUtils.getElementList(
                        XmlUtils.findFirstElement(groupItem, "groups"),
                        "item"
                    ) as ArrayList<Node>?
                    val groupIds = ArrayList<String>()
                    // The list is attached before it is filled, so a matched person always ends
                    // with a list, which is empty when the groups element or its items are absent.
                    sFacePersontnalInfo.groupIds = groupIds
                    if (groupIdList != null) {
                        for (groupId in groupIdList) {
                            aValue = XmlUtils.getChildMap(groupId)["groupId"] ?: ""
                            if (aValue.length > 0) groupIds.add(aValue)
                        }
                    }
                }
            }
        }
        // If no item matched, the returned FaceInfo carries none of the values above.
        return sFacePersontnalInfo
    }
}
