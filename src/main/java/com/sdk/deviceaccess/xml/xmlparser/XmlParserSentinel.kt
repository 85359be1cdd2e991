/*
 * Declares an empty internal class whose constructor is visible only within the module.
 */
package com.sdk.deviceaccess.xml.xmlparser

internal class XmlParserSentinel internal constructor()
