/*
 * Area entry with an ascending sort index, a name and an address, open for subclassing.
 */
package com.sdk.common.datadefine.urlcofig

open class DomainBean {
    var sortIndex:Int?=0    //区域升序index
    var id:String?=null //区域名
    var domain:String?=null //地址
}
