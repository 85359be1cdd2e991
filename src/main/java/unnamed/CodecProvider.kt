/*
 * Callback that, when invoked, returns the DelegatingMessageCodec object as its value.
 */
package unnamed

import callbacks.Callback

internal object CodecProvider : Callback {
	override fun invoke(): Any {
		return DelegatingMessageCodec
	}
}
