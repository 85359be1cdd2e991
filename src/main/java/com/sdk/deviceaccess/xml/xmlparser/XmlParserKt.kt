/*
 * Helpers that let XmlDocumentParser beans read typed values from DOM nodes and carry two device
 * flags, isDevNvr and isNewFishEyeIPC, from one parser to another. createContext copies a parser's
 * flags into a map under those keys. applyContext writes them back, using false for anything
 * missing. newConfiguredElement builds a child parser by reflection, applies the map to it and
 * only then hands it to a callback. The readers fall back to null, false or a default when the tag
 * is absent or its text does not parse.
 */
package com.sdk.deviceaccess.xml.xmlparser

import org.w3c.dom.Node
import net.melnerex.XmlUtils

/**
 * Returns an empty string when target is null; otherwise the receiver's two flags are copied onto
 * target before target.toXml() runs.
 */
fun XmlDocumentParser.toXmlWithContext(target: XmlDocumentParser?): String {
    return target?.let {
        val context = createContext()
        val parseContext = ParseContext(context)
        applyContext(target, parseContext.context)
        it.toXml()
    }.orEmpty()
}

fun String.joinNonBlankLines(): String {
    // Drops empty and whitespace-only lines and rejoins with \n, so "a\n  \nb\n" becomes "a\nb".
    return this.lines()
        .filter { it.isNotBlank() }
        .joinToString("\n")
}

internal fun <T : XmlDocumentParser> parseChildElement(
    parser: XmlDocumentParser,
    parentNode: Node,
    childClass: Class<T>
): T? {
    // The result is child.element after newConfiguredElement returns; it starts null, so null
    // comes back unless the callback sets it.
    val child = kotlin.jvm.internal.Ref.ObjectRef<XmlDocumentParser>()
    val context = parser.createContext()
    val parseContext = ParseContext(context)
    parseContext.newConfiguredElement(childClass, ChildElementParser(parentNode, child))
    // Class.cast throws ClassCastException if the stored element is not an instance of childClass.
    return child.element?.let(childClass::cast)
}

fun applyContext(parser: XmlDocumentParser, context: HashMap<String, Any>) {
    // Absent keys or non-Boolean values fall back to false, so an empty map clears both flags.
    parser.setDevNvr(context["isDevNvr"] as? Boolean ?: false)
    parser.setNewFishEyeIPC(context["isNewFishEyeIPC"] as? Boolean ?: false)
}

internal fun getBoolean(parentNode: Node, tag: String): Boolean {
    // toBooleanStrictOrNull accepts only the exact text true or false, so True, 1 or a missing tag
    // all give false.
    return XmlUtils.findFirstElement(parentNode, tag)
        ?.let { XmlUtils.getTextOrEmpty(it).toBooleanStrictOrNull() } ?: false
}

internal fun getIntOrDefault(parentNode: Node, tag: String, default: Int): Int {
    return getIntOrNull(parentNode, tag) ?: default
}

internal fun getIntOrNull(parentNode: Node, tag: String): Int? {
    // Text that toIntOrNull cannot parse, such as 12a or a number beyond Int range, gives null
    // just as a missing tag does.
    return XmlUtils.findFirstElement(parentNode, tag)
        ?.let { XmlUtils.getTextOrEmpty(it).toIntOrNull() }
}

internal fun getStringOrNull(parentNode: Node, tag: String): String? {
    return XmlUtils.findFirstElement(parentNode, tag)
        ?.let { XmlUtils.getTextOrEmpty(it) }
}

/**
 * Falls back to default whenever getStringOrNull gives null, as it does for a tag that is not
 * found.
 */
internal fun getStringOrDefault(parentNode: Node, tag: String, default: String): String {
    return getStringOrNull(parentNode, tag) ?: default
}

internal fun XmlDocumentParser.findNodeInRoot(node: Node): Node? {
    // rootElement is used as a tag name, so a node that already carries that name is returned as
    // it is.
    return findNodeByName(node, this.rootElement)
}

