package com.sdk.deviceaccessoperator.query.bean

/**
 * Output has one map per input item. An item whose value is not a list yields an empty map rather
 * than being dropped.
 */
fun List<Map<String, Any?>>.toAttrOptionTypes(): List<Map<String, Any>> {
    return map { item ->
        var key = item["key"];
        // clothType and clothColor are renamed to their upper-cloth keys. All other keys pass
        // through unchanged.
        when (key){
            "clothType" -> {
                key = "upperClothType"
            }
            "clothColor" ->{
                key = "upperClothColor"
            }
        }
        val values = (item["value"] as? List<*>)?.map { it.toString() }
        val result = hashMapOf<String, Any>()
        if (values != null) {
            val firstValue = values.firstOrNull()
            // Only the first value decides the branch, and toBooleanStrictOrNull accepts only
            // "true" or "false".
            val boolValue = firstValue?.toBooleanStrictOrNull()
            if (boolValue != null) {
                // A boolean option is only reported when it has a single value
                if (values.size == 1) {
                    result["attrOptionType"] = key.toString()
                    result["attrValue"] = boolValue.toString()
                }
            } else {
                // Values like "name_0x..." keep only the part before the first "_"
                val isHex = firstValue?.contains("_0x") == true
                result["attrType"] = key.toString()
                // The first value alone decides isHex, but the split applies to all values. For
                // example, "red_0xFFF44334" becomes "red", and a value without "_" stays whole.
                result["attrValues"] = if (isHex) values.map { it.split("_")[0] } else values
            }
        }
        result
    }
}
