/*
 * String constants naming the search modes. Each value equals its constant's name, so a mode can
 * be stored or compared as plain text.
 */
package com.sdk.deviceaccessoperator.query.bean

object SearchType {
    const val byText = "byText"
    const val byVehicle = "byVehicle"
    const val byPlate = "byPlate"
    const val byNonMotorizedVehicle = "byNonMotorizedVehicle"
    const val byHumanBody = "byHumanBody"

    //以图搜图
    const val byImage = "byImage"
    const val byHumanFacePic = "byHumanFacePic"
    const val byHumanBodyPic = "byHumanBodyPic"
    const val byEvent = "byEvent"
    const val byEventList = "byEventList"
    //以特征图搜图
    const val byFeature = "byFeature"
}
