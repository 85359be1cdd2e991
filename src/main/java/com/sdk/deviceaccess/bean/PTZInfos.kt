/*
 * Groups two nullable lists of PTZInfoCell entries, preset and cruise, both null until set.
 */
package com.sdk.deviceaccess.bean

class PTZInfos {
    var preset:List<PTZInfoCell>? = null;
    var cruise:List<PTZInfoCell>? = null;
}
