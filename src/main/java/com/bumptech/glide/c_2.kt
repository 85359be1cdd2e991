/*
 * Static helpers in a companion object cover several unrelated jobs: two floats packed into one
 * Long (x or width in the high 32 bits, y or height in the low 32), with add, subtract, scale,
 * divide, dot product, normalization and matrix mapping; reading stored event records from
 * SharedPreferences JSON; parsing path-data strings into PathNode arrays; index and range checks;
 * converting DeviceTime values with the current zone offset; and lookups over reflection
 * descriptors and a text-layout cache. Event data flows d → c → e, path parsing flows n → l, v
 * builds on p, and the arithmetic helpers build on A and B. Mutable state lives in the companion
 * fields a_3 and b and in the static b_2.h slot that s reads and overwrites.
 */
package com.bumptech.glide

import access.DeviceAccess
import android.app.Application
import android.content.Context
import android.graphics.Matrix
import android.os.Looper
import android.text.TextUtils
import android.widget.EditText
import androidx.compose.ui.unit.LayoutDirection
import app.AppHolder
import binary.BinaryClassData
import app.holder.TaggedHolder
import com.google.android.gms.internal.auth.l_2
import com.sdk.common.datadefine.device.time.DeviceTimeFormat
import com.sdk.deviceaccess.bean.task.BaseTask
import com.sdk.deviceaccess.manager.BaseTaskManager
import com.sdk.deviceaccess.manager.DeviceAccessManager
import com.beldevo.netclientprotocol.NetClientProtocol
import core.ClassFinder
import core.EventRecord
import app.core.Logger2
import app.core.RouterRegistry
import geometry.CornerRadiusValue
import geometry.RoundedRect
import graphics.PathNode
import java.io.IOException
import java.time.ZonedDateTime
import java.util.Collections
import java.util.Date
import java.util.TimeZone
import kotlin.math.sqrt
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.impl.s0_2
import kotlin.reflect.jvm.internal.impl.descriptors.t_2
import kotlin.reflect.jvm.internal.impl.descriptors.u0_2
import kotlin.reflect.jvm.internal.impl.types.u_2
import log.LogUtils
import metadata.MetadataVersion
import names.ClassIdentifier
import org.json.JSONArray
import org.json.JSONException
import prefs.TimeComparator
import properties.PropertyRef
import cm.ResultWrapper
import shared.SharedState
import storage.NotNullLazy
import time.DeviceTime
import unit.PackedOffset
import unit.PackedSize
import unit.ScreenDensity
import utils.ContextUtils

