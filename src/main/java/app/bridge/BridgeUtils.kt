/*
 * Declares an empty singleton object with no members.
 */
package app.bridge

object BridgeUtils
