/*
 * Returns WebViewActionHandleTypeCodec.INSTANCE as Any, the same object the Flutter API factory
 * returns.
 */
package unnamed

internal object WysWebViewHostApiCodecFactory : () -> Any {
    override fun invoke(): Any = WebViewActionHandleTypeCodec.INSTANCE
}