fun selectFirstNode(xml: String, tag: String): Node? {
    val list = XmlUtils.parseElementsByTag(xml, tag)
    // Null both when parsing yields no list and when the list is empty, since NodeList.item
    // returns null for an index out of range.
    return list?.item(0)
}

fun findNodeByName(node: Node, target: String): Node? {
    // The node's own name is checked first, so a node already named target is returned without a
    // search.
    return if (node.nodeName == target) {
        node
    } else {
        XmlUtils.findFirstElement(node, target)
    }
}

internal fun ParseContext.newConfiguredElement(
    childClass: Class<out XmlDocumentParser>,
    callback: (XmlDocumentParser) -> Unit
): XmlDocumentParser {
    // childClass must declare a no-argument constructor, or reflection throws
    // NoSuchMethodException.
    val element =
        childClass.getDeclaredConstructor().newInstance() as XmlDocumentParser
    // Flags are applied before the callback runs, so the callback already sees them.
    applyContext(element, this.context)
    callback.invoke(element)
    return element
}

internal fun XmlDocumentParser.createContext(): HashMap<String, Any> {
    // These keys must match the ones applyContext reads, or the flags quietly turn false there.
    return hashMapOf<String, Any>().also {
        it["isDevNvr"] = isDevNvr()
        it["isNewFishEyeIPC"] = isNewFishEyeIPC()
    }
}

fun createDefaultContext(
    flag: Int = 0
): HashMap<String, Any> {
    // Only bit 0 of flag counts: flag 3 gives 3 and 1 = 1, so isDevNvr is true, while flag 2 gives
    // 0 and false; isNewFishEyeIPC is false whatever flag holds.
    val isDevNvr = (flag and 0x01) != 0
    return hashMapOf<String, Any>().also {
        it["isDevNvr"] = isDevNvr
        it["isNewFishEyeIPC"] = false
    }
}

/**
 * A new clazz parser with this context's flags, set up by configurator.
 */
internal fun <T : XmlDocumentParser> ParseContext.parseXml(clazz: Class<T>, configurator: T.() -> Unit): T =
    clazz.cast(newConfiguredElement(clazz) { clazz.cast(it).configurator() })

// The beans call the readers above both on a node and with the node as first argument, and
// call parseChildElement, findNodeInRoot and toXmlWithContext with the parser first.
@JvmName("getBooleanOf")
internal fun Node.getBoolean(tag: String): Boolean = getBoolean(this, tag)

@JvmName("getIntOrDefaultOf")
internal fun Node.getIntOrDefault(tag: String, default: Int): Int = getIntOrDefault(this, tag, default)

@JvmName("getIntOrNullOf")
internal fun Node.getIntOrNull(tag: String): Int? = getIntOrNull(this, tag)

@JvmName("getStringOrNullOf")
internal fun Node.getStringOrNull(tag: String): String? = getStringOrNull(this, tag)

@JvmName("getStringOrDefaultOf")
internal fun Node.getStringOrDefault(tag: String, default: String): String = getStringOrDefault(this, tag, default)

@JvmName("parseChildElementOf")
internal fun <T : XmlDocumentParser> XmlDocumentParser.parseChildElement(parentNode: Node, childClass: Class<T>): T? =
    parseChildElement(this, parentNode, childClass)

@JvmName("findNodeInRootOf")
internal fun findNodeInRoot(parser: XmlDocumentParser, node: Node): Node? = parser.findNodeInRoot(node)

@JvmName("toXmlWithContextOf")
fun toXmlWithContext(parser: XmlDocumentParser, target: XmlDocumentParser?): String = parser.toXmlWithContext(target)

/**
 * Despite its name this runs context.parseXml, so it behaves exactly like the function below it.
 */
@JvmName("newConfiguredElementOf")
internal fun <T : XmlDocumentParser> newConfiguredElement(context: ParseContext, clazz: Class<T>, configurator: T.() -> Unit): T =
    context.parseXml(clazz, configurator)

@JvmName("parseXmlOf")
internal fun <T : XmlDocumentParser> parseXml(context: ParseContext, clazz: Class<T>, configurator: T.() -> Unit): T =
    context.parseXml(clazz, configurator)
