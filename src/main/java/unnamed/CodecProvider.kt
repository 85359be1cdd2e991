package unnamed

import callbacks.Callback

internal object CodecProvider : Callback<Any> {
	override fun invoke(): Any {
		// Every call returns DelegatingMessageCodec itself; no codec is constructed here.
		return DelegatingMessageCodec
	}
}
