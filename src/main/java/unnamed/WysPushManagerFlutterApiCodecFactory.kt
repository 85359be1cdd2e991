/*
 * Returns the DelegatingMessageCodec object, typed as Any, on every invocation.
 */
package unnamed

internal object WysPushManagerFlutterApiCodecFactory : () -> Any {
    override fun invoke(): Any = DelegatingMessageCodec
}
