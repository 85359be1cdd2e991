package app.history

/**
 * What a push-v1 history pull hands its messages to: the push message database of the user who
 * asked for them.
 */
interface HistoryMsgCallback
