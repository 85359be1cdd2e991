package com.beldevo.superlive2.route

import android.content.Intent

// Default onIntent callback: leaves the intent unchanged
object NoOpIntentCallback : Function1<Intent, Unit> {
    override fun invoke(intent: Intent) {
    }
}
