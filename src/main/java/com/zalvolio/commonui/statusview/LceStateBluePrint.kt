/*
 * Abstract base whose subclasses must implement setGoneIfNotNull; it holds no state.
 */
package com.zalvolio.commonui.statusview

/**
 *desc   : lce内容的约定方法
 */
abstract class LceStateBluePrint {

    abstract fun setGoneIfNotNull()

}
