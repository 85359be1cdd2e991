/*
 * Pairs a node's GUID with 52 reserved bytes, for a fixed 68-byte size (16 + 52).
 */
package com.sdk.common.datadefine.mediautils.bean

// 定义一个结构体[节点ID],用于描述节点详细信息
class NodeID {
    var nodeID_GUID = GUID()         // 节点的GUID信息
    var bReserver = ByteArray(52)       // 保留字节

    // GetStructSize
    fun GetStructSize():Int {
        return 68
    }

}
