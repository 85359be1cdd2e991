/*
 * Holds two temperature-unit names as string constants, one lowercase and one capitalised.
 */
package com.sdk.common.datadefine.mediautils.bean

class TemperatureType {

    companion object {
        const val Centigrade   =  "centigrade"
        const val Fahrenheit   =  "Fahrenheit"
    }
}
