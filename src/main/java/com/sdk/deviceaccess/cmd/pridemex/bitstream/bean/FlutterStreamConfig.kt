/*
 * Converts video stream settings between this flat, editable form and two device models built from
 * XML nodes, one for IPC devices and one for NVR devices. The from methods fill this object's
 * fields with the stream chosen by streamType, and the to methods build new device configs from
 * those fields. A map in the companion, shared by all instances and keyed by device id, holds IPC
 * configs. toIPCBitStreamConfig reads the main stream item from that map when it sends a sub
 * stream, so the matching cacheIPCBitStreamConfig call must come first for the main stream to be
 * included.
 */
package com.sdk.deviceaccess.cmd.pridemex.bitstream.bean

import com.sdk.deviceaccess.xml.xmlparser.XmlIntNode
import com.sdk.deviceaccess.xml.xmlparser.XmlStringNode
import logging2.AppLogger

/**
 * Only streamType is required; every other field starts empty or zero until a from method or the
 * caller fills it. The NVR methods treat any streamType other than 1 as the sub stream, while the
 * IPC lookups match streamType as text.
 */
data class FlutterStreamConfig(
    var streamType: Int,         // 1 -> 主码流, 2 -> 子码流
    var resolution: String = "",            // 分辨率
    var bitRateType: String = "",           // 码流类型
    var frameRate: Int = 0,                 // 帧率
    var maxBitRate: Int = 0,                // 码流
    var encodeType: String = "",            // 编码类型
    var resolutionSelections: List<String> = mutableListOf(),   // 可选分辨率
    var bitRateTypeSelections: List<String> = mutableListOf(),   // 可选码流类型
    var resolutionFrameRateMap: Map<String, Int> = mapOf(),    // 分辨率和帧率的映射
    var maxBitRateSelections: List<Int> = mutableListOf(), // 设备支持的码流
    var encodeTypeSelections: List<String> = mutableListOf() // 设备支持的编码类型
) {

    companion object {
        /**
         * Holds one entry per device id, and caching again for the same id replaces the earlier
         * config.
         */
        private val IPC_BIT_STREAM_CONFIG_CACHE = hashMapOf<String, IPCBitStreamConfig>()

        /**
         * 缓存ipc码流配置
         */
        fun cacheIPCBitStreamConfig(devId: String, ipcBitStreamConfig: IPCBitStreamConfig) {
            IPC_BIT_STREAM_CONFIG_CACHE[devId] = ipcBitStreamConfig
        }

        /**
         * Returns null when nothing is cached for devId or when no stream item has id 1; if
         * several items have id 1, the first one wins.
         */
        fun getIPCMainBitStreamConfig(devId: String): IPCBitStreamConfigItem? {
            return IPC_BIT_STREAM_CONFIG_CACHE[devId]?.streams?.itemNodes?.find {
                it.id == 1
            }
        }

        fun updateIPCMainBitStreamConfig(devId: String, flutterStreamConfig: FlutterStreamConfig) {
            val ipcStreamConfigItem = getIPCMainBitStreamConfig(devId)
            // Edits the cached item in place and does nothing if there is no cached main item;
            // resolution is not written back.
            ipcStreamConfigItem?.let { streamConfig ->
                streamConfig.bitRateType.nodeValue(BitRateType.fromValue(flutterStreamConfig.bitRateType))
                streamConfig.frameRate.nodeValue(flutterStreamConfig.frameRate)
                streamConfig.maxBitRate.nodeValue(flutterStreamConfig.maxBitRate)
                streamConfig.encodeType.nodeValue(flutterStreamConfig.encodeType)
                // The selections are appended after any items the cached lists already hold.
                streamConfig.encodeTypeCaps.itemNodes.addAll(flutterStreamConfig.encodeTypeSelections.map {
                    XmlStringNode("item").apply { nodeValue(it) }
                })
                streamConfig.bitRateLists.itemNodes.addAll(flutterStreamConfig.maxBitRateSelections.map {
                    XmlIntNode("item").apply { nodeValue(it) }
                })
            }
        }
    }

    /**
     * 基于IPC码流配置转换为Flutter流配置
     */
    fun fromIPCBitStreamConfig(ipcBitStreamConfig: IPCBitStreamConfig) {
        AppLogger.logInfo(
            "FlutterStreamConfig",
            "fromIPCBitStreamConfig start: ${ipcBitStreamConfig.toXml()}"
        )
        // Picks the first stream whose name contains the streamType digit, so streamType 2 matches
        // "profile2", the name toIPCBitStreamConfig writes.
        val streamItem = ipcBitStreamConfig.streams.itemNodes.find {
            it.name.nodeValue?.contains(streamType.toString()) == true
        }
        // If no stream matches, these fields keep their previous values.
        streamItem?.let { sI ->
            resolution = sI.resolution.nodeValue ?: ""
            // The node holds a BitRateType object, and its type string is stored; a null value
            // gives an empty string.
            bitRateType = (sI.bitRateType.nodeValue as BitRateType?)?.type ?: ""
            frameRate = sI.frameRate.nodeValue ?: 0
            maxBitRate = sI.maxBitRate.nodeValue ?: 0
            encodeType = sI.encodeType.nodeValue ?: ""
            encodeTypeSelections =
                sI.encodeTypeCaps.itemNodes.map { t ->
                    t.nodeValue ?: ""
                }
            maxBitRateSelections = sI.bitRateLists.itemNodes.map {
                it.nodeValue ?: 0
            }
        }

        // Capabilities live in a separate list and are matched the same way, but through
        // streamName.
        val streamListItem = ipcBitStreamConfig.streamList.itemNodes.find {
            it.streamName.nodeValue?.contains(streamType.toString()) == true
        }
        streamListItem?.let { item ->
            resolutionSelections = item.resolutionCaps.itemNodes.map { it.nodeValue ?: "" }
            resolutionFrameRateMap =
                item.resolutionCaps.itemNodes.associate { (it.nodeValue ?: "") to (it.maxFrameRate()?.toIntOrNull() ?: 0) }
            // The bit rate type choices come from the fixed BitRateType list, not from the device.
            bitRateTypeSelections = BitRateType.allTypes()
        }

        AppLogger.logInfo("FlutterStreamConfig", "fromIPCBitStreamConfig end: $this")
    }


    fun fromNVRBitStreamConfig(chlIndex: Int, nvrBitStreamConfig: NVRBitStreamConfig) {
        AppLogger.logInfo(
            "FlutterStreamConfig",
            "fromNVRBitStreamConfig start: $chlIndex---> ${nvrBitStreamConfig.toXml()}"
        )
        // The channel is chosen by item id; if no item has the id chlIndex, nothing changes.
        val streamItem = nvrBitStreamConfig.content.itemNodes.find {
            it.id == chlIndex
        }
        streamItem?.let { item ->
            if (streamType == 1) {
                // The main stream is read from the ae node first, but the an block below
                // overwrites resolution, bit rate type, frame rate and bit rate.
                item.ae.let { node ->
                    resolution = node.res() ?: ""
                    bitRateType = node.bitType() ?: ""
                    // Frame rate and bit rate arrive as text, and text that is not numeric becomes
                    // 0.
                    frameRate = node.fps()?.toIntOrNull() ?: 0
                    maxBitRate = node.qoi()?.toIntOrNull() ?: 0
                }
                encodeType = item.main.enct() ?: ""
                // The comma list "H264,H265" gives ["H264", "H265"], while a null value gives a
                // list holding one empty string.
                encodeTypeSelections = (item.mainCaps.supEnct() ?: "").split(",")

                // Takes the first quality entry whose res is "0x0" or whose digital or analog
                // default flag is "0". Its text is a comma list of bit rates, so "512,1024" gives
                // [512, 1024]; if no entry matches, the list is empty.
                val res = item.mainStreamQualityCaps.itemNodes.find {
                    (it.res() == "0x0" || it.digitalDefault() == "0" || it.analogDefault() == "0")
                }
                maxBitRateSelections =
                    res?.nodeValue?.split(",")?.map { it.toIntOrNull() ?: 0 } ?: mutableListOf()

                resolutionSelections = (item.mainCaps.itemNodes.map { it.nodeValue ?: "" })
                resolutionFrameRateMap =
                    item.mainCaps.itemNodes.associate { (it.nodeValue ?: "") to (it.fps()?.toIntOrNull() ?: 0) }
                // The bit rate type choices come from the device's comma list, unlike the IPC
                // path, which uses fixed types.
                bitRateTypeSelections = ((item.mainCaps.bitType() ?: "").split(","))

                // 再以 an 节点的配置重新赋值
                item.an.let { node ->
                    resolution = node.res() ?: ""
                    bitRateType = node.bitType() ?: ""
                    frameRate = node.fps()?.toIntOrNull() ?: 0
                    maxBitRate = node.qoi()?.toIntOrNull() ?: 0
                }
                encodeType = item.main.enct() ?: ""
                encodeTypeSelections = (item.mainCaps.supEnct() ?: "").split(",")

                val qualityNode = item.mainStreamQualityCaps.itemNodes.find {
                    (it.res() == "0x0" || it.digitalDefault() == "0" || it.analogDefault() == "0")
                }
                maxBitRateSelections =
                    qualityNode?.nodeValue?.split(",")?.map { it.toIntOrNull() ?: 0 } ?: mutableListOf()

                resolutionSelections = (item.mainCaps.itemNodes.map { it.nodeValue ?: "" })
                resolutionFrameRateMap =
                    item.mainCaps.itemNodes.associate { (it.nodeValue ?: "") to (it.fps()?.toIntOrNull() ?: 0) }
                bitRateTypeSelections = ((item.mainCaps.bitType() ?: "").split(","))
            } else {
                // The sub stream takes its stream values and its encode type from the sub node
                // itself, while the main stream reads its encode type from the separate main node.
                item.sub.let { node ->
                    resolution = node.res() ?: ""
                    bitRateType = node.bitType() ?: ""
                    frameRate = node.fps()?.toIntOrNull() ?: 0
                    maxBitRate = node.qoi()?.toIntOrNull() ?: 0
                }
                encodeType = item.sub.enct() ?: ""
                encodeTypeSelections = (item.subCaps.supEnct() ?: "").split(",")

                val res = item.subStreamQualityCaps.itemNodes.find {
                    (it.res() == "0x0" || it.digitalDefault() == "0" || it.analogDefault() == "0")
                }
                maxBitRateSelections =
                    res?.nodeValue?.split(",")?.map { it.toIntOrNull() ?: 0 } ?: mutableListOf()

                resolutionSelections = (item.subCaps.itemNodes.map { it.nodeValue ?: "" })
                resolutionFrameRateMap =
                    item.subCaps.itemNodes.associate { (it.nodeValue ?: "") to (it.fps()?.toIntOrNull() ?: 0) }
                // Each sub stream list is built the same way as the main stream lists, but from
                // subCaps and subStreamQualityCaps.
                bitRateTypeSelections = ((item.subCaps.bitType() ?: "").split(","))
            }
        }
        AppLogger.logInfo("FlutterStreamConfig", "fromNVRBitStreamConfig end: $chlIndex---> $this")
    }

    /**
     * 基于Flutter码流配置转换为IPC流配置
     */
    fun toIPCBitStreamConfig(devId: String): IPCBitStreamConfig {
        AppLogger.logInfo("FlutterStreamConfig", "toIPCBitStreamConfig start: $this")
        val bitStreamConfig = IPCBitStreamConfig()
        // For a sub stream, the cached main item is added ahead of the sub item. Without a cache
        // entry, only the sub item is sent.
        if (streamType == 2) {
            // 子码流时一并带上缓存的主码流配置
            val ipcMainBitStreamConfig = FlutterStreamConfig.getIPCMainBitStreamConfig(devId)
            ipcMainBitStreamConfig?.let {
                bitStreamConfig.streams.itemNodes.add(ipcMainBitStreamConfig)
            }
        }
        // The item id and the profile name both come from streamType, so streamType 2 gives id 2
        // and the name "profile2".
        bitStreamConfig.streams.itemNodes.add(IPCBitStreamConfigItem(streamType).apply {
            name.nodeValue("profile$streamType")
            resolution.nodeValue(this@FlutterStreamConfig.resolution)
            bitRateType.nodeValue(BitRateType.fromValue(this@FlutterStreamConfig.bitRateType))
            frameRate.nodeValue(this@FlutterStreamConfig.frameRate)
            maxBitRate.nodeValue(this@FlutterStreamConfig.maxBitRate)
            encodeType.nodeValue(this@FlutterStreamConfig.encodeType)
            // The selections are added as item child nodes, in the same form that
            // fromIPCBitStreamConfig reads back.
            encodeTypeCaps.itemNodes.addAll(this@FlutterStreamConfig.encodeTypeSelections.map {
                XmlStringNode("item").apply { nodeValue(it) }
            })
            bitRateLists.itemNodes.addAll(this@FlutterStreamConfig.maxBitRateSelections.map {
                XmlIntNode("item").apply { nodeValue(it) }
            })
        })
        AppLogger.logInfo(
            "FlutterStreamConfig",
            "toIPCBitStreamConfig end: ${bitStreamConfig.toXml()}"
        )
        return bitStreamConfig
    }

    /**
     * 基于Flutter码流配置转换为NVR流配置
     */
    fun toNVRBitStreamConfig(channelList: List<Long>): NVRBitStreamConfig {
        AppLogger.logInfo("FlutterStreamConfig", "toNVRBitStreamConfig start: $this")
        val bitStreamConfig = NVRBitStreamConfig()
        // Builds one item per channel id, with each Long narrowed to Int; every channel receives
        // the same settings.
        bitStreamConfig.content.itemNodes.addAll(channelList.map {
            NVRBitStreamConfigItem(id = it.toInt()).apply {
                if (streamType == 1) {
                    // For the main stream, the ae and an nodes get identical values, and audio is
                    // always set to "ON". nodeValue("") gives each node an empty text body, and
                    // the values are carried as attributes.
                    ae.nodeValue("")
                    ae.res(this@FlutterStreamConfig.resolution)
                    ae.fps(this@FlutterStreamConfig.frameRate.toString())
                    ae.qoi(this@FlutterStreamConfig.maxBitRate.toString())
                    ae.audio("ON")
                    ae.bitType(this@FlutterStreamConfig.bitRateType)

                    an.nodeValue("")
                    an.res(this@FlutterStreamConfig.resolution)
                    an.fps(this@FlutterStreamConfig.frameRate.toString())
                    an.qoi(this@FlutterStreamConfig.maxBitRate.toString())
                    an.audio("ON")
                    an.bitType(this@FlutterStreamConfig.bitRateType)

                    // The main stream's encode type goes on the main node, which is where
                    // fromNVRBitStreamConfig reads it.
                    main.enct(this@FlutterStreamConfig.encodeType)
                    main.nodeValue("")
                } else {
                    sub.nodeValue("")
                    sub.res(this@FlutterStreamConfig.resolution)
                    sub.fps(this@FlutterStreamConfig.frameRate.toString())
                    sub.qoi(this@FlutterStreamConfig.maxBitRate.toString())
                    sub.audio("ON")
                    sub.bitType(this@FlutterStreamConfig.bitRateType)
                    // For the sub stream, the encode type is set on the sub node itself, matching
                    // the sub branch of fromNVRBitStreamConfig.
                    sub.enct(this@FlutterStreamConfig.encodeType)
                }
            }
        })
        AppLogger.logInfo(
            "FlutterStreamConfig",
            "toNVRBitStreamConfig end: ${bitStreamConfig.toXml()}"
        )
        return bitStreamConfig
    }
}
