package com.sdk.deviceaccess.cmd.pridemex.osd.bean

import util.range.d_2

/**
 * Each instance gets its own default range object unless one is passed in.
 */
data class CoordinateWithRange(
    var value: Int,
    var range: d_2 = d_2(0, 10001, 1)
)
