package com.sdk.deviceaccess.cmd.pridemex.img.bean

/**
 * 白平衡模式（WhiteBalance）
 *
 * 【概要】：定义图像白平衡模式。
 *
 * 1) 用于配置或切换设备的白平衡策略。
 * - auto：自动白平衡。
 * - indoor：室内模式。
 * - outdoor：室外模式。
 * - manual：手动模式。
 *
 * 2) 应用场景：[WhiteBalanceImgConfig] 中用于描述当前白平衡策略。
 */
enum class WhiteBalance(val type: String) {
    Auto("auto"),
    Indoor("indoor"),
    Outdoor("outdoor"),
    Manual("manual");

    companion object {
        /**
         * fromValue
         *
         * 【概要】：根据协议字符串反查 [WhiteBalance] 枚举。
         *
         * ---
         * @param value  协议中的白平衡模式字符串。
         *
         * @return 成功匹配则返回对应枚举值，否则返回 null。
         */
        fun fromValue(value: String?): WhiteBalance? {
            // Matching is exact and case-sensitive against type, so "Auto", an empty string or
            // null all return null and the caller picks the fallback.
            return entries.firstOrNull { it.type == value }
        }
    }
}
