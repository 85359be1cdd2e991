package unnamed

import callbacks.Callback

object CodecCallback : Callback {
    /**
     * Returns DelegatingMessageCodec typed as Any, as the Callback override requires.
     */
    override fun invoke(): Any = DelegatingMessageCodec
}
