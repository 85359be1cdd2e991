/*
 * Abstract XmlDocumentParser subtype that only calls the superclass constructor.
 */
package com.sdk.deviceaccess.xml.xmlparser;

public abstract class ChannelXmlParser extends XmlDocumentParser {

    public ChannelXmlParser() {
        super();
    }

}
