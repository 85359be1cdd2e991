/*
 * Orders audio models by ascending dbTime, so sorting puts the earliest first.
 */
package com.sdk.covercacher.proxy

import com.sdk.covercacher.database.AudioFileModel

class AudioListComparator : Comparator<AudioFileModel> {
    override fun compare(o1: AudioFileModel, o2: AudioFileModel): Int {
        return compareValues(o1.dbTime, o2.dbTime)
    }
}
