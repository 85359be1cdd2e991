package com.sdk.deviceaccess.xml.xmlparser

/**
 * The XML text generated for one node or parser.
 */
typealias XmlEntity = String
