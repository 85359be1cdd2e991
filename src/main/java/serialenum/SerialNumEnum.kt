package serialenum

/**
 * An enum that GsonUtils writes as the int serializenum gives and reads back through
 * deserializenum, called on any constant of the type.
 */
interface SerialNumEnum<T> {
    fun deserializenum(value: Int): T?

    fun serializenum(): Int
}
