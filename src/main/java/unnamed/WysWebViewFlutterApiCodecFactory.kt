/*
 * Returns WebViewActionHandleTypeCodec.INSTANCE as Any, the same object the host API factory
 * returns.
 */
package unnamed

internal object WysWebViewFlutterApiCodecFactory : () -> Any {
    override fun invoke(): Any = WebViewActionHandleTypeCodec.INSTANCE
}
