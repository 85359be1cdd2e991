package app.kotlin.compat

/** The proxy that the download manager creates once and shares among its tasks. */
class FfmpegProxy : FfmpegProxyImpl()
