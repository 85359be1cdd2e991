package com.sdk.deviceaccess.cons

/**
 * The answer to a doorbell call; value is the action sent in the videotalk request.
 */
enum class DoorRingReplyType(val value: String) {
    Ring("ring"), Busy("busy"), Reject("reject"), Connect("connect"), Bye("bye")
}
