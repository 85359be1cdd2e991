package com.sdk.deviceaccessoperator.query.bean

/**
 * 属性
 * @property gender String?
 * @property ageBracket String?
 * @property clothType String?
 * @property clothColor String?
 * @property mask String?
 * @property hat String?
 * @property glasses String?
 * @property backpack String?
 */
class HumanAttrInfo {
    var gender: String? = null // 性别
    var ageBracket: String? = null // 年龄
    var clothType: String? = null // 服饰类型
    var clothColor: String? = null // 服饰颜色
    var mask: String? = null // 口罩
    var hat: String? = null // 帽子
    var glasses: String? = null // 眼镜
    var backpack: String? = null // 书包

    /**
     * Plain class, so equals and hashCode compare identity; this hand-written toString lists every
     * field and must be extended when one is added.
     */
    override fun toString(): String =
        "HumanAttrInfo(gender=$gender, ageBracket=$ageBracket, clothType=$clothType, clothColor=$clothColor, mask=$mask, hat=$hat, glasses=$glasses, backpack=$backpack)"
}
