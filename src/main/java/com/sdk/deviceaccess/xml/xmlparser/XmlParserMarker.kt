/*
 * Declares an empty internal class with no members or behaviour.
 */
package com.sdk.deviceaccess.xml.xmlparser

internal class XmlParserMarker
