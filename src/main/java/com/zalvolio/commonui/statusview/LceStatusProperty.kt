package com.zalvolio.commonui.statusview

/**
 *desc   : 状态属性
 */
abstract class LceStatusProperty
