/*
 * Process-wide mutable product type, starting as MAX.
 */
package com.sdk.common.datadefine.urlcofig

object ProductConfig {
    var type = ProductType.MAX
}
