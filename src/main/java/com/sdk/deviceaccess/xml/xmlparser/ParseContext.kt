/*
 * Wraps a string-keyed HashMap of arbitrary values, holding the caller's own map.
 */
package com.sdk.deviceaccess.xml.xmlparser

import java.util.HashMap

class ParseContext(val context:HashMap<String, Any>) {

    companion object {
    }
}
