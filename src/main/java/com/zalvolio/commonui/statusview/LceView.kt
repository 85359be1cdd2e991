package com.zalvolio.commonui.statusview

/**
 *desc   : 根据不同状态显示对应的ui
 * 注意要处理ui操作在主线程执行
 */
interface LceView<in L : LceStatusProperty, in E : LceStatusProperty, in M : LceStatusProperty> {

    //显示当前的内容显示状态
    fun showContent()

    //显示当前的加载中的状态的ui
    fun showLoading(lceLoadingProperty: L)

    //显示当前空状态的ui
    fun showEmpty(lceEmptyProperty: M)

    //显示当前加载失败的状态的ui
    fun showError(lceErrorProperty: E)

}