abstract class c_2 {
    companion object {
        @JvmField
        var a_3: Long = 0

        @JvmField
        var b: SharedState? = null

        // 取打包值的高 32 位作为 x
        @JvmStatic
        fun A(packed: Long): Float {
            // The arithmetic shift brings the high half down and toInt drops the sign-extended
            // bits, leaving the raw IEEE pattern; for a value from a(1f, 2f) this yields 1.0f.
            return Float.fromBits((packed shr 32).toInt())
        }

        // 取打包值的低 32 位作为 y
        @JvmStatic
        fun B(packed: Long): Float {
            // Masking keeps only the low half; toInt may give a negative Int, which is harmless
            // because fromBits reads the bit pattern as-is, so a value from a(1f, 2f) yields 2.0f.
            return Float.fromBits((packed and 0xffffffffL).toInt())
        }

        @JvmStatic
        fun C(editText: EditText): Boolean {
            // Returns false only when inputType is 0, the InputType.TYPE_NULL value.
            return editText.inputType != 0
        }

        // 四个圆角的 x、y 半径是否全部相同
        @JvmStatic
        fun D(rect: RoundedRect): Boolean {
            val topLeft = rect.topLeft
            // Each of the eight radii is compared with the top-left x radius using exact float
            // equality, so any difference, or a NaN anywhere, gives false; the && chain stops at
            // the first mismatch.
            return CornerRadiusValue.xOf(topLeft) == CornerRadiusValue.yOf(topLeft) &&
                    CornerRadiusValue.xOf(topLeft) == CornerRadiusValue.xOf(rect.topRight) &&
                    CornerRadiusValue.xOf(topLeft) == CornerRadiusValue.yOf(rect.topRight) &&
                    CornerRadiusValue.xOf(topLeft) == CornerRadiusValue.xOf(rect.bottomRight) &&
                    CornerRadiusValue.xOf(topLeft) == CornerRadiusValue.yOf(rect.bottomRight) &&
                    CornerRadiusValue.xOf(topLeft) == CornerRadiusValue.xOf(rect.bottomLeft) &&
                    CornerRadiusValue.xOf(topLeft) == CornerRadiusValue.yOf(rect.bottomLeft)
        }

        @JvmStatic
        fun E(a: Long, b: Long): Long {
            // Subtracts component-wise, a minus b: (3, 4) and (1, 1) give (2, 3), which is handed
            // to i_2.a and its Long returned.
            val ax: Float = A(a)
            val ay: Float = B(a)
            val bx: Float = A(b)
            val by: Float = B(b)
            return androidx.collection.i_2.a(ax - bx, ay - by)
        }

        /**
         * A null box becomes 0, here and in G, so callers can treat a missing value as zero.
         */
        @JvmStatic
        fun F(i: Int?): Int = i ?: 0

        @JvmStatic
        fun G(l: Long?): Long = l ?: 0L

        @JvmStatic
        fun J(a: Long, b: Long): Long {
            // Same shape as E but adds: (3, 4) and (1, 1) give (4, 5).
            val ax: Float = A(a)
            val ay: Float = B(a)
            val bx: Float = A(b)
            val by: Float = B(b)
            return androidx.collection.i_2.a(ax + bx, ay + by)
        }

        @JvmStatic
        fun K(element: Any?): Set<Any?> {
            // The set is immutable and holds one element; a null element is allowed and gives a
            // set containing null.
            val singleton = Collections.singleton(element)
            return singleton
        }

        @JvmStatic
        fun L(l: Long, i: Float): Long {
            // Both components are multiplied by the same factor, so (2, 3) scaled by 0.5 gives (1,
            // 1.5).
            return androidx.collection.i_2.a(
                A(l) * i,
                B(l) * i
            )
        }

        @JvmStatic
        fun N(a: DeviceTime): DeviceTime {
            // Only DEV-format times get the current zone offset removed before the Date is built.
            // The Date then goes through ContextUtils.dateToMillis, and the offset is added back
            // to the whole seconds obtained. Other formats use an offset of 0, and the format is
            // carried unchanged into the result.
            val currentTime = DeviceTimeFormat.DEV
            val format = a.format
            var offest = 0
            // Identity comparison against the DEV constant; the offset used is the one in effect
            // now, not the one at the stored instant.
            if (format === currentTime) {
                offest = ZonedDateTime.now().offset.totalSeconds
            }
            val fromDateSecond = offest.toLong()
            val toTimestamp = Date((a.timeSecond - fromDateSecond) * 1000)
            // Dividing by 1000 drops sub-second milliseconds before the cast to Int.
            val timestampSeconds = (ContextUtils.dateToMillis(toTimestamp) / 1000L).toInt()
            return DeviceTime(
                timestampSeconds + fromDateSecond,
                format
            )
        }

        // 用矩阵变换一个打包的点
        @JvmStatic
        fun O(l: Long, matrix: l_2): Long {
            // The point is written into the first two slots of the FloatArray held by matrix.b and
            // mapped in place by the Matrix in matrix.c. Those slots are overwritten on every call
            // and hold the last mapped point afterwards.
            val x = A(l)
            val y = B(l)
            val points = matrix.b as FloatArray
            points[0] = x
            points[1] = y
            (matrix.c as Matrix).mapPoints(points)
            // The Long from i_2.a is split back into its high and low 32-bit floats, which are
            // passed through i_2.a again to form the result.
            val mapped = androidx.collection.i_2.a(points[0], points[1])
            return androidx.collection.i_2.a(
                Float.fromBits((mapped shr 32).toInt()),
                Float.fromBits((mapped and 0xffffffffL).toInt())
            )
        }

        /**
         * Throws ClassCastException when the DeviceAccess given is not a DeviceAccessManager.
         */
        @JvmStatic
        fun P(deviceAccess: DeviceAccess, devId: String) {
            (deviceAccess as DeviceAccessManager).tryToDisConnectDev(devId)
        }

        @JvmStatic
        fun Q() {
            // Compares looper identities, so a thread without a Looper gets null from myLooper and
            // fails the check too.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                throw IllegalStateException("Must be called from the main thread.")
            }
        }

