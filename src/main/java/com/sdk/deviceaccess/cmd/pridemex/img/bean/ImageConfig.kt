/*
 * Holds one channel's image settings and converts them between a device XML node and an XML text
 * fragment. The four XmlIntNode fields parse and render themselves. Nested settings go through
 * parseChildElement with their own config classes, and single-value settings are read as element
 * text and mapped by each type's fromValue. fromXmlNode fills every property after a canParse
 * check, toXml writes only the properties that are not null, and fromFactory copies every property
 * from a Factory instance. Factory is the nested concrete subclass declared here.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

import com.sdk.deviceaccess.xml.xmlparser.ChannelXmlParser
import com.sdk.deviceaccess.xml.xmlparser.XmlIntNode
import com.sdk.deviceaccess.xml.xmlparser.getBoolean
import com.sdk.deviceaccess.xml.xmlparser.getIntOrDefault
import com.sdk.deviceaccess.xml.xmlparser.getStringOrDefault
import com.sdk.deviceaccess.xml.xmlparser.joinNonBlankLines
import com.sdk.deviceaccess.xml.xmlparser.parseChildElement
import logging2.AppLogger
import net.melnerex.XmlUtils
import org.w3c.dom.Node

/**
 * 图像设置
 * */
sealed class ImageConfig(
    /**
     * <bright type="uint8" >55</bright>
     * 亮度
     * */
    var bright: XmlIntNode = XmlIntNode(
        name = "bright",
        type = "uint8"
    ),
    /**
     * <contrast type="uint8" >55</contrast>
     * 对比度
     * */
    var contrast: XmlIntNode = XmlIntNode(
        name = "contrast",
        type = "uint8"
    ),
    /**
     * <hue type="uint8" >55</hue>
     * 色度
     * */
    var hue: XmlIntNode = XmlIntNode(
        name = "hue",
        type = "uint8"
    ),
    /**
     * <saturation type="uint8" >55</saturation>
     * 饱和度
     * */
    var saturation: XmlIntNode = XmlIntNode(
        name = "saturation",
        type = "uint8"
    ),
    /**
     * 锐度
     * */
    var sharpen: SharpenImgConfig? = null,
    /**
     * 去噪
     * */
    var denoise: DenoiseImgConfig? = null,
    var cfgFile: ConfigFileType? = null,
    /**
     * 电源频率
     * */
    var frequency: Frequency? = null,
    /**
     * 旋转模式
     * */
    var imageRotao: ImageRotaMode? = null,
    /**
     * 雾气调节
     * */
    var fogReduction: FogReductionImgConfig? = null,
    /**
     * 防闪烁
     * */
    var antiflicker: AntiflickerMode? = null,
    /**
     * 夜视模式
     * */
    var infraredMode: InfraredMode? = null,
    /**
     * 红外灯亮度调节
     * */
    var irLightBright: Int? = null,
    /**
     * 增益控制
     * */
    var gainImgConfig: GainImgConfig? = null,
    /**
     * 白平衡
     * */
    var whiteBalanceImgConfig: WhiteBalanceImgConfig? = null,
    /**
     * 镜像
     * */
    var mirrorSwitch: Boolean? = null,
    /**
     * 翻转
     * */
    var flipSwitch: Boolean? = null,
    /**
     * 日夜转换（ICR）模式
     * */
    var irCutMode: IRCutMode? = null,
    /**
     * 日夜转换延时
     * */
    var iRCutDelayTime: Int? = null,
    var irCutDayTime: String? = null,
    var irCutNightTime: String? = null,
    /**
     * 日夜转换灵敏度
     * */
    var irCutConvSen: IRCutConvSen? = null,
    /**
     * 背光补偿
     * */
    var backlightCompensation: BacklightCompensationImgConfig? = null,
    var smartIRImgConfig: SmartIRImgConfig? = null,
    var ballSmartIRImgConfig: BallSmartIRImgConfig? = null,
    /**
     * 曝光
     * */
    var shutterImgConfig: ShutterImgConfig? = null,
    /**
     * 畸变矫正
     * */
    var ldcImgConfig: LDCImgConfig? = null,
    /**
     * 宽动态
     * */
    var wdrImgConfig: WDRImgConfig? = null,
    /**
     * 图像抑制
     * */
    var overExposureImgConfig: ImageOverExposureImgConfig? = null,
    /**
     * 白光灯
     * */
    var whiteLightImgConfig: WhiteLightImgConfig? = null,
    /**
     * HFR 开关
     * */
    var hfr: Boolean? = null,
    /**
     * 电平曝光
     * */
    var autoExposureImgConfig: AutoExposureImgConfig? = null,
    /**
     * 光源
     * */
    var illuminationMode: IlluminationMode? = null,
) : ChannelXmlParser() {
    // Assigns each property by reference, with no copying, so afterwards this object and the
    // factory hold the same XmlIntNode and nested config objects. Any property added to the class
    // must also be added here, or it will keep its old value.
    fun fromFactory(factory: Factory) {
        bright = factory.bright
        contrast = factory.contrast
        hue = factory.hue
        saturation = factory.saturation
        sharpen = factory.sharpen
        denoise = factory.denoise
        cfgFile = factory.cfgFile
        frequency = factory.frequency
        imageRotao = factory.imageRotao
        fogReduction = factory.fogReduction
        antiflicker = factory.antiflicker

        infraredMode = factory.infraredMode
        irLightBright = factory.irLightBright
        gainImgConfig = factory.gainImgConfig
        whiteBalanceImgConfig = factory.whiteBalanceImgConfig
        mirrorSwitch = factory.mirrorSwitch
        flipSwitch = factory.flipSwitch
        irCutMode = factory.irCutMode
        iRCutDelayTime = factory.iRCutDelayTime
        irCutDayTime = factory.irCutDayTime
        irCutNightTime = factory.irCutNightTime
        irCutConvSen = factory.irCutConvSen
        backlightCompensation = factory.backlightCompensation
        smartIRImgConfig = factory.smartIRImgConfig
        ballSmartIRImgConfig = factory.ballSmartIRImgConfig
        shutterImgConfig = factory.shutterImgConfig
        ldcImgConfig = factory.ldcImgConfig
        wdrImgConfig = factory.wdrImgConfig
        overExposureImgConfig = factory.overExposureImgConfig
        whiteLightImgConfig = factory.whiteLightImgConfig
        hfr = factory.hfr
        autoExposureImgConfig = factory.autoExposureImgConfig
        illuminationMode = factory.illuminationMode

    }

    // Reads every property from the given node. Properties whose element is missing end up with
    // whatever the helper returns for absence, which replaces any earlier value.
    override fun fromXmlNode(node: Node) {
        val LOG_TAG = XmlUtils.LOG_TAG

        // The node is turned into text only for the canParse check below.
        val xml = XmlUtils.nodeToString(node)

        // When the check fails, the method logs and returns before any assignment, so all
        // properties keep their previous values.
        if (!canParse(xml)) {
            val parserName = getParserName()
            AppLogger.logError("XmlParser", "${getParserName()} can not parse!")
            return
        }


        // The four int nodes are parsed in place rather than replaced, so they keep the name and
        // type given in the constructor defaults.
        bright.parseNode(node)
        contrast.parseNode(node)
        hue.parseNode(node)
        saturation.parseNode(node)
        // The nullable cast passes a null result through, so a missing child leaves the property
        // null. A non-null result of another class would throw ClassCastException.
        sharpen = parseChildElement(node, SharpenImgConfig::class.java) as SharpenImgConfig?
        denoise = parseChildElement(node, DenoiseImgConfig::class.java) as DenoiseImgConfig?
        cfgFile = ConfigFileType.fromValue(getStringOrDefault(node, "cfgFile", ""))
        // Single-value settings read the element text with an empty-string default and leave the
        // mapping to fromValue. The numeric ones, irLightBright and IRCutDelayTime, are trimmed
        // and converted with toIntOrNull, so text such as "abc" becomes null and toXml later omits
        // it.
        frequency = Frequency.fromValue(getStringOrDefault(node, "frequency", ""))
        imageRotao = ImageRotaMode.fromValue(getStringOrDefault(node, "imageRotao", ""))
        fogReduction =
            parseChildElement(node, FogReductionImgConfig::class.java) as FogReductionImgConfig?
        antiflicker = AntiflickerMode.fromValue(getStringOrDefault(node, "antiflicker", ""))
        //夜视模式
        infraredMode = InfraredMode.fromValue(getStringOrDefault(node, "InfraredMode", ""))
        //红外灯亮度调节
        irLightBright = getStringOrDefault(node, "irLightBright", "")?.trim()?.toIntOrNull()
        // Tag names are matched exactly as written in these calls, so InfraredMode, IRCutMode,
        // IRCutDelayTime, IRCutConvSen and HFR are looked up in their capitalised form, which is
        // also the form toXml writes.
        gainImgConfig = parseChildElement(node, GainImgConfig::class.java) as GainImgConfig?
        whiteBalanceImgConfig =
            parseChildElement(node, WhiteBalanceImgConfig::class.java) as WhiteBalanceImgConfig?
        //镜像
        mirrorSwitch = getBoolean(node, "mirrorSwitch")
        //翻转
        flipSwitch = getBoolean(node, "flipSwitch")
        //日夜转换（ICR）模式
        irCutMode = IRCutMode.fromValue(getStringOrDefault(node, "IRCutMode", ""))
        //日夜转换延时
        iRCutDelayTime = getStringOrDefault(node, "IRCutDelayTime", "")?.trim()?.toIntOrNull()
        // Day and night times are kept as raw strings with no format check. If getStringOrDefault
        // returns its empty default for a missing tag, toXml will still write an empty
        // IRCutDayTime element, because only null is skipped there.
        irCutDayTime = getStringOrDefault(node, "IRCutDayTime", "")
        irCutNightTime = getStringOrDefault(node, "IRCutNightTime", "")
        //日夜转换灵敏度
        irCutConvSen = IRCutConvSen.fromValue(getStringOrDefault(node, "IRCutConvSen", ""))

        // Each nested config is parsed independently, so smartIRImgConfig and ballSmartIRImgConfig
        // can both be set when the node contains both elements.
        backlightCompensation =
            parseChildElement(node, BacklightCompensationImgConfig::class.java) as BacklightCompensationImgConfig?

        smartIRImgConfig = parseChildElement(node, SmartIRImgConfig::class.java)
                as SmartIRImgConfig?
        ballSmartIRImgConfig = parseChildElement(node, BallSmartIRImgConfig::class.java)
                as BallSmartIRImgConfig?

        shutterImgConfig = parseChildElement(node, ShutterImgConfig::class.java)
                as ShutterImgConfig?
        ldcImgConfig = parseChildElement(node, LDCImgConfig::class.java)
                as LDCImgConfig?
        wdrImgConfig = parseChildElement(node, WDRImgConfig::class.java)
                as WDRImgConfig?
        overExposureImgConfig = parseChildElement(node, ImageOverExposureImgConfig::class.java)
                as ImageOverExposureImgConfig?


        whiteLightImgConfig = parseChildElement(node, WhiteLightImgConfig::class.java)
                as WhiteLightImgConfig?


        hfr = getBoolean(node, "HFR")
        // Each lookup here is separate, so one config's result does not depend on the others.
        autoExposureImgConfig = parseChildElement(node, AutoExposureImgConfig::class.java)
                as AutoExposureImgConfig?


        illuminationMode = IlluminationMode.fromValue(getStringOrDefault(node, "illuminationMode", ""))
    }

    // Builds one margin-prefixed line per property and renders a null property as an empty line.
    // The output order (for example wdrImgConfig right after denoise) is fixed by this template,
    // not by the parse order.
    override fun toXml(): String {
        // The default, min and max attributes are constant text and are not checked against the
        // values. For example, irLightBright = 60 renders as <irLightBright type="uint8" min="1"
        // max="100" default="60">60</irLightBright>, and irLightBright = 500 is written the same
        // way with 500. cfgFile is written only when isDevNvr() is true.
        val xml = """
            |${bright.generateXml()}
            |${contrast.generateXml()}
            |${hue.generateXml()}
            |${saturation.generateXml()}
            |${sharpen?.toXml() ?: ""}
            |${denoise?.toXml() ?: ""}
            |${wdrImgConfig?.toXml() ?: ""}
            |${
            if (isDevNvr()) {
                cfgFile?.let { "<cfgFile type=\"configFileType\" default=\"normal\">${it.type}</cfgFile>" }
                    ?: ""
            } else {
                ""
            }
        }
            |${
            frequency?.let { "<frequency default=\"50HZ\">${it.type}</frequency>" } ?: ""
        }
            |${fogReduction?.toXml() ?: ""}
            |${
            antiflicker?.let { "<antiflicker default=\"OFF\">${it.mode}</antiflicker>" }
                ?: ""
        }
            |${
            iRCutDelayTime?.let {
                """<IRCutDelayTime default="300" min="2" max="6000">${it}</IRCutDelayTime>"""
            } ?: ""
        }
            |${irCutMode?.let { "<IRCutMode default=\"auto\">${it.mode}</IRCutMode>" } ?: ""}
            |${irCutDayTime?.let { "<IRCutDayTime>" + it + "</IRCutDayTime>" } ?: ""}
            |${irCutNightTime?.let { "<IRCutNightTime>" + it + "</IRCutNightTime>" } ?: ""}
            |${irCutConvSen?.let { "<IRCutConvSen default=\"mid\">${it.sen}</IRCutConvSen>" } ?: ""}
            |${infraredMode?.let { "<InfraredMode default=\"auto\">${it.mode}</InfraredMode>" } ?: ""}
            |${
            irLightBright?.let {
                """<irLightBright type="uint8" min="1" max="100" default="60">$it</irLightBright>"""
            } ?: ""
        }
            |${gainImgConfig?.toXml() ?: ""}
            |${whiteBalanceImgConfig?.toXml() ?: ""}
            |${whiteLightImgConfig?.toXml() ?: ""}
            |${mirrorSwitch?.let { "<mirrorSwitch default=\"false\">$it</mirrorSwitch>" } ?: ""}
            |${flipSwitch?.let { "<flipSwitch default=\"false\">$it</flipSwitch>" } ?: ""}
            |${backlightCompensation?.toXml() ?: ""}
            |${smartIRImgConfig?.toXml() ?: ""}
            |${ballSmartIRImgConfig?.toXml() ?: ""}
            |${shutterImgConfig?.toXml() ?: ""}
            |${autoExposureImgConfig?.toXml() ?: ""}
            |${ldcImgConfig?.toXml() ?: ""}
            |${overExposureImgConfig?.toXml() ?: ""}
            |${
            imageRotao?.let {
                "<imageRotao type=\"imageRotaoMode\" default=\"0\">${it.mode}</imageRotao>"
            } ?: ""
        }
            |${hfr?.let { "<HFR type=\"boolean\" default=\"false\">$it</HFR>" } ?: ""}
            |${illuminationMode?.let { "<illumination> <illuminationMode>${it.mode}</illuminationMode></illumination>" } ?: ""}
        """.trimMargin()
        // The empty lines produced by null properties go through joinNonBlankLines before the
        // string is returned.
        return xml.joinNonBlankLines()
    }

    // Factory overrides only rootElement with a fixed marker and inherits every other default, so
    // a new Factory starts with the default int nodes and all nullable properties null.
    class Factory(override val rootElement: String = "#--factory--#") : ImageConfig()
}
