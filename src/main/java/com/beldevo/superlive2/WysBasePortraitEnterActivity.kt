package com.beldevo.superlive2

class WysBasePortraitEnterActivity : WysBaseActivity() {
    companion object {
        /**
         * These routes get the sensor listener but open locked portrait, since they are absent
         * from supportOrientationPages.
         */
        val portraitEnterPages: Array<String> = arrayOf(
            "video/messagePlayback"
        )

        /** Orientation routes that open in WysBaseActivity itself rather than entering portrait; none. */
        val landscapeEnterPages: Array<String> = arrayOf()
    }
}