        // 把两个 float 打包成一个 long（x 在高位）
        @JvmStatic
        fun a(x: Float, y: Float): Long {
            // The y bits are masked before the OR so a negative bit pattern cannot sign-extend
            // into the high half, and x is shifted into the top 32 bits; for a(1f, 2f) the
            // patterns 0x3F800000 and 0x40000000 combine into 0x3F80000040000000.
            val packed = (y.toRawBits().toLong() and 0xffffffffL) or (x.toRawBits().toLong() shl 32)
            PackedOffset.marker
            return packed
        }

        @JvmStatic
        fun b(width: Float, height: Float): Long {
            // Same layout as a, with width high and height low, so A reads back the width and B
            // the height.
            val packed = (height.toRawBits().toLong() and 0xffffffffL) or (width.toRawBits().toLong() shl 32)
            PackedSize.marker
            return packed
        }

        // 读取事件记录
        @JvmStatic
        fun c(mContext: Context?, srecordname: String?): HashMap<String, ArrayList<EventRecord>>? {
            // A null context gives null rather than an empty map; the !! calls in d depend on the
            // context there being non-null.
            if (mContext == null) {
                return null
            }
            // The preferences file name comes from TimeComparator for the given record name,
            // opened with mode 0 (MODE_PRIVATE).
            val context = mContext.getSharedPreferences(TimeComparator.getPreferencesName(mContext, srecordname), 0)
            val map = context.all

            val interator: MutableIterator<*> = map.entries.iterator()
            // Each registered tag other than "_default_config_tag" allows three keys, so tag "abc"
            // allows "abc-oper", "abc-maint" and "abc-diffprivacy", while the default tag is
            // allowed only under its own name. With no registered tags the set stays empty and
            // every entry is removed below.
            val appkeys: MutableSet<String> = HashSet<String>()
            val sdkMap = RouterRegistry.getInstance()
            sdkMap.javaClass
            val registeredClient: Set<String>? = RouterRegistry.instanceMap.keys
            if (registeredClient != null && registeredClient.isNotEmpty()) {
                for (tagId in registeredClient) {
                    if (tagId != "_default_config_tag") {
                        appkeys.add("$tagId-oper")
                        appkeys.add("$tagId-maint")
                        appkeys.add("$tagId-diffprivacy")
                    } else {
                        appkeys.add("_default_config_tag")
                    }
                }
            }
            // Entries whose key is not allowed are removed through the iterator of the map
            // returned by getAll, so the later loop sees only allowed keys.
            while (interator.hasNext()) {
                val entry = interator.next() as Map.Entry<*, *>
                if (!appkeys.contains(entry.key)) {
                    interator.remove()
                }
            }
            // Each surviving String value is parsed by e under its preference key; values of other
            // types are skipped.
            val result = HashMap<String, ArrayList<EventRecord>>()
            for ((key, value) in map) {
                if (value is String) {
                    e(key, value, result)
                }
            }
            return result
        }

        @JvmStatic
        fun d(context: Context, appId: String?, clientId: String?): HashMap<String, ArrayList<EventRecord>> {
            val statInfo: HashMap<String, ArrayList<EventRecord>>
            val cacheInfo: HashMap<String, ArrayList<EventRecord>>
            if ("alltype" == clientId || TextUtils.isEmpty(appId)) {
                Logger2.info("hmsSdk", "read all event records")
                // The !! holds because c returns null only for a null context, and context here is
                // non-null.
                statInfo = c(context, "stat_v2_1")!!
                cacheInfo = c(context, "cached_v2_1")!!
            } else {
                val tag = ResultWrapper.buildTag(appId!!, clientId)
                var records = TimeComparator.readString(context, "stat_v2_1", tag)
                statInfo = HashMap()
                e(tag, records, statInfo)
                records = TimeComparator.readString(context, "cached_v2_1", tag)
                cacheInfo = HashMap()
                e(tag, records, cacheInfo)
            }
            // When one side is empty the other map is returned as it is, with no copy; when both
            // are empty a fresh empty map is returned.
            if (statInfo.size == 0 && cacheInfo.size == 0) {
                return HashMap()
            } else if (statInfo.size == 0) {
                return cacheInfo
            } else if (cacheInfo.size == 0) {
                return statInfo
            }
            // Cached lists replace stat lists under the same key rather than being appended: if
            // both hold "abc-oper", the result keeps only the cached list.
            val result = HashMap<String, ArrayList<EventRecord>>(statInfo)
            result.putAll(cacheInfo)
            return result
        }

