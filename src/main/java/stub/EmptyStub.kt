/*
 * Declares an internal singleton with no members or state.
 */
package stub

internal object EmptyStub
