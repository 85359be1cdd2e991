/*
 * Holds a file-private log tag string for this package.
 */
package com.beldevo.superlive2.sartuptask

private const val TAG = "LanguageStartupTask"
