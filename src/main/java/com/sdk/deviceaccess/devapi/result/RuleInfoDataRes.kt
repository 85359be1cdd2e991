/*
 * Holds one rule line or region as a list of points plus a direction string, both empty by
 * default.
 */
package com.sdk.deviceaccess.devapi.result

/**
 * region line items
 */
data class RuleInfoDataRes(var points: List<PointDataRes> = ArrayList(), var direction: String = "")
{
    override fun toString(): String
    {
        return "RuleInfoDataRes(points=$points, direction=$direction)"
    }

}
