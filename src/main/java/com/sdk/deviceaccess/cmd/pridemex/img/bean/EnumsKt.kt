/*
 * Gives each image-setting enum an xmlType() extension that returns one fixed name string for the
 * whole type, whichever constant it is called on. The strings vary in casing and spelling from
 * type to type, so each must be kept exactly as written.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

// 白平衡枚举
fun WhiteBalance.xmlType(): String {
    return "whiteBalance"
}

// 白光灯模式枚举
fun WhiteLightMode.xmlType(): String {
    return "WhitelightMode"
}

// BLCMode强背光
fun BLCMode.xmlType(): String {
    return "BLCMode"
}

// 强光抑制等级
fun HWDRLevel.xmlType(): String {
    return "HWDRLevel"
}

// 配置文件类型
fun ConfigFileType.xmlType(): String {
    return "configFileType"
}

// 抗闪频率
fun Frequency.xmlType(): String {
    return "frequency"
}

// 日夜模式
fun IRCutMode.xmlType(): String {
    return "IRCutMode"
}

// 转换灵敏度
fun IRCutConvSen.xmlType(): String {
    return "IRCutConvSen"
}

// 抗闪烁模式
fun AntiflickerMode.xmlType(): String {
    return "antiflickerMode"
}

// 红外模式
fun InfraredMode.xmlType(): String {
    return "InfraredMode"
}

// 增益模式
fun GainMode.xmlType(): String {
    return "gainMode"
}


// 图像旋转
fun ImageRotaMode.xmlType(): String {
    return "imageRotaoMode"
}

// 自动曝光
fun AutoExposureMode.xmlType(): String {
    return "autoExposureMode"
}

// 快门
fun ShutterMode.xmlType(): String {
    return "shutterMode"
}


// 硬件去雾
fun HWFogType.xmlType(): String {
    return "HWFogType"
}


// 硬件管道过曝
fun ImageOverExposureMode.xmlType(): String {
    // ImageOverExposureImgConfig.toXml also hard-codes this same text as its type attribute, so
    // changing one means changing the other.
    return "ImageOverExposureMode"
}
