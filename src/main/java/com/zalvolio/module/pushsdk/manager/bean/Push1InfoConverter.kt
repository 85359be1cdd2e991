/*
 * Converts a list of strings to a JSON array string and back through GsonUtils, so the two methods
 * act as inverse calls.
 */
package com.zalvolio.module.pushsdk.manager.bean

import com.sdk.common.utils.GsonUtils

/**
 * ArrayList<String> 与 JSON 字符串互相转换
 */
class Push1InfoConverter {
    fun objToString(list: ArrayList<String>): String {
        return GsonUtils.gson.toJson(list)
    }

    fun stringToObj(json: String): ArrayList<String> {
        return ArrayList<String>(GsonUtils.fromJsonArray(String::class.java, json))
    }


}
