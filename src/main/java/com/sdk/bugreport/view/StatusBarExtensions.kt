/*
 * Extension shortcuts that let an AppCompatActivity call StatusBarUtils.setColor and
 * setTranslucent on itself. Both default the alpha to 0 rather than
 * StatusBarUtils.DEFAULT_STATUS_BAR_ALPHA, so the color stays undarkened and the overlay stays
 * invisible.
 */
@file:JvmName("StatusBarUtilsKt")

package com.sdk.bugreport.view

import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import androidx.appcompat.app.AppCompatActivity

fun AppCompatActivity.setBugreportStatusBarColor(
    @ColorInt color: Int,
    @IntRange(from = 0, to = 255) statusBarAlpha: Int = 0,
) {
    StatusBarUtils.setColor(this, color, statusBarAlpha)
}

fun AppCompatActivity.setBugreportTranslucent(
    @IntRange(from = 0, to = 255) statusBarAlpha: Int = 0,
    fitLandscape: Boolean = false,
    immersive: Boolean = false,
    darkMode: Boolean = false,
    transNavigationBar: Boolean = false
) {
    StatusBarUtils.setTranslucent(
        this, statusBarAlpha, fitLandscape, immersive, darkMode, transNavigationBar
    )
}
