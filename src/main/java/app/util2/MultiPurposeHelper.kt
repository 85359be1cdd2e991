/*
 * Groups unrelated helpers in one class whose constructor value `variant` picks behaviour in
 * several methods. The helpers are logging with chunking, GIF data encoding, window-inset padding,
 * caption-parser selection by MIME type, size accessors, font matching, type-parameter erasure and
 * queuing offline-message requests. Instances hold no mutable state beyond `variant`. The
 * companion functions are stateless apart from reading `PushGlobals`.
 */
package app.util2

import android.graphics.Typeface
import android.graphics.fonts.Font
import android.graphics.fonts.FontFamily
import android.graphics.fonts.FontStyle
import android.hardware.Camera
import android.util.Log
import android.util.Size
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.Format
import com.bumptech.glide.load.EncodeStrategy
import com.google.android.material.internal.ViewUtils
import com.sdk.evvanix.TLogLevel
import com.beldevo.superlive2.sartuptask.StartupUtils
import com.zalvolio.sdk.pushv1sdk.push.PushGlobals
import com.zalvolio.sdk.pushv1sdk.push.PushMessageSocket
import app.history.HistoryMsgCallbackWrapper
import buffers.BufferFiles
import cache.CacheEntry
import coroutine.CoroutineUtils
import dvb.DvbCaptionParser
import encoding.DataEncoder
import encoding.EncodeOptions
import executor.ExecutorWrapper
import extractor.DefaultSampleSink
import extractor.DeviceOperater
import extractor.ExtractorHooks
import extractor.SampleOutputs
import extractor.SampleSink
import fileio.TextFiles
import gif.GifFrameSource
import gif.GifImageDrawable
import lifecycle.LifecycleCallback
import lifecycle.LifecycleHost
import logger.Logger2
import logging2.LogSink
import pgs.PgsCaptionParser
import resource.ResourceRef
import ssa.SsaCaptionParser
import subrip.SubripCaptionParser
import timing.TimeSource
import ttml.TtmlCaptionParser
import tx3g.Tx3gCaptionParser
import unnamed.StringHelper
import webvtt.Mp4WebvttCaptionParser
import webvtt.WebvttCaptionParser
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlin.NoWhenBranchMatchedException
import kotlin.math.abs
import kotlin.reflect.jvm.internal.impl.descriptors.r0_2
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeFlexibility
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.a_2
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.o0_2
import kotlin.reflect.jvm.internal.impl.types.q0_2
import kotlin.reflect.jvm.internal.impl.types.u_2
import kotlin.reflect.jvm.internal.impl.types.y0_2

/**
 * Variant 0 enables the caption-format methods, 12 makes `createSampler`, `onAttach` and `onEnd`
 * throw, and 18 switches the size accessors to `android.util.Size`; any other value takes the
 * fallback branches.
 */
