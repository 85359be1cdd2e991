/*
 * Sealed base for bit-stream configs, parsed per channel through ChannelXmlParser.
 */
package com.sdk.deviceaccess.cmd.pridemex.bitstream.bean

import com.sdk.deviceaccess.xml.xmlparser.ChannelXmlParser

sealed class BitStreamConfig : ChannelXmlParser() {

}
