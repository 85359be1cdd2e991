/*
 * Declares an empty class whose empty companion object can host extension members on
 * StateHolder.Companion.
 */
package app.state

class StateHolder {

    companion object
}
