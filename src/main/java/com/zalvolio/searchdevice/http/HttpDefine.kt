/*
 * Holds URL and XML body templates for querying and activating two kinds of device, one set for
 * NVR and one for IPC, over plain HTTP. Each URL takes the device host through its single %s. Each
 * body's %s and %d slots are filled by position through a format call, so arguments must follow
 * slot order. The results fit the url and requestParams strings that HttpRequest.send posts.
 */
package com.zalvolio.searchdevice.http

object HttpDefine {
    const val nvrQueryActivationUrl = "http://%s/queryActivationStatus"
    const val nvrQueryActivationXml = "<request version=\"1.0\" " +
            "systemType=\"NVMS-9000\" clientType=\"WEB\">" +
            "<token>null</token>" +
            "</request>"

    const val nvrDeviceDefaultInfo = "http://%s/queryDefaultInitData"
    /**
     * Its one slot is %d, so the region must be an integer; a String argument makes String.format
     * throw IllegalFormatConversionException.
     */
    const val nvrDeviceDefaultInfoXml = "<?xml version: \"1.0\" encoding=\"utf-8\" ?>" +
            "<request version=\"1.0\"  " +
            "systemType=\"NVMS-9000\" clientType=\"WEB\">" +
            "<token>null</token>" +
            "<condition><regionId>%d</regionId></condition>" +
            "</request>"

    /**
     * Password-strength labels, in the order weak, medium, strong, stronger.
     */
    const val PASSWORD_LEVEL_WEAK = "weak"
    const val PASSWORD_LEVEL_MEDIUM = "medium"
    const val PASSWORD_LEVEL_STRONG = "strong"
    const val PASSWORD_LEVEL_STRONGER = "stronger"

    const val ipcDeviceDefaultInfo = "http://%s/GetRegionLinkDefautInfo"
    /**
     * Same path as the line above with an _I suffix.
     */
    const val ipcDeviceDefaultInfo_I = "http://%s/GetRegionLinkDefautInfo_I"
    /**
     * Also takes the region through %d, but inside CDATA under a config root with the ipc
     * namespace instead of the NVR request root.
     */
    const val ipcDeviceDefaultInfoXml =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<config version=\"1.0\" xmlns=\"http://www.ipc.com/ver10\">" +
                "<queryCondition>" +
                "<region type=\"string\"><![CDATA[%d]]></region>" +
                "</queryCondition>" +
                "</config>"
    const val ipcDeviceActiveUrl = "http://%s/ActiveDeviceConfig"
    /**
     * The three items are joined into ipcDeviceActiveXml at compile time. Each has the same fixed
     * answer and differs only in id (1 to 3) and questionID (3 to 5). The list declares count 3,
     * so changing the number of items means changing that attribute.
     */
    private const val ITEM_1 = "<item>" +
            "<id type=\"uint32\">1</id>" +
            "<questionID type=\"questionType\">3</questionID>" +
            "<answer><![CDATA[C4CA4238A0B923820DCC509A6F75849B]]></answer>" +
            "</item>"
    private const val ITEM_2 = "<item>" +
            "<id type=\"uint32\">2</id>" +
            "<questionID type=\"questionType\">4</questionID>" +
            "<answer><![CDATA[C4CA4238A0B923820DCC509A6F75849B]]></answer>" +
            "</item>"
    private const val ITEM_3 = "<item>" +
            "<id type=\"uint32\">3</id>" +
            "<questionID type=\"questionType\">5</questionID>" +
            "<answer><![CDATA[C4CA4238A0B923820DCC509A6F75849B]]></answer>" +
            "</item>"
    /**
     * Eight slots in order: region (%d), frequency, timeZone, dateFormat, timeFormatMode,
     * calendarType, password, onvifPassword. The template labels the password md5 and the ONVIF
     * password aes, and format inserts text unchanged, so both must already be in that form.
     */
    const val ipcDeviceActiveXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
            "<config version=\"1.0\" xmlns=\"http://www.ipc.com/ver10\">" +
            "<region type=\"string\"><![CDATA[%d]]></region>" +
            "<frequency type=\"frequency\">%s</frequency>" +
            "<timeZone type=\"string\"><![CDATA[%s]]></timeZone>" +
            "<dateFormat type=\"dateFormat\">%s</dateFormat>" +
            "<timeFormatMode type=\"timeFormatModeType\">%s</timeFormatMode>" +
            "<calendarType type=\"SupportCalendarType\">%s</calendarType>" +
            "<userPassword>" +
            "<password type=\"string\" encryptType=\"md5\" maxLen=\"63\"><![CDATA[%s]]></password>" +
            "<onvifPassword type=\"string\" encryptType=\"aes\" maxLen=\"63\"><![CDATA[%s]]></onvifPassword>" +
            "</userPassword>" +
            "<securityQuestion>" +
            "<question type=\"list\" maxCount=\"3\" count=\"3\">" +
            ITEM_1+
            ITEM_2+
            ITEM_3 +
            "</question>" +
            "</securityQuestion>" +
            "</config>"


