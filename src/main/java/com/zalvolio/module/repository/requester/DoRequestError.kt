package com.zalvolio.module.repository.requester

// catch handler of doRequest: prints the error and rethrows it
internal fun Throwable.doRequestError(): Nothing {
	printStackTrace()
	// Rethrown so the failure still reaches the collector instead of ending here.
	throw this
}
