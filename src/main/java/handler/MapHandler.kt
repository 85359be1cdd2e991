package handler

import callbacks.ResultCallback2

/**
 * Serves one request given as a map of the channel's arguments; result gets the code and the data.
 */
interface MapHandler {
    fun handle(map: Map<*, *>, result: ResultCallback2)
}
