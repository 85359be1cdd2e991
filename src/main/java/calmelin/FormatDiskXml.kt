/*
 * Builds a formatDisk request listing the disks to format, together with the user name and
 * password in an auth block. The constructor stores the credentials and the disk id list.
 * buildRequest turns each id into an item element and escapes the credentials before embedding
 * them. parseResponse ignores the reply.
 */
package calmelin

import android.text.TextUtils
import connect.XmlCommand
import java.util.Locale

/**
 * XML构造类--对磁盘进行格式化
 *
 * 示例:
 *
 * <request version="1.0" systemType="NVMS-9000" clientType="MOBILE" url="formatDisk">
 * <condition><diskIds type="list"><item id ="DiskId"></item></diskIds></condition>
 * <auth><userName></userName><password></password></auth>
 * </request>
 */
internal class FormatDiskXml(deviceId: String, userName: String, password: String, diskIds: List<String>?) : XmlCommand {

    private var mUserName : String
    private var mPassword : String
    /**
     * May be null; a null list yields an empty diskIds element.
     */
    private var mDiskIds : List<String>? // 磁盘Id

    init{
        mUserName = userName
        mPassword = password
        mDiskIds = diskIds
    }

    override fun buildRequest(): String {
        // Accumulates one item element per disk id, in list order; with ids "1" and "2" it becomes
        // <item id ="1"></item><item id ="2"></item>.
        var itemString = ""

        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
                String.format(Locale.US, "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
                        "formatDisk",
                        String.format(Locale.US, "<condition><diskIds type=\"list\">%s</diskIds></condition><auth>%s</auth>",
                                mDiskIds?.let { it ->
                                    it.forEach{ id ->
                                        itemString += "<item id =\"" + id + "\"></item>"
                                    }
                                    // The accumulated items are returned as the lambda result;
                                    // when the list is null, the elvis branch supplies the
                                    // still-empty string.
                                    itemString
                                } ?: itemString,
                                // 用户名和密码需转义, 避免特殊字符破坏XML结构
                                "<userName>" + TextUtils.htmlEncode(mUserName) + "</userName><password>" + TextUtils.htmlEncode(mPassword) + "</password>"
                        )
                )
        )
    }
    /**
     * Returns 0 for every reply without reading it.
     */
    override fun parseResponse(xml: String): Any? {
        return 0
    }
}
