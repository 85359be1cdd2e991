package com.zalvolio.module.repository.requester

// catch handler of the response flow in doRequestOnIOWithUI: prints the error and rethrows it
internal fun Throwable.doRequestOnIoWithUiResponseError(): Nothing {
	printStackTrace()
	// Rethrown so the failure still reaches the collector instead of ending here.
	throw this
}
