/*
 * Returns the LabeledValueCodec object, typed as Any, each time it is invoked.
 */
package unnamed

internal object WysPurchaseInterfaceCodecFactory : () -> Any {
    override fun invoke(): Any = LabeledValueCodec
}
