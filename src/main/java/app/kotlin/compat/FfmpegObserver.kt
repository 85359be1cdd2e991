package app.kotlin.compat

/** The owner of a recorder (a download task), kept in its DecodeBean. */
interface FfmpegObserver
