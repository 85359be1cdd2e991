/*
 * Fetches one face person's details by numeric id and maps the reply onto a FaceInfo. buildRequest
 * wraps an id condition in the cmdContent envelope and names the api as both cmdUrl and url.
 * parseResponse goes from the first response element to its first content element and then to that
 * element's item elements, copying fields only from items whose id attribute equals personId.
 */
package app.devicequery

import com.sdk.deviceaccess.bean.FaceInfo
import connect.XmlCommand
import net.melnerex.XmlUtils
import org.w3c.dom.Node
import java.util.Locale

class FacePersonInfoCommand(deviceId: String, val personId: Int) : XmlCommand {
    override fun buildRequest(): String {
        val XML_MESSAGE_FORMAT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s"
        val BODY_XML_REQUEST_FORMAT =
            "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>"
        val REQUEST_BODY_CONTENT = "<condition><id>%d</id></condition>"

        val apiName = "queryFacePersonnalInfoList"
        // Locale.US keeps the digits ASCII; for example, personId 42 gives
        // <condition><id>42</id></condition>.
        val requestBody = String.format(Locale.US, REQUEST_BODY_CONTENT, personId)
        val request =
            String.format(Locale.US, BODY_XML_REQUEST_FORMAT, apiName, apiName, requestBody)
        return String.format(Locale.US, XML_MESSAGE_FORMAT, request)
    }

    override fun parseResponse(xml: String): Any? {
        val root = XmlUtils.parseElementsByTag(xml, "response")
        val table = XmlUtils.findFirstElement(root?.item(0), "content")
        // A null list leaves the result unfilled; a list that is not an ArrayList makes the cast
        // throw ClassCastException.
        val groupList = XmlUtils.getElementList(table, "item") as ArrayList<Node>?
        val sFacePersontnalInfo = FaceInfo()
        if (groupList != null) {
            for (groupItem in groupList) {
                val id = groupItem.attributes?.getNamedItem("id")
                var aValue = id?.textContent ?: ""
                // The comparison is on text, so personId 42 matches id="42" but not "042". An item
                // without an id compares as "" and is skipped, and when several items match, the
                // last one's fields win.
                if (aValue == personId.toString()) {
                    // Missing children become empty strings, so no copied field is null after a
                    // match.
                    val childValueMap = XmlUtils.getChildMap(groupItem)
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
                    sFacePersontnalInfo.mobile = aValue
                    aValue = childValueMap["number"] ?: ""
                    sFacePersontnalInfo.number = aValue

                    val groupIdList = XmlUtils.getElementList(
                        XmlUtils.findFirstElement(groupItem, "groups"),
                        "item"
                    ) as ArrayList<Node>?
                    val groupIds: ArrayList<String> = ArrayList()
                    // The list is attached before it is filled, so a matched person without a
                    // groups element still gets an empty list.
                    sFacePersontnalInfo.groupIds = groupIds
                    if (groupIdList != null) {
                        for (groupId in groupIdList) {
                            aValue = XmlUtils.getChildMap(groupId)["groupId"] ?: ""
                            if (aValue.length > 0) {
                                groupIds.add(aValue)
                            }
                        }
                    }
                }
            }
        }
        // Without a match, the FaceInfo is returned as constructed, with none of these fields set
        // here.
        return sFacePersontnalInfo
    }
}
