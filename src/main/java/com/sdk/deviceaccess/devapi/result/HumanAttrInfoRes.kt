package com.sdk.deviceaccess.devapi.result

/**
 * Every attribute is a nullable String that defaults to null, so an attribute that was never set
 * stays null rather than empty.
 */
data class HumanAttrInfoRes(
    var gender: String? = null,  // 性别
    var ageBracket: String? = null, // 年龄段
    var upperClothType: String? = null, // 上衣种类
    var upperClothColor: String? = null, // 上身颜色
    var mask: String? = null, // 口罩
    var hat: String? = null, // 帽子
    var glasses: String? = null, // 眼镜
    var backpack: String? = null, // 双肩包
    var orient: String? = null, // 朝向
    var shoulderBag: String? = null, // 挎包
    var upperLength: String? = null, // 上衣长度
    var lowerLength: String? = null, // 裤/裙长度
    var skirt: String? = null, // 裙子
    var lowerColor: String? = null // 下身颜色
)
