package serialenum

/**
 * Marks an enum that GsonUtils would write by name; no enum of the app carries it.
 */
interface SerializableEnumMarker
