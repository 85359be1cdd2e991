/*
 * Wraps an element annotated with JsBridgeMethod, copying its name and needData values at
 * construction.
 */
package com.beldevo.lib_processor.bean

import annotation.JsBridgeMethod
import javax.lang.model.element.Element
import javax.lang.model.util.Elements

data class JCallElement(override val element: Element, override val elementUtils: Elements): JAnnotationElement(element, elementUtils) {
    /**
     * The element must carry JsBridgeMethod, or getAnnotation returns null and construction
     * throws.
     */
    val callName: String = element.getAnnotation(JsBridgeMethod::class.java).name
    val callNeedData: Boolean = element.getAnnotation(JsBridgeMethod::class.java).needData

    override fun toString(): String =
        "JCallElement(element=$element, elementUtils=$elementUtils, callName='$callName', callNeedData=$callNeedData) " + super.toString()
}
