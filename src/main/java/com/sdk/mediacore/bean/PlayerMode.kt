/*
 * Player modes, each with an integer type equal to the number in its name and two drawable
 * resource ids, one for the plain icon and one for its on state.
 */
package com.sdk.mediacore.bean

import com.sdk.mediacore.R

enum class PlayerMode(val type: Int,val sourceId: Int, val sourceOnId: Int) {
    /**
     * Every mode uses the same two drawables, so the icon alone does not tell one mode from
     * another.
     */
    ONE(
        1,
        R.drawable.channelone_circlebg,
        R.drawable.channelone_circlebg_on
    ),
    TWO(
        2,
        R.drawable.channelone_circlebg,
        R.drawable.channelone_circlebg_on
    ),
    FOUR(
            4,
            R.drawable.channelone_circlebg,
            R.drawable.channelone_circlebg_on
    ),
    SIX(
        6,
        R.drawable.channelone_circlebg,
        R.drawable.channelone_circlebg_on
    ),
    EIGHT(
        8,
        R.drawable.channelone_circlebg,
        R.drawable.channelone_circlebg_on
    ),
    NINE(
        9,
        R.drawable.channelone_circlebg,
        R.drawable.channelone_circlebg_on
    ),
    THIRTEEN(
        13,
        R.drawable.channelone_circlebg,
        R.drawable.channelone_circlebg_on
    ),
    SIXTEEN(
        16,
        R.drawable.channelone_circlebg,
        R.drawable.channelone_circlebg_on
    )

}
