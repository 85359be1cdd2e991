package com.sdk.deviceaccessoperator.query.bean

/**
 * 属性类型
 *
 * @property gender List<String>? // 性别
 * @property ageBracket List<String>? // 年龄
 * @property clothType List<String>? // 服饰类型
 * @property clothColor List<String>? // 服饰颜色
 * @property mask List<String>? // 口罩
 * @property hat List<String>? // 帽子
 * @property glasses List<String>? // 眼镜
 * @property backpack List<String>? // 书包
 */
data class PersonAttrType(
    var gender: List<String>? = null // 性别
    , var ageBracket: List<String>? = null // 年龄
    , var clothType: List<String>? = null // 服饰类型
    , var clothColor: List<String>? = null // 服饰颜色
    , var mask: List<String>? = null // 口罩
    , var hat: List<String>? = null // 帽子
    , var glasses: List<String>? = null // 眼镜
    , var backpack: List<String>? = null // 书包
) : AttrType()
