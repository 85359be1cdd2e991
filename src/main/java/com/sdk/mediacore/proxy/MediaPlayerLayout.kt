/*
 * Abstract constraint-layout base that also implements the EventDispatcher interface.
 */
package com.sdk.mediacore.proxy

import android.content.Context

import androidx.constraintlayout.widget.ConstraintLayout

import event.EventDispatcher

abstract class MediaPlayerLayout(context: Context) :  EventDispatcher,ConstraintLayout(context) {
}
