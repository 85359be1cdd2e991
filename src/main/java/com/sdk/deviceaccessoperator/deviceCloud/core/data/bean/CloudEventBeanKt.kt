/*
 * Joins every event's debug summary in list form, e.g. "[{...}, {...}]"; an empty list gives "[]".
 */
@file:JvmName("CloudEventBeanKt")

package com.sdk.deviceaccessoperator.deviceCloud.core.data.bean

fun List<CloudEventBean>.getListSimpleDesc(): String =
    this.map { it.simpleDesc }.toString()