        /**
         * 解析事件
         *
         * @param tag 标签
         * @param packInfo 事件的 JSON 数组字符串
         * @param pendingInfo 存放解析结果的映射
         */
        @JvmStatic
        fun e(tag: String, packInfo: String?, pendingInfo: HashMap<String, ArrayList<EventRecord>>) {
            // Null or empty input leaves pendingInfo untouched; malformed JSON is logged and also
            // leaves it untouched.
            if (TextUtils.isEmpty(packInfo)) {
                return
            }
            val dataList: ArrayList<EventRecord> = ArrayList()
            val array: JSONArray = try {
                JSONArray(packInfo)
            } catch (e: JSONException) {
                Logger2.warn("hmsSdk", "When events turn to JSONArray,JSON Exception has happened")
                return
            }
            // 若事件数据为空,则直接跳出
            if (array.length() == 0) {
                return
            }
            // 不为空时将其转化为日志事件数据格式
            for (ii in 0 until array.length()) {
                val record = EventRecord()
                // An element that fails to parse is logged and skipped, so one bad entry does not
                // discard the rest; if every element fails, an empty list is still stored under
                // the tag.
                try {
                    record.fromJson(array.getJSONObject(ii))
                    dataList.add(record)
                } catch (e: JSONException) {
                    Logger2.warn("hmsSdk", "JSON Exception happened when create data for report - readDataToRecord")
                }
            }
            // Replaces any list already stored under this tag.
            pendingInfo[tag] = dataList
        }

        @JvmStatic
        @Throws(IOException::class)
        fun f(builder: StringBuilder, element: Any?, transform: ((Any?) -> CharSequence)?) {
            // A supplied transform always wins. Without one, null goes through the CharSequence
            // overload, which StringBuilder writes as "null"; a Char is appended as one character;
            // any other value is appended via toString().
            if (transform != null) {
                builder.append(transform(element))
            } else if (element == null || element is CharSequence) {
                builder.append(element as CharSequence?)
            } else if (element is Char) {
                builder.append(element)
            } else {
                builder.append(element.toString())
            }
        }

        @JvmStatic
        fun g(obj: Any?): String {
            // For a null argument the literal "simpleName" is returned; an anonymous class has an
            // empty simple name and so yields "".
            return obj?.javaClass?.simpleName ?: "simpleName"
        }

