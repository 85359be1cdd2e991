/*
 * Declares a type that nothing outside it can instantiate, because its only constructor is
 * private.
 */
package support

class DefaultArgsMarker private constructor()
