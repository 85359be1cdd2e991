/*
 * Mutable address parts, namely a prefix, a full form and a port, all nullable.
 */
package com.sdk.common.datadefine.urlcofig

class UrlBean {
    var prefix:String?=null //前缀
    var all:String?=null
    var port:String?=null   //端口
}
