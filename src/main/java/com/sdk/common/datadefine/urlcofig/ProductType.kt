/*
 * Product kinds, each carrying its own common URL prefix string.
 */
package com.sdk.common.datadefine.urlcofig

enum class ProductType(val commUrlPrefix:String) {
    MAX("user"),
    VMS("vms")
}
