/*
 * Plain holder for a node GUID, a detection type and a FileTime, with no behaviour.
 */
package com.sdk.common.datadefine.mediautils.bean

class TargetFollowingExInfo {

    var nodeGUID : GUID? = null

    var dwDetectType : Int? = 0

    var ftTime : FileTime? = null

}
