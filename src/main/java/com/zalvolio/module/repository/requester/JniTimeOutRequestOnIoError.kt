package com.zalvolio.module.repository.requester

// catch handler of doJNITimeOutRequestOnIO: prints the error and rethrows it
internal fun Throwable.jniTimeOutRequestOnIoError(): Nothing {
	printStackTrace()
	// Rethrown so the failure still reaches the collector instead of ending here.
	throw this
}
