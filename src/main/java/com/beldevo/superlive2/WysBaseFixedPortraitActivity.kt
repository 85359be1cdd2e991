/*
 * A WysBaseActivity subclass with no members of its own.
 */
package com.beldevo.superlive2

class WysBaseFixedPortraitActivity : WysBaseActivity() {
}