    const val nvrDeviceActiveUrl = "http://%s/activateDev"
    /**
     * Twelve %s slots in order: password type enum, that type again as attribute, password, SIRA,
     * timeZone, daylightSwitch, currentTime, date format, time format, videoType, localityCode,
     * ipcDefaultPwd. Sync settings, language, disabled secure e-mail, channel IP planning and
     * empty questions are fixed text that every activation sends.
     */
    const val nvrDeviceActiveXml =
        "<?xml version: \"1.0\" encoding=\"utf-8\" ?>" +
                "<request version=\"1.0\" " +
                "  systemType=\"NVMS-9000\" clientType=\"WEB\">" +
                "<token>null</token>" +
                "<types>" +
                "<passwordType>" +
                "<enum>%s</enum>" +
                "</passwordType>" +
                "</types>" +
                "<content>" +
                "<authInfo>" +
                "<password passwordType=\"%s\">%s</password>" +
                "</authInfo>" +
                "<SIRA>%s</SIRA>" +
                "<timeCfg>" +
                "<timezoneInfo>" +
                "<timeZone>%s</timeZone>" +
                "<daylightSwitch>%s</daylightSwitch>" +
                "</timezoneInfo>" +
                "<synchronizeInfo>" +
                "<type>manually</type>" +
                "<ntpServer>time.windows.com</ntpServer>" +
                "<currentTime>%s</currentTime>" +
                "<gpsBaudRate>115200</gpsBaudRate>" +
                "<ntpInterval>180</ntpInterval>" +
                "</synchronizeInfo>" +
                "<formatInfo>" +
                "<date>%s</date>" +
                "<time>%s</time>" +
                "</formatInfo>" +
                "</timeCfg>" +
                "<basicCfg>" +
                "<videoType>%s</videoType>" +
                "<localityCode>%s</localityCode>" +
                "<languageType>0x0409</languageType>" +
                "<ipcDefaultPwd>%s</ipcDefaultPwd>" +
                "<secureEMailCfg>" +
                "<switch>false</switch>" +
                "<email><![CDATA[]]></email>" +
                "</secureEMailCfg>" +
                "<channelIpPlanning>false</channelIpPlanning>" +
                "</basicCfg>" +
                "<questions>" +
                "</questions>" +
                "</content></request>"

    const val ipcDevicePasswordInfo = "http://%s/GetLoadInfo"
    /**
     * Same path as the line above with an _I suffix.
     */
    const val ipcDevicePasswordInfo_I = "http://%s/GetLoadInfo_I"

    const val nvrDeviceQueryPasswordSecurity = "http://%s/queryPasswordSecurity"
    /**
     * No slots, so only the URL needs formatting.
     */
    const val nvrDeviceQueryPasswordSecurityXml = "<?xml version: \"1.0\" encoding=\"utf-8\" ?>" +
            "<request version=\"1.0\" " +
            " systemType=\"NVMS-9000\" clientType=\"WEB\">" +
            "<token>null</token>" +
            "</request>"
}
