/*
 * Declares an empty class whose empty companion object can host extension members on
 * ConfigHolder.Companion.
 */
package app.config

class ConfigHolder {

    companion object
}
