/*
 * Eight directions, each carrying an integer code from 1 to 8, with UP as 3 and DOWN as 4.
 */
package com.sdk.mediacore.bean

enum class DirectionType(var type: Int) {
    /**
     * 左
     */
    LEFT(1),

    /**
     * 右
     */
    RIGHT(2),

    UP(3),

    DOWN(4),

    /**
     * 左上
     */
    LEFT_UP(5),

    /**
     * 左下
     */
    LEFT_DOWN(6),

    /**
     * 右上
     */
    RIGHT_UP(7),

    /**
     * 右下
     */
    RIGHT_DOWN(8)
}
