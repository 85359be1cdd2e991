package com.sdk.mediacore.video.presenter

/**
 * Player event commands (arg1 of a what=1048578 message) that the presenters send.
 */
object MsgConstant {
    /** VR orientation as a touch: a Bundle of float_pitch, float_roll, float_head and float_key_z. */
    const val MSG_SET_TOUCH = 1052685
}
