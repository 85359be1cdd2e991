/*
 * Render models, each with an integer type from 0 to 5 and a lowercase name.
 */
package com.sdk.mediacore.bean

/**
 *
 * @des 渲染的模型
 */
enum class RenderModel(var type: Int, var describe:String) {
    ID_NORMAL(0,"normal"),
    ID_BALL(1,"ball") ,//球形
    ID_CYLINDER(2,"cylinder"),
    ID_SQUARE(3,"square"),
    ID_SPHERE(4,"sphere"),
    ID_VR(5,"vr")
}
