/*
 * Declares a class whose only constructor is private, so other code cannot create it.
 */
package com.sdk.covercacher.impl

class CoverCacherDefaults private constructor()
