/*
 * Builds an editChlVideoParam request whose body is the NVRImageConfig's XML, nested inside a
 * cmdContent wrapper.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.xmlprocessor

import com.sdk.deviceaccess.cmd.pridemex.img.bean.NVRImageConfig
import connect.XmlCommand
import java.util.Locale

/**
 * [NvrEditChlVideoParamCmdRequest]
 *
 * editChlVideoParam
 * ---<br/>
 * **@param** [nvrImageConfig]  <br/>
 * ---
 */
class NvrEditChlVideoParamCmdRequest(val nvrImageConfig: NVRImageConfig) : XmlCommand {


    override fun buildRequest(): String {
        val cmdstr="editChlVideoParam"
        // The command name fills both cmdUrl and the inner url attribute. The inner attributes use
        // single quotes, unlike NvrEditChlVideoParamRequest.
        val  cmd = String.format(Locale.US,"<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
            cmdstr,
            cmdstr,
            nvrImageConfig.toXml()
        )
        return String.format(Locale.US,"<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",cmd)
    }

    /**
     * Returns 0 whatever the reply is.
     */
    override fun parseResponse(xml: String): Any? = 0

}