        @JvmStatic
        fun h(index: Int, size: Int) {
            // Element-index check: valid indices are 0 through size - 1, so with size 3 an index
            // of 3 throws.
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException(
                    "index: " + index + ", size: " + size
                )
            }
        }

        @JvmStatic
        fun i(index: Int, size: Int) {
            // Position check that also accepts size itself, the slot just past the end: with size
            // 3, index 3 passes and 4 throws.
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(
                    "index: " + index + ", size: " + size
                )
            }
        }

        @JvmStatic
        fun j(start: Int, end: Int, size: Int) {
            // Bounds are checked before order, so j(0, 6, 5) throws IndexOutOfBoundsException and
            // j(3, 2, 5) throws IllegalArgumentException; start == end passes as an empty range.
            if (start < 0 || end > size) {
                throw IndexOutOfBoundsException(
                    "fromIndex: $start, toIndex: $end, size: $size"
                )
            }
            if (start > end) {
                throw IllegalArgumentException("fromIndex: $start > toIndex: $end")
            }
        }

        @JvmStatic
        fun l(fArr: FloatArray, i: Int): FloatArray {
            // Acts as a copy-to-length: the result has exactly i elements, truncated or
            // zero-padded, so [1, 2, 3] with 2 gives [1, 2] and [1] with 3 gives [1, 0, 0]; a
            // negative length throws.
            if (i < 0) {
                throw IllegalArgumentException()
            }
            val length = fArr.size
            if (length < 0) {
                throw ArrayIndexOutOfBoundsException()
            }
            val count = minOf(i, length)
            val fArr2 = FloatArray(i)
            System.arraycopy(fArr, 0, fArr2, 0, count)
            return fArr2
        }

        @JvmStatic
        fun m(
            newValueParameterTypes: List<u_2>,
            oldValueParameters: Collection<u0_2>,
            newOwner: t_2
        ): ArrayList<s0_2> {
            // Pairs types with old parameters by position; zip stops at the shorter collection, so
            // extras on either side are dropped without error.
            newValueParameterTypes.size
            oldValueParameters.size
            val pairs = newValueParameterTypes.zip(oldValueParameters)
            val result = ArrayList<s0_2>(pairs.size)
            for ((type, oldParameter) in pairs) {
                // Each old parameter must be an s0_2, or a ClassCastException is thrown.
                val descriptor = oldParameter as s0_2
                val index = descriptor.f
                val annotations = descriptor.annotations
                val name = descriptor.name
                val declaresDefault = descriptor.J0()
                // When the old parameter's j is non-null, a value computed from newOwner and the
                // new type fills this slot; otherwise it is null.
                val varargType = if (descriptor.j != null)
                    kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.b_2.j(newOwner).f().f(type)
                else
                    null
                val source = descriptor.d()
                // The new s0_2 keeps the old index, annotations, name, J0() result, h, i and
                // source, but takes newOwner and the new type; the second argument is always null.
                result.add(
                    s0_2(
                        newOwner,
                        null,
                        index,
                        annotations,
                        name,
                        type,
                        declaresDefault,
                        descriptor.h,
                        descriptor.i,
                        varargType,
                        source
                    )
                )
            }
            return result
        }

        // 把路径数据字符串解析为路径节点数组
        @JvmStatic
        fun n(pathData: String): Array<PathNode> {
            // Splits the string into segments that each start at a letter and run to the next
            // letter, then reads the numbers in each segment. For "M10,20L5-3z" the segments are
            // "M10,20" and "L5-3", and the trailing "z" is added after the loop, giving nodes
            // M[10, 20], L[5, -3] and z[].
            val list = ArrayList<PathNode>()
            var start = 0
            var end = 1
            while (end < pathData.length) {
                // 找下一个命令字母（e/E 属于指数，不算命令）
                while (end < pathData.length) {
                    val ch = pathData[end]
                    // The product (ch - 'Z') * (ch - 'A') is at most zero only when ch lies in
                    // 'A'..'Z' inclusive, and the same holds for lower case, so this tests for a
                    // letter without range syntax.
                    if (((ch - 'Z') * (ch - 'A') <= 0 || (ch - 'z') * (ch - 'a') <= 0) && ch != 'e' && ch != 'E') {
                        break
                    }
                    end++
                }
                // The trim strips every character at or below a space, including tabs and
                // newlines, so whitespace between commands never reaches command[0].
                val command = pathData.substring(start, end).trim { it <= ' ' }
                if (command.isNotEmpty()) {
                    // z and Z carry no numbers; for every other command the numbers start right
                    // after its letter, at index 1.
                    val values: FloatArray = if (command[0] != 'z' && command[0] != 'Z') {
                        try {
                            // A segment of length n cannot hold more than n numbers, so this
                            // buffer never overflows; l trims it to count afterwards.
                            val results = FloatArray(command.length)
                            val totalLength = command.length
                            var count = 0
                            var startPosition = 1
                            while (startPosition < totalLength) {
                                var isPrevExponent = false
                                var seenDot = false
                                var endFound = false
                                var endWithNegOrDot = false
                                var currentIndex = startPosition
                                while (currentIndex < command.length) {
                                    val ch = command[currentIndex]
                                    if (ch != ' ') {
                                        if (ch != 'E' && ch != 'e') {
                                            when (ch) {
                                                ',' -> {
                                                    isPrevExponent = false
                                                    endFound = true
                                                }
                                                '-' -> {
                                                    // A minus sign ends the current number unless it is
                                                    // the token's first character or follows e/E, and it
                                                    // stays with the next number; so "5-3" reads as 5
                                                    // and -3, while "1e-5" stays one number.
                                                    if (currentIndex != startPosition && !isPrevExponent) {
                                                        endFound = true
                                                        endWithNegOrDot = true
                                                    }
                                                    isPrevExponent = false
                                                }
                                                '.' -> {
                                                    // A second dot in the same number starts a new one,
                                                    // so ".5.5" reads as 0.5 and 0.5.
                                                    if (!seenDot) {
                                                        seenDot = true
                                                    } else {
                                                        endFound = true
                                                        endWithNegOrDot = true
                                                    }
                                                    isPrevExponent = false
                                                }
                                                else -> isPrevExponent = false
                                            }
                                        } else {
                                            isPrevExponent = true
                                        }
                                    } else {
                                        isPrevExponent = false
                                        endFound = true
                                    }
                                    if (endFound) {
                                        break
                                    }
                                    currentIndex++
                                }
                                // Empty tokens, as from ", " or repeated separators, produce no
                                // value.
                                if (startPosition < currentIndex) {
                                    results[count] = java.lang.Float.parseFloat(command.substring(startPosition, currentIndex))
                                    count++
                                }
                                // After a split on a minus sign or a dot, the next number begins
                                // at that character; after a comma or space, the separator is
                                // skipped.
                                startPosition = if (endWithNegOrDot) currentIndex else currentIndex + 1
                            }
                            l(results, count)
                        } catch (e: NumberFormatException) {
                            // A token that parseFloat rejects is reported together with the whole
                            // segment text.
                            throw RuntimeException("error in parsing \"" + command + "\"", e)
                        }
                    } else {
                        FloatArray(0)
                    }
                    list.add(PathNode(command[0], values))
                }
                start = end
                end++
            }
            // When the last letter is the final character, the loop exits before emitting it, so
            // it is added here with no numbers. This also covers a one-character string; an empty
            // string yields an empty array.
            if (end - start == 1 && start < pathData.length) {
                list.add(PathNode(pathData[start], FloatArray(0)))
            }
            return list.toTypedArray()
        }

        @JvmStatic
        fun o(nodes: Array<PathNode>): Array<PathNode> {
            // Each entry of the new array is a fresh PathNode built from the node at the same
            // index.
            return Array(nodes.size) { index -> PathNode(nodes[index]) }
        }

        @JvmStatic
        fun p(l: Long, i: Float): Long {
            // Divides both components; float division by 0 yields infinities or NaN instead of
            // throwing, which is why v checks its divisor first.
            return androidx.collection.i_2.a(
                A(l) / i,
                B(l) / i
            )
        }

        @JvmStatic
        fun q(vector1: Long, vector2: Long): Float {
            // Dot product: (1, 2) and (3, 4) give 3 + 8 = 11.
            return (B(vector1) * B(vector2)) + (A(vector1) * A(vector2))
        }

        @JvmStatic
        fun r(
            finder: ClassFinder,
            classId: ClassIdentifier,
            jvmMetadataVersion: MetadataVersion
        ): BinaryClassData? {
            // Returns null when the finder finds nothing; a kotlinClass of another type throws
            // ClassCastException.
            val classData = finder.findKotlinClass(classId, jvmMetadataVersion)
            return if (classData != null) classData.kotlinClass as BinaryClassData? else null
        }

        @JvmStatic
        fun s(
            cached: androidx.compose.foundation.text.modifiers.b_2?,
            direction: LayoutDirection,
            style: androidx.compose.ui.text.t_2,
            density: ScreenDensity,
            fontResolver: androidx.compose.ui.text.font.d_2
        ): androidx.compose.foundation.text.modifiers.b_2 {
            // Reuse order: first the caller's cached instance, then the shared one in b_2.h, then
            // a new one. A match needs equal direction and style, the same density value and the
            // very same fontResolver object.
            if (cached != null && direction == cached.c as LayoutDirection &&
                style == cached.d as androidx.compose.ui.text.t_2 &&
                density.density == (cached.f as ScreenDensity).density &&
                fontResolver === cached.g as androidx.compose.ui.text.font.d_2
            ) {
                return cached
            }
            // b_2.h is one slot shared by every caller, and each creation overwrites it; when the
            // cached argument matches neither, alternating between two styles rebuilds every time.
            val last = androidx.compose.foundation.text.modifiers.b_2.h
            if (last != null && direction == last.c as LayoutDirection &&
                style == last.d as androidx.compose.ui.text.t_2 &&
                density.density == (last.f as ScreenDensity).density &&
                fontResolver === last.g as androidx.compose.ui.text.font.d_2
            ) {
                return last
            }
            // The style is passed through u_2.e with the direction before being stored.
            val created = androidx.compose.foundation.text.modifiers.b_2(
                direction,
                androidx.compose.ui.text.u_2.e(style, direction),
                density,
                fontResolver
            )
            androidx.compose.foundation.text.modifiers.b_2.h = created
            return created
        }

        @JvmStatic
        fun t(): Application {
            // Throws NullPointerException if AppHolder.application has not been set, so it must be
            // set before any call.
            return AppHolder.application!!
        }

        // 向量归一化
        @JvmStatic
        fun v(l: Long): Long {
            // Normalizes by the Euclidean length: (3, 4) has length 5, and p gives (0.6, 0.8). The
            // !(magnitude > 0) form rejects a NaN length as well as zero.
            val x = A(l)
            val xSquared = A(l) * x
            val y = B(l)
            val magnitude: Float = sqrt(B(l) * y + xSquared)
            if (!(magnitude > 0.0f)) {
                throw IllegalArgumentException("Can't get the direction of a 0-length vector")
            }
            return p(l, magnitude)
        }

        @JvmStatic
        fun w(
            descriptor: kotlin.reflect.jvm.internal.impl.descriptors.f_2
        ): kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.r_2? {
            kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.b_2.a
            var superClass: kotlin.reflect.jvm.internal.impl.descriptors.f_2? = null
            // Walks the supertypes of descriptor, skipping those h_2.x accepts, and takes the
            // first whose classifier passes c_2.n for CLASS or ENUM_CLASS.
            for (supertype in descriptor.k().O().a()) {
                if (kotlin.reflect.jvm.internal.impl.builtins.h_2.x(supertype)) {
                    continue
                }
                val classifier = supertype.O().b()
                if (kotlin.reflect.jvm.internal.impl.resolve.c_2.n(classifier, ClassKind.CLASS) ||
                    kotlin.reflect.jvm.internal.impl.resolve.c_2.n(classifier, ClassKind.ENUM_CLASS)
                ) {
                    superClass = classifier as kotlin.reflect.jvm.internal.impl.descriptors.f_2
                    break
                }
            }
            if (superClass == null) {
                return null
            }
            // If that class's J() is not an r_2, the search repeats upward from that class; it
            // returns null once no qualifying supertype remains.
            val scope = superClass.J()
            val lazyScope = scope as? kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.r_2
            return lazyScope ?: w(superClass)
        }

        @JvmStatic
        fun x(deviceTime: DeviceTime): String {
            // For DEV format the current zone offset is removed before formatting, so timeSecond
            // 3600 under an offset of +3600 becomes Date(0); other formats are formatted as given.
            val df = ContextUtils.getDateFormat()
            val currentTime = DeviceTimeFormat.DEV
            val fromDateSecond: Long = if (deviceTime.format === currentTime) {
                ZonedDateTime.now().offset.totalSeconds.toLong()
            } else 0L
            val toTimestamp = (deviceTime.timeSecond - fromDateSecond) * 1000
            return df.format(Date(toTimestamp))
        }

        @JvmStatic
        fun y(deviceTime: DeviceTime): Long {
            // Same shift as x, without formatting: timeSecond 100000 in DEV format under an offset
            // of +28800 gives 71200.
            val timeSecond = deviceTime.timeSecond
            return if (deviceTime.format === DeviceTimeFormat.DEV) {
                timeSecond - ZonedDateTime.now().offset.totalSeconds
            } else {
                timeSecond
            }
        }

        @JvmStatic
        fun z(lazyValue: NotNullLazy, p: PropertyRef): Any? {
            // The property reference p is not read; the result is whatever invoke returns.
            return lazyValue.invoke()
        }
    }

    abstract fun H(e: Throwable?)

    abstract fun I(holder: TaggedHolder?)
}
