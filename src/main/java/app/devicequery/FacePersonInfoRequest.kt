/*
 * Fetches one face person's details by id using a bare versioned request with no envelope, whose
 * url is the api name and whose body is an id condition. parseResponse searches response, then its
 * first content element, then the item elements. From each item whose id attribute equals
 * personId, it copies name, identity, contact and group fields into one FaceInfo.
 */
package app.devicequery

import com.sdk.deviceaccess.bean.FaceInfo
import connect.XmlCommand
import net.melnerex.XmlUtils
import org.w3c.dom.Node
import java.util.Locale

class FacePersonInfoRequest(deviceId: String, val personId: Int) : XmlCommand {
    override fun buildRequest(): String {
        val XML_MESSAGE_FORMAT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s"
        val BODY_XML_REQUEST_FORMAT =
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>"
        val REQUEST_BODY_CONTENT =  "<condition><id>%d</id></condition>"

        val apiName = "queryFacePersonnalInfoList"
        // personId 42 formats as <condition><id>42</id></condition>; Locale.US keeps the digits
        // ASCII.
        val condtion = java.lang.String.format(Locale.US, REQUEST_BODY_CONTENT, personId)
        val request = String.format(Locale.US, BODY_XML_REQUEST_FORMAT, apiName, condtion)
        return String.format(Locale.US, XML_MESSAGE_FORMAT, request)
    }

    override fun parseResponse(xml: String): Any? {
        var root = XmlUtils.parseElementsByTag(xml, "response")
        // Only the first response element is examined.
        var table = XmlUtils.findFirstElement(root?.item(0), "content")
        // A null list skips parsing; a non-null list that is not an ArrayList makes the cast throw
        // ClassCastException.
        var groupList = XmlUtils.getElementList(table, "item") as ArrayList<Node>?
        var sFacePersontnalInfo = FaceInfo()

        if (groupList != null) {
            for (groupItem in groupList) {
                val id = groupItem.attributes?.getNamedItem("id")
                var aValue: String = if (id != null) id.textContent ?: "" else ""
                // The id must match the decimal text of personId exactly, so "042" does not match
                // 42; later matches overwrite earlier ones.
                if (aValue == personId.toString()) {

                    // Children absent from the map are stored as empty strings, so no copied field
                    // is null after a match.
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
                    sFacePersontnalInfo.mobile = aValue
                    aValue = childValueMap["number"] ?: ""
                    sFacePersontnalInfo.number = aValue

                    val groupIdList = XmlUtils.getElementList(
                        XmlUtils.findFirstElement(groupItem, "groups"),
                        "item"
                    ) as ArrayList<Node>?
                    val groupIds = ArrayList<String>()
                    // The list is set before the loop fills it, so a matched person with no groups
                    // element still gets an empty list.
                    sFacePersontnalInfo.groupIds = groupIds
                    if (groupIdList != null) {
                        for (groupId in groupIdList) {
                            aValue = XmlUtils.getChildMap(groupId)["groupId"] ?: ""
                            // Empty groupId text is skipped, so the list holds only non-empty ids.
                            if (aValue.length > 0) groupIds.add(aValue)
                        }
                    }
                }
            }
        }
        return sFacePersontnalInfo
    }
}