class MultiPurposeHelper(val variant: Int) : CoroutineUtils, TimeSource, ExtractorHooks, SampleOutputs, DataEncoder,
    LogSink, ViewUtils.OnApplyWindowInsetsListener, LifecycleHost {

    /**
     * With the default variant 10, no method throws `UnsupportedOperationException` and the size
     * accessors expect `Camera.Size`. `createParser` throws `IllegalStateException`,
     * `supportsFormat` returns false, and `cueReplacementBehavior` returns 1.
     */
    constructor() : this(10) {
        ConcurrentHashMap<Any, Any>()
    }

    private fun releaseResources() {}
    private fun consumeEvent(deviceOperater: DeviceOperater) {}
    /**
     * `id` and `type` are ignored, and each call that does not throw returns a new
     * `DefaultSampleSink`.
     */
    override fun createSampler(id: Int, type: Int): SampleSink = when (variant) { 12 -> throw UnsupportedOperationException(); else -> DefaultSampleSink() }
    override fun log(level: TLogLevel, tag: String?, message: String) {
        // A null tag is logged under a fixed placeholder tag rather than passed through as null.
        val logTag = tag ?: "NO_TAG"
        val priority = level.priority
        // Long messages are written in 4000-character chunks
        if (message.length > 4000) {
            // For a 9000-character message, chunks are [0,4000), [4000,8000) and then [8000,9000),
            // where the last chunk uses `substring(i)` because `end` would overrun.
            var i = 0
            while (i < message.length) {
                val end = i + 4000
                if (end < message.length) {
                    Log.println(priority, logTag, message.substring(i, end))
                } else {
                    Log.println(priority, logTag, message.substring(i))
                }
                i = end
            }
        } else {
            Log.println(priority, logTag, message)
        }
    }
    override fun onReset() {}
    override fun dispatchStart(listener: LifecycleCallback) {
        listener.onStart()
    }
    override fun passThroughLong(value: Long): Long = value
    override fun onAttach(deviceOperater: DeviceOperater) = when (variant) { 12 -> throw UnsupportedOperationException(); else -> Unit }
    override fun onEnd() = when (variant) { 12 -> throw UnsupportedOperationException(); else -> Unit }
    override fun onStop(listener: LifecycleCallback) {}
    /**
     * Each call creates a new single-thread executor, so callers get distinct instances rather
     * than a shared one.
     */
    override fun get(): Any = ExecutorWrapper(Executors.newSingleThreadExecutor(), 2)
    /**
     * `SOURCE` tells Glide to persist the original data, which matches `encode` writing the
     * decoder's raw bytes instead of re-encoding frames.
     */
    override fun getEncodeStrategy(options: EncodeOptions): EncodeStrategy = EncodeStrategy.SOURCE
    override fun encode(data: Any, file: File, options: EncodeOptions): Boolean {
        // Assumes the resource wraps a `GifImageDrawable` whose frame source is a
        // `GifFrameSource`; any other type fails with `ClassCastException`, which is not caught.
        val resource = (data as ResourceRef<*>).get() as GifImageDrawable
        return try {
            // A read-only view of the decoder buffer is written, so the write cannot modify the
            // drawable's data.
            BufferFiles.write((resource.state.frameSource as GifFrameSource).decoder.data.asReadOnlyBuffer(), file)
            true
        } catch (ex: IOException) {
            // Only `IOException` is handled: it is logged when `GifEncoder` warnings are enabled
            // and reported as false.
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", ex)
            }
            false
        }
    }
    override fun onRelease() {}

    /**
     * Adds system-window insets to `initialPadding` in place and applies the result, so the passed
     * padding object accumulates every call's insets; `top` is never changed.
     */
    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
        initialPadding: ViewUtils.RelativePadding
    ): WindowInsetsCompat {
        initialPadding.bottom += insets.systemWindowInsetBottom
        val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val insetLeft = insets.systemWindowInsetLeft
        val insetRight = insets.systemWindowInsetRight
        // In RTL layouts start is the right edge, so right and left insets are swapped between
        // start and end.
        initialPadding.start += if (isRtl) insetRight else insetLeft
        initialPadding.end += if (isRtl) insetLeft else insetRight
        view.setPaddingRelative(initialPadding.start, initialPadding.top, initialPadding.end, initialPadding.bottom)
        return insets
    }

    /**
     * Only variant 0 maps formats, and it covers the same eight MIME types that `supportsFormat`
     * accepts. The DVB, tx3g and SSA parsers receive `format.p`.
     */
    fun createParser(format: Format): CaptionParser {
        return when (variant) {
            0 -> {
                // A null MIME type skips the lookup and reaches the same
                // `IllegalArgumentException` as an unlisted type.
                val mimeType = format.m
                if (mimeType != null) {
                    val initializationData = format.p
                    when (mimeType) {
                        "application/dvbsubs" -> return DvbCaptionParser(initializationData)
                        "application/pgs" -> return PgsCaptionParser(12)
                        "application/x-mp4-vtt" -> return Mp4WebvttCaptionParser(0)
                        "text/vtt" -> return WebvttCaptionParser()
                        "application/x-quicktime-tx3g" -> return Tx3gCaptionParser(initializationData)
                        "text/x-ssa" -> return SsaCaptionParser(initializationData)
                        "application/x-subrip" -> return SubripCaptionParser()
                        "application/ttml+xml" -> return TtmlCaptionParser()
                    }
                }
                throw IllegalArgumentException(StringHelper.joinTwo("Unsupported MIME type: ", mimeType))
            }
            else -> throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
        }
    }

    /**
     * For variant 0, the four types in the first group return 2 and the other four return 1, while
     * null or unlisted types throw. Other variants return 1 without reading the format.
     */
    fun cueReplacementBehavior(format: Format): Int {
        return when (variant) {
            0 -> {
                val mimeType = format.m
                if (mimeType != null) {
                    when (mimeType) {
                        "application/dvbsubs",
                        "application/pgs",
                        "application/ttml+xml",
                        "application/x-quicktime-tx3g" -> return 2
                        "text/vtt",
                        "text/x-ssa",
                        "application/x-subrip",
                        "application/x-mp4-vtt" -> return 1
                    }
                }
                throw IllegalArgumentException(StringHelper.joinTwo("Unsupported MIME type: ", mimeType))
            }
            else -> 1
        }
    }

    /**
     * Variant 18 expects `android.util.Size`, and other variants expect `Camera.Size`; the wrong
     * type throws `ClassCastException`. `widthOf` follows the same rule.
     */
    fun heightOf(size: Any): Int = when (variant) {
        18 -> (size as Size).height
        else -> (size as Camera.Size).height
    }

    fun widthOf(size: Any): Int = when (variant) {
        18 -> (size as Size).width
        else -> (size as Camera.Size).width
    }

    /**
     * Always returns null; the lock only serialises callers.
     */
    @Synchronized
    fun peekEntry(): CacheEntry? = null

    /**
     * Variant 0 checks an exact, case-sensitive MIME string against the types `createParser`
     * handles, and other variants report no support.
     */
    fun supportsFormat(format: Format): Boolean = when (variant) {
        0 -> {
            val mimeType = format.m
            mimeType == "text/x-ssa" || mimeType == "text/vtt"
                    || mimeType == "application/x-mp4-vtt" || mimeType == "application/x-subrip"
                    || mimeType == "application/x-quicktime-tx3g" || mimeType == "application/pgs"
                    || mimeType == "application/dvbsubs" || mimeType == "application/ttml+xml"
        }
        else -> false
    }

    companion object {
        /**
         * Uses variant 1, so the caption methods on this shared instance reject or decline every
         * format.
         */
        @JvmField
        val INSTANCE = MultiPurposeHelper(1)

        @JvmStatic
        fun eraseTypeParameter(
            descriptor: r0_2,
            typeAttr: a_2,
            typeParameterUpperBoundEraser: o0_2,
            erasedUpperBound: u_2
        ): q0_2 {

            // When `typeAttr.c` is false, the attribute is rebuilt through `a_2.a` with
            // `JavaTypeFlexibility.INFLEXIBLE` before the ordinal switch.
            val defaultAttr =
                if (typeAttr.c) typeAttr
                else a_2.a(typeAttr, JavaTypeFlexibility.INFLEXIBLE, false, null, null, 61)

            // Ordinals 0 and 1 choose between three results based on the descriptor and bound,
            // ordinal 2 always gives an invariant projection of `erasedUpperBound`, and any other
            // ordinal throws.
            return when (defaultAttr.b.ordinal) {

                0, 1 -> {

                    if (!descriptor.D().a()) {
                        val classifier = kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.b_2
                            .e(descriptor)
                            .n()

                        kotlin.reflect.jvm.internal.impl.types.r0_2(
                            classifier,
                            Variance.INVARIANT
                        )

                    } else {

                        // If the bound's `O().parameters` list is non-empty, the result is an
                        // `OUT_VARIANCE` projection of it; otherwise it comes from `y0_2.l`.
                        val hasTypeParameters =
                            erasedUpperBound.O().parameters.isNotEmpty()

                        if (hasTypeParameters) {

                            kotlin.reflect.jvm.internal.impl.types.r0_2(
                                erasedUpperBound,
                                Variance.OUT_VARIANCE
                            )

                        } else {

                            y0_2.l(
                                descriptor,
                                defaultAttr
                            )
                        }
                    }
                }

                2 -> {

                    kotlin.reflect.jvm.internal.impl.types.r0_2(
                        erasedUpperBound,
                        Variance.INVARIANT
                    )
                }

                else -> throw NoWhenBranchMatchedException()
            }
        }

        /**
         * Bold maps to weight 700 and regular to 400, and the italic flag picks the slant. The
         * font with the lowest `styleDistance` wins, and because the comparison is strict, ties
         * keep the earlier index. The family must contain at least one font, since index 0 is read
         * first.
         */
        @JvmStatic
        fun matchFont(family: FontFamily, variant: Int): Font {
            val desiredStyle = FontStyle(
                if (variant and Typeface.BOLD != 0) 700 else 400,
                if (variant and Typeface.ITALIC != 0) FontStyle.FONT_SLANT_ITALIC
                else FontStyle.FONT_SLANT_UPRIGHT
            )
            var bestScore: Int = styleDistance(desiredStyle, family.getFont(0).style)
            var bestFont = family.getFont(0)
            for (i in 1 until family.size) {
                val font = family.getFont(i)
                val score = styleDistance(desiredStyle, font.style)
                if (bestScore > score) {
                    bestScore = score
                    bestFont = font
                }
            }
            return bestFont
        }

        @JvmStatic
        fun fetchOfflineMessages(callback: HistoryMsgCallbackWrapper) {
            for (socket in PushGlobals.clientSockets) {
                val mAppName = PushGlobals.appName
                val mDevID = PushGlobals.deviceId
                val bind = socket.config

                Logger2.instance.e(
                    "PushMessageSocket:",
                    "GetOfflineMsg",
                    arrayOfNulls<Any>(0)
                )

                // Falls back to `DEFAULT_DEV_TIME` when the file is missing, empty or unreadable,
                // or when any exception occurs while building or reading the path.
                val devTime = try {
                    val path = buildString {
                        // Without a companion the root is empty, so the path becomes "/" followed
                        // by `host:port_LastDevTime.txt`, anchored at the filesystem root.
                        val storageRoot =
                            if (socket.companion != null)
                                PushGlobals.storageRoot
                            else
                                ""

                        append(storageRoot)
                        // This adds a separator only when the root lacks one; for root r and host
                        // h on port p, the path becomes `r/h:p_LastDevTime.txt`.
                        if (!endsWith("/")) append("/")
                        append(bind.serverHost)
                        append(":")
                        append(bind.port)
                        append("_LastDevTime.txt")
                    }

                    if (File(path).exists()) {
                        // Removes every CRLF pair, so a file holding a time plus a Windows line
                        // ending yields just the time; a lone "\n" is kept.
                        TextFiles.read(path)?.takeIf { it.isNotEmpty() }
                            ?.replace("\r\n", "")
                            ?: DEFAULT_DEV_TIME
                    } else {
                        DEFAULT_DEV_TIME
                    }
                } catch (e: Exception) {
                    Logger2.logException(e)
                    DEFAULT_DEV_TIME
                }

                // One request is built per socket, wrapping the stored time in a
                // `LastDevPushMsgServerTime` element.
                val xml = PushMessageSocket.buildAppPushTypeXml(
                    "GetOfflineMsg",
                    mAppName,
                    mDevID,
                    StringHelper.joinThree("<LastDevPushMsgServerTime>", devTime, "</LastDevPushMsgServerTime>")
                )

                Logger2.instance.e(
                    "PushMessageSocket:",
                    StartupUtils.concatTwo(
                        xml,
                        ", mServerInfo.Address, mServerInfo.Port = "
                    ).append(bind.serverHost)
                        .append(":")
                        .append(bind.port)
                        .toString(),
                    arrayOfNulls<Any>(0)
                )


                // Sockets with no `messageSender` are skipped silently after the log lines; the
                // same callback is passed for every socket.
                socket.messageSender?.enqueue(
                    262,
                    bind.serverHost,
                    bind.port,
                    xml,
                    0L,
                    callback
                )
            }
        }

        /**
         * Used whenever no stored time can be read, so the request still carries a well-formed
         * timestamp.
         */
        private const val DEFAULT_DEV_TIME = "1970-01-01 00:00:00.000"

        // Lower score means a closer match in weight and slant
        private fun styleDistance(a: FontStyle, b: FontStyle): Int {
            // Weight differences count per full 100 through integer division, and a slant mismatch
            // adds 2. For example, a desired 700 upright against 400 italic gives 3 + 2 = 5, while
            // 650 upright gives 50/100 = 0.
            return (abs((a.weight - b.weight)) / 100) + if (a.slant == b.slant) 0 else 2
        }
    }
}    // MultiPurposeHelper
