/*
 * Top-level helpers, compiled into a JVM class named LogFormatter, that build strings with
 * StringBuilder, write debug log lines, fill maps, bind SQLite nulls, pass results to callbacks
 * and compute a scaled value. They keep no shared state, so each call depends only on its
 * arguments and the objects passed in.
 */
@file:JvmName("LogFormatter")

package com.beldevo.superlive2.sartuptask

import android.graphics.Matrix
import android.util.Log
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import com.zalvolio.commonui.customview.ZoomImageView
import common.AlarmImpl
import common.IntChecker
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import java.util.Collections
import kotlin.jvm.internal.m_2
import sqlite.SqliteStatement
import app.core.AppFileUtils

/**
 * Shifts value so that start maps to offset, then scales. For example, value 5, start 2, scale 3
 * and offset 1 give (5 - 2) * 3 + 1 = 10.
 */
fun scaleWithOffset(value: Float, start: Float, scale: Float, offset: Float): Float {
    return (value - start) * scale + offset
}

/**
 * Stores the built annotation keyed by its annotation class, so a second annotation of the same
 * class replaces the first. The descriptor then gets an unmodifiable copy of the map, so later
 * edits to the builder do not reach it.
 */
fun buildFieldDescriptor(protobuf: AtProtobuf, builder: FieldDescriptor.Builder): FieldDescriptor {
    val annotation = protobuf.build();
    if (builder.properties == null) {
        builder.properties = HashMap()
    }

    builder.properties.put(annotation.annotationClass.java, annotation)
    val attributes = if (builder.properties == null) emptyMap<Class<*>, Any>() else Collections.unmodifiableMap(
        HashMap(builder.properties))
    return FieldDescriptor(builder.name, attributes)
}

fun getBinaryMessenger(binding: FlutterPlugin.FlutterPluginBinding, parameterName: String, resultName: String): BinaryMessenger = binding.binaryMessenger

/**
 * Mutates the caller's builder and returns all of its content, including earlier text. For
 * example, a builder holding "a" with text "=" and input 5 yields "a=5".
 */
fun appendIntAndBuild(input: Int, text: String, builder: StringBuilder): String {
    builder.append(text)
    builder.append(input)
    return builder.toString()
}

/**
 * The pattern is compiled on every call, and an invalid pattern throws. In replacement, "$" and
 * "\" are treated by Kotlin's Regex.replace as group references and escapes.
 */
fun replaceByRegex(pattern: String, replacement: String, input: String): String {
    val regex = pattern.toRegex()
    return regex.replace(input, replacement)
}

fun concatFour(first: String, second: String, third: String, fourth: String): String {
    return buildString {
        append(first)
        append(second)
        append(third)
        append(fourth)
    }
}

fun appendListAndChar(builder: StringBuilder, list: List<*>, ch: Char): String {
    builder.append(list).append(ch)
    return builder.toString()
}

fun appendTypeName(filter: m_2, type: Class<*>, builder: StringBuilder): String {
    builder.append(filter.b(type))
    return builder.toString()
}

fun startBuilder(text: String): StringBuilder {
    return StringBuilder().append(text)
}

/**
 * The count is appended before the tail, not in parameter order. For example, head "a", number 1,
 * middle "-", tail "!" and count 3 give "a1-3!".
 */
fun buildMixedString(head: String, number: Int, middle: String, tail: String, count: Int): StringBuilder {
    val builder = StringBuilder(head).append(number).append(middle).append(count).append(tail)
    return builder
}

fun concatTwo(first: String, second: String): StringBuilder {
    return StringBuilder().append(first).append(second)
}

fun concatThree(first: String, second: String, third: String): StringBuilder {
    return StringBuilder(first).append(second).append(third)
}

fun createEmptyList(name: String, message: String): ArrayList<Any> {
    return ArrayList()
}

@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNREACHABLE_CODE")
fun throwNoImpl(): KotlinNothingValueException {
    // noImpl is typed Nothing, so this call always throws. The suppressions let this file reach
    // that internal coroutine function.
    kotlinx.coroutines.flow.noImpl()
    return KotlinNothingValueException()
}

/**
 * The values are checked in argument order, and an exception from one stops the checks that
 * follow.
 */
fun checkIntArgs(first: Int, second: Int, third: Int, fourth: Int, fifth: Int) {
    IntChecker.check(first)
    IntChecker.check(second)
    IntChecker.check(third)
    IntChecker.check(fourth)
    IntChecker.check(fifth)
}

/**
 * Logs prefix followed by value through AlarmImpl under tag. For example, "count=" with 3 logs
 * "count=3".
 */
fun logWithPrefix(value: Int, prefix: String, tag: String) {
    val message = StringBuilder(prefix)
    val builtText = message.append(value).toString()
    AlarmImpl.debug(tag, builtText)
}

/**
 * If key equals otherKey, the second write wins and the map keeps otherValue.
 */
fun putTwoEntries(value: Int, map: HashMap<String, Int>, key: String, otherValue: Int, otherKey: String) {
    map[key] = value
    map[otherKey] = otherValue
}

fun logConcatenated(prefix: String, message: String, tag: String) {
    val value = StringBuilder(prefix)
    val builtText = value.append(message).toString()
    AlarmImpl.debug(tag, builtText)
}

/**
 * The callback runs synchronously on the calling thread with a success result wrapping the given
 * map.
 */
fun resumeWithMap(map: HashMap<String, Any?>, callback: (Result<HashMap<String, Any?>>) -> Unit) {
    callback(Result.success(map))
}

fun resumeWithLinkedMap(map: LinkedHashMap<String, Any?>, callback: (Result<LinkedHashMap<String, Any?>>) -> Unit) {
    callback(Result.success(map))
}

/**
 * Binds SQL NULL to four parameter indexes in the order given.
 */
fun bindNullArgs(statement: SqliteStatement, first: Int, second: Int, third: Int, fourth: Int) {
    statement.bindNull(first)
    statement.bindNull(second)
    statement.bindNull(third)
    statement.bindNull(fourth)
}

/**
 * The matrix's nine values are written into view's array, but view1's array is returned. These are
 * the same array only when both arguments are the same view.
 */
fun copyMatrixValues(view: ZoomImageView, matrix: Matrix, view1: ZoomImageView): FloatArray {
    matrix.getValues(view.matrixValues)
    return view1.matrixValues
}

fun joinStrings(first: String, second: String, third: String): String = first + second + third

fun verifyIntArgs(first: Int, second: Int, third: Int, fourth: Int, fifth: Int) {
    AppFileUtils.shiftToHigh32(first)
    AppFileUtils.shiftToHigh32(second)
    AppFileUtils.shiftToHigh32(third)
    AppFileUtils.shiftToHigh32(fourth)
    AppFileUtils.shiftToHigh32(fifth)
}

/**
 * Unlike logWithPrefix, this writes straight to Android Log at debug level.
 */
fun logDebug(value: Int, prefix: String, tag: String) {
    val payload = StringBuilder(prefix).append(value).toString()
    Log.d(tag, payload)
}
