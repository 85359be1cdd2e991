/*
 * Holds one API domain with the area names it serves and a default marker.
 */
package com.sdk.common.datadefine.urlcofig

/**
 * api域名
 */
class AreaDomainBean {
    var areas: MutableList<String> = ArrayList()
    var domain:String="" //地址
    var default:String?=""   //默认
}
