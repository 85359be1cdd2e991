/*
 * Holds person attributes as nullable integer codes; every field defaults to null, so an instance
 * can be built empty and filled field by field.
 */
package com.sdk.deviceaccessoperator.deviceData.devPicture.bean

data class PersonAttrData(
    var gender: Int? = null,
    var age: Int? = null,
    var orient: Int? = null,
    var hat: Int? = null,
    var glasses: Int? = null,
    var backpack: Int? = null,
    var shoulderBag: Int? = null,
    var upperLength: Int? = null,
    var lowerLength: Int? = null,
    var upperColor: Int? = null,
    var lowerColor: Int? = null,
    var skirt: Int? = null,
    var mask: Int? = null
)
