package com.beldevo.superlive2

/**
 * Runs when the crash report upload from the launch screen fails: the launch carries on to the main
 * screen.
 */
class CrashCommitCallback(private val activity: LaunchActivity) : () -> Unit {
    override fun invoke() {
        activity.startMainActivity()
    }
}
