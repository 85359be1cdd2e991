/*
 * Empty class whose private constructor stops other code from creating instances.
 */
package com.beldevo.superlive2

class StubCompanion private constructor()
