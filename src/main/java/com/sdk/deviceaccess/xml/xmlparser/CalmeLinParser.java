/*
 * Abstract XmlDocumentParser subtype that only calls the superclass constructor.
 */
package com.sdk.deviceaccess.xml.xmlparser;

public abstract class CalmeLinParser extends XmlDocumentParser {

    public CalmeLinParser() {
        super();
    }

}
