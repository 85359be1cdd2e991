/*
 * Declares a class with an empty body whose only constructor is private, so no instance can be
 * created.
 */
package com.sdk.devicemanager.impl

class NoInstanceHolder private constructor()
