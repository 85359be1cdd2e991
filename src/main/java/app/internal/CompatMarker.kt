/*
 * Declares an empty marker class with no members or behaviour.
 */
package app.internal

class CompatMarker
