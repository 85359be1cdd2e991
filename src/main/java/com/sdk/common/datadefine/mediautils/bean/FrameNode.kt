/*
 * A serializable record of a frame's channel, stream, index, key-frame flag and reply flag, which
 * cloneNode copies field by field into a new instance.
 */
package com.sdk.common.datadefine.mediautils.bean

import java.io.Serializable

class FrameNode : Serializable {
    var m_iChannel = 0
    var m_bkeyFrame = false
    var m_iFrameIndex = 0
    var m_iStreamID = 0
    var isReplyed = false

    constructor() {

    }

    /**
     * Returns an independent copy; all five fields are primitives, so later changes to either node
     * do not affect the other.
     */
    fun cloneNode(): FrameNode {
        val pNode = FrameNode()
        pNode.m_iChannel = m_iChannel
        pNode.m_bkeyFrame = m_bkeyFrame
        pNode.m_iFrameIndex = m_iFrameIndex
        pNode.m_iStreamID = m_iStreamID
        pNode.isReplyed = isReplyed
        return pNode
    }

    fun isKeyFrame():Boolean {
        return m_bkeyFrame
    }

    override fun toString(): String {
        return "FrameNode(m_iChannel=${m_iChannel}, m_bkeyFrame=${m_bkeyFrame}, m_iFrameIndex=${m_iFrameIndex}, m_iStreamID=${m_iStreamID}, isReplyed=${isReplyed})"
    }
}
