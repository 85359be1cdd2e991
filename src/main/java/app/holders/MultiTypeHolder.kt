/*
 * A single class serves many unrelated jobs, chosen by its constructor: Data Matrix module
 * reading, subtitle cue lookup, a MediaCodec adapter, Room access to SystemIdInfo rows, an object
 * pool, a trimmed line reader, image header probing, camera frames as OpenCV Mats, a locale cache,
 * reflective calls on SSLSocket and event logging. Each constructor sets the `type` tag and fills
 * up to three untyped slots: payload, mLocationMap and surface. Each method casts those slots to
 * what its own constructor stored. Call a method only on a holder built for it, or its casts fail.
 * rgba, gray, get and release also branch on `type`.
 */
package app.holders

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.Image
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Bundle
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.Log
import android.util.SparseArray
import android.view.Surface
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.viewbinding.ViewBinding
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.model.SystemIdInfo

import com.bumptech.glide.load.ImageHeaderParser
import com.google.android.datatransport.Priority
import com.google.zxing.FormatException
import com.huawei.hms.framework.common.Logger
import com.huawei.hms.framework.network.grs.GrsBaseInfo
import com.tbruyelle.rxpermissions3.RxPermissionsFragment

import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ExecutorService

import javax.inject.Provider
import javax.net.ssl.SSLSocket

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc
import org.opencv.videoio.VideoCapture
import org.opencv.videoio.VideoWriter

import audio.AudioStage
import audio.SpeedStage
import audio.StageFormat
import bitmap.BitmapBin
import bitmap.BytesPool
import bits.BitGrid
import callbacks.ResultCallback
import camera.ExtractorTarget
import codec.FrameRenderedRelay
import codec.StreamTarget
import common.Guard
import cues.TimedCue
import cvtypes.MatTypes
import dao.DeleteStatement
import app.database.DeviceImageInsertionAdapter
import datamatrix.SymbolVersion
import decoder.CryptoBuffer
import encoding.ClientEvent
import encoding.PayloadEncoding
import executor.OrderedExecutor
import extractor.DispatchTarget
import extractor.MediaCodecHolder
import extractor.TrackSink
import factory.KindedFactory
import format.FormatBuilder
import format.MimeUtil
import gif.AnimatedDrawable
import grs.GrsConfigStore
import imageparse.DecodeOptions
import imageparse.ImageParser
import inject.DisposableTarget
import locale.LocaleEntry
import locale.LocaleSet
import locale.LocaleTag
import media.ByteCursor
import media.Platform
import media.TimeOffset
import media.Verify
import permissions.MessageFactory
import playback.QuietSkipStage
import pool.BoundedPool
import pool.PoolTarget
import pools.ObjectFactory
import pools.Recyclable
import providers.LazyProvider
import ranges.IndexRange
import reader.SampleTarget
import reader.TrackIdSource
import resource.HeldResource
import resource.ValueProvider
import scheduling.EventScheduler
import scheduling.WorkScheduler
import store.EventStore
import store.EventUploader
import store.StoreHandle
import store.StoreSettings
import subtitle.ParserFactory
import subtitle.TrackTarget
import subtitle.TranscodingTrackSink
import sync.LockToken
import tasks.ScheduleTask
import text.CueData
import threading.MainThreadTask
import timing.TimeSource
import transcode.AnimatedTranscoder
import transcode.CallbackTarget
import transport.EncodedPayload
import transport.EventContext
import transport.EventRuntime
import video.MediaHandler

/**
 * Implements the interfaces of every role at once. On any one instance, only the methods whose
 * slot casts match the constructor that built it can work.
 */
class MultiTypeHolder : CoroutineUtils, DispatchTarget, DisposableTarget, ExtractorTarget, CallbackTarget,
                        TrackTarget, SampleTarget, PoolTarget, ViewBinding, StreamTarget {
    /**
     * Tag written by every constructor. rgba, gray, get and release switch on it. Types 6, 8 and 9
     * have no dedicated constructor here. They come from the single-Int or four-argument
     * constructor, with the slots filled by those arguments or through these public fields.
     */
    @JvmField
    val type: Int

    /**
     * Third slot. Examples: the matched SymbolVersion for type 2, the sorted cue times for type
     * 19, the sink cache for type 1, the lock for type 18, and the peeked line for type 26, where
     * null means nothing is peeked.
     */
    @JvmField
    var surface: Any? = null

    /**
     * First slot, usually the wrapped object. Examples: the MediaCodec for type 28, the database
     * for the Room holders, the cue list for type 19, the reader for type 26, and the backend name
     * when used as an EventContext builder.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Second slot. Examples: the grid of already-read modules for type 2, the interleaved
     * start/end times for type 19, the cached LocaleSet for type 18, and the insertion adapter for
     * the Room holder.
     */
    @JvmField
    var mLocationMap: Any? = null

    /**
     * Sets only the tag. All three slots stay null until assigned through the public fields.
     */
    constructor(type: Int) {
        this.type = type
    }

    /**
     * Type 24. surface starts as an empty query-service set, and servicesJson treats an empty set
     * as a cue to load the configured services for this context's package and baseInfo.
     */
    constructor(context: Context?, baseInfo: GrsBaseInfo?) {
        this.type = 24
        this.surface = HashSet<String>()
        this.payload = baseInfo
        this.mLocationMap = context
    }

    /**
     * The arguments land in payload, mLocationMap, surface in that order, which differs from the
     * order the fields are declared.
     */
    constructor(first: Any?, second: Any?, third: Any?, type: Int) {
        this.type = type
        this.payload = first
        this.mLocationMap = second
        this.surface = third
    }

    /**
     * Room access to SystemIdInfo. For types other than 15, mLocationMap holds the insertion
     * adapter used by insertSystemIdInfo and surface holds the delete statement used by
     * deleteByWorkSpecId. Type 15 stores two delete statements instead.
     */
    constructor(database: WorkDatabase_Impl, type: Int) {
        this.type = type
        when (type) {
            15 -> {
                this.payload = database
                DeviceImageInsertionAdapter(database, 8)
                this.mLocationMap = DeleteStatement(database, 3)
                this.surface = DeleteStatement(database, 4)
            }
            else -> {
                this.payload = database
                this.mLocationMap = DeviceImageInsertionAdapter(database, 6)
                this.surface = DeleteStatement(database, 2)
            }
        }
    }

    /**
     * Type 27 view binding: getRoot returns the ConstraintLayout kept in payload.
     */
    constructor(root: ConstraintLayout?, content: View?, title: TextView?, subtitle: TextView?) {
        this.type = 27
        this.payload = root
        this.mLocationMap = content
        this.surface = title
    }

    // Strips the alignment patterns and copies the data regions into one matrix
    @Throws(FormatException::class)
    constructor(bitMatrix: BitGrid) {
        this.type = 2
        val height = bitMatrix.height
        // Only even heights from 8 to 144 pass. Anything else, or an odd width, ends in
        // FormatException.
        if (height >= 8 && height <= 144) {
            val odd = height and 1
            if (odd == 0) {
                val width = bitMatrix.width
                if (odd != 0 || (width and 1) != 0) {
                    throw FormatException.getFormatInstance()
                }
                // The first of the 48 versions whose symbol rows and columns both equal the grid's
                // height and width is taken. If none matches, the loop falls through to the
                // FormatException below.
                val versions = SymbolVersion.VERSIONS
                for (index in 0 until 48) {
                    val version = versions[index]
                    val rows = version.symbolRows
                    if (rows == height) {
                        val columns = version.symbolColumns
                        if (columns == width) {
                            this.surface = version
                            if (bitMatrix.height != rows) {
                                throw IllegalArgumentException("Dimension of bitMatrix must match the version size")
                            }
                            // Counts how many data regions fit down and across the symbol. The
                            // grid built next holds only their data modules, packed together.
                            val regionRows = version.regionRows
                            val regionsDown = rows / regionRows
                            val regionColumns = version.regionColumns
                            val regionsAcross = columns / regionColumns
                            val region = BitGrid(regionsAcross * regionColumns, regionsDown * regionRows)
                            for (regionRow in 0 until regionsDown) {
                                val rowOffset = regionRow * regionRows
                                for (regionColumn in 0 until regionsAcross) {
                                    val columnOffset = regionColumn * regionColumns
                                    for (i in 0 until regionRows) {
                                        // Each source region is framed by one extra module on
                                        // every side, hence the +2 and +1. Example with regionRows
                                        // 14: regionRow 1, i 0 reads source row 16*1+1 = 17 and
                                        // writes row 14.
                                        val readRow = (regionRows + 2) * regionRow + 1 + i
                                        val writeRow = rowOffset + i
                                        for (j in 0 until regionColumns) {
                                            if (bitMatrix.get((regionColumns + 2) * regionColumn + 1 + j, readRow)) {
                                                region.set(columnOffset + j, writeRow)
                                            }
                                        }
                                    }
                                }
                            }
                            this.payload = region
                            // An empty grid of the same size. readModule sets a bit here for each
                            // module it visits.
                            this.mLocationMap = BitGrid(region.width, region.height)
                            return
                        }
                    }
                }
                throw FormatException.getFormatInstance()
            }
        }
        throw FormatException.getFormatInstance()
    }

    /**
     * Type 5, used by logEvent. The context, encoding and runtime are kept in payload,
     * mLocationMap and surface.
     */
    constructor(context: EventContext?, encoding: PayloadEncoding?, callback: ResultCallback?, runtime: EventRuntime?) {
        this.type = 5
        this.payload = context
        this.mLocationMap = encoding
        this.surface = runtime
    }

    /**
     * Type 19. mLocationMap holds each cue's start at index 2i and end at 2i+1, so it stays
     * aligned with the cue list. surface holds a sorted copy of all those times. Example: cues
     * [0,5) and [2,3) give times [0,5,2,3] and sorted times [0,2,3,5].
     */
    constructor(cues: ArrayList<TimedCue>) {
        this.type = 19
        this.payload = Collections.unmodifiableList(ArrayList(cues))
        this.mLocationMap = LongArray(cues.size * 2)
        for (i in cues.indices) {
            val cue = cues[i]
            val index = i * 2
            val times = this.mLocationMap as LongArray
            times[index] = cue.startTimeUs
            times[index + 1] = cue.endTimeUs
        }
        val times = this.mLocationMap as LongArray
        // Sorting a copy keeps the interleaved array paired with the cues for cuesAt, while the
        // sorted one serves nextEventTimeIndex and eventTime.
        val starts: LongArray = Arrays.copyOf(times, times.size)
        this.surface = starts
        Arrays.sort(starts)
    }

    /**
     * Type 23. A main-looper Handler and a task built with this holder are kept alongside the
     * ordered executor that execute2 forwards to.
     */
    constructor(service: ExecutorService?) {
        this.type = 23
        this.mLocationMap = Handler(Looper.getMainLooper())
        this.surface = MainThreadTask(this, 3)
        this.payload = OrderedExecutor(service)
    }

    constructor(argumentRange: IndexRange, methods: Array<Method>?, method: Method?) {
        this.type = 11
        this.payload = argumentRange
        this.mLocationMap = methods
        this.surface = method
    }

    /**
     * Type 22. Builds the format that initialize sends to the track sink; consume later replaces
     * it when the offset changes.
     */
    constructor(mimeType: String?) {
        this.type = 22
        val builder = FormatBuilder()
        builder.mimeType = MimeUtil.normalize(mimeType)
        this.payload = androidx.media3.common.b_2(builder)
    }

    /**
     * Type 1. Wraps another output so that track() can intercept track type 3. The SparseArray
     * caches one wrapping sink per track id.
     */
    constructor(output: DispatchTarget?, parserFactory: ParserFactory?) {
        this.type = 1
        this.payload = output
        this.mLocationMap = parserFactory
        this.surface = SparseArray<TranscodingTrackSink>()
    }

    /**
     * Type 18. payload and mLocationMap start null, so the first getLocales call always builds a
     * LocaleSet.
     */
    constructor() {
        this.type = 18
        this.surface = LockToken(15)
    }

    /**
     * Type 20. payload stays null until getRxPermissionsFragment fills it.
     */
    constructor(factory: MessageFactory?, fragmentManager: FragmentManager?) {
        this.type = 20
        this.surface = factory
        this.mLocationMap = fragmentManager
    }

    constructor(
        classifierDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.i_2,
        arguments: List<*>,
        outerType: MultiTypeHolder?
    ) {
        this.type = 12
        this.payload = classifierDescriptor
        this.mLocationMap = arguments
        this.surface = outerType
    }

    /**
     * Type 21 template for expand. parts must hold one more entry than kinds, because expand
     * appends parts[kinds.size] at the end.
     */
    constructor(parts: ArrayList<String>?, kinds: ArrayList<Int>?, formats: ArrayList<String>?) {
        this.type = 21
        this.mLocationMap = parts
        this.payload = kinds
        this.surface = formats
    }

    /**
     * Type 28. Below API 21 the codec's buffer arrays are cached here, because the per-index
     * getters exist only from API 21. On newer releases both slots stay null.
     */
    constructor(codec: MediaCodec) {
        this.type = 28
        this.payload = codec
        if (Platform.SDK_INT < 21) {
            this.mLocationMap = codec.inputBuffers
            this.surface = codec.outputBuffers
        }
    }

    /**
     * Type 17. The caller's stages are copied first, then a silence-skipping stage and a speed
     * stage are appended, so the array length is stages.size + 2. The speed stage starts at speed
     * and pitch 1.0, with every format NOT_SET and every buffer empty.
     */
    constructor(stages: Array<AudioStage>) {
        this.type = 17
        val silenceStage = QuietSkipStage()
        val speedStage = SpeedStage()
        speedStage.speed = 1.0f
        speedStage.pitch = 1.0f
        val notSet = StageFormat.NOT_SET
        speedStage.pendingInputFormat = notSet
        speedStage.pendingOutputFormat = notSet
        speedStage.inputFormat = notSet
        speedStage.outputFormat = notSet
        val empty = AudioStage.EMPTY_BUFFER
        speedStage.buffer = empty
        speedStage.shortBuffer = empty.asShortBuffer()
        speedStage.outputBuffer = empty
        speedStage.pendingOutputSampleRate = -1
        val allStages = arrayOfNulls<AudioStage>(stages.size + 2)
        this.payload = allStages
        System.arraycopy(stages, 0, allStages, 0, stages.size)
        this.mLocationMap = silenceStage
        this.surface = speedStage
        allStages[stages.size] = silenceStage
        allStages[stages.size + 1] = speedStage
    }

    /**
     * Type 25 pool. acquire and recycle use the bounded pool in surface, the factory in payload
     * and the kinded factory in mLocationMap.
     */
    constructor(pool: BoundedPool?, factory: ObjectFactory?, resetter: KindedFactory?) {
        this.type = 25
        this.surface = pool
        this.payload = factory
        this.mLocationMap = resetter
    }

    constructor(
        modules: List<*>?,
        modulesWhoseInternalsAreVisible: Set<*>,
        directExpectedByDependencies: List<*>,
        allExpectedByDependencies: Set<*>
    ) {
        this.type = 13
        this.payload = modules
        this.mLocationMap = modulesWhoseInternalsAreVisible
        this.surface = directExpectedByDependencies
    }

    /**
     * Type 0. Rejects a null pool or parser list before storing them. surface holds the wrapper
     * built from the descriptor, which imageType, imageOrientation and decodeBitmap open the file
     * through.
     */
    constructor(descriptor: ParcelFileDescriptor?, parsers: ArrayList<ImageParser>?, bytesPool: BytesPool?) {
        this.type = 0
        Guard.notNull(bytesPool, "Argument must not be null")
        this.payload = bytesPool
        Guard.notNull(parsers, "Argument must not be null")
        this.mLocationMap = parsers
        this.surface = com.bumptech.glide.load.data.i_2(descriptor)
    }

    /**
     * Type 26 line source. hasNext serves lines queued in the deque before reading from the
     * reader.
     */
    constructor(pending: ArrayDeque<String>?, reader: BufferedReader?) {
        this.type = 26
        this.mLocationMap = pending
        this.payload = reader
    }

    /**
     * Only track type 3 is wrapped. The first call for an id creates the wrapping sink and caches
     * it, and later calls for that id return the same sink. Every other track type is passed
     * straight to the output in payload.
     */
    override fun track(id: Int, trackType: Int): TrackSink {
        val output = this.payload as DispatchTarget
        if (trackType != 3) {
            return output.track(id, trackType)
        }
        val sinks = this.surface as SparseArray<TranscodingTrackSink>
        val existing = sinks.get(id)
        if (existing != null) {
            return existing
        }
        val sink = TranscodingTrackSink(output.track(id, trackType), this.mLocationMap as ParserFactory)
        sinks.put(id, sink)
        return sink
    }

    /**
     * A BitmapDrawable's bitmap is wrapped with the BitmapBin and handed to the transcoder in
     * mLocationMap. An AnimatedDrawable goes to the animated transcoder in surface. Any other
     * drawable gives null.
     */
    override fun transcode(resource: HeldResource, options: DecodeOptions): HeldResource? {
        val drawable = resource.get() as Drawable
        if (drawable is BitmapDrawable) {
            val bitmapResource = BitmapHolder.obtain(drawable.bitmap, this.payload as BitmapBin)
            return (this.mLocationMap as androidx.appcompat.app.i_2).C(bitmapResource, options)
        }
        if (drawable is AnimatedDrawable) {
            return (this.surface as AnimatedTranscoder).transcode(resource, options)
        }
        return null
    }

    override fun setFrameRenderedListener(listener: MediaHandler, handler: Handler?) {
        // The relay pairs this holder with the caller's listener before it is registered on the
        // codec.
        val relay = FrameRenderedRelay(this, listener, 1)
        (this.payload as MediaCodec).setOnFrameRenderedListener(relay, handler)
    }

    @Throws(IOException::class)
    override fun imageType(): ImageHeaderParser.ImageType {
        val rewinder = this.surface as com.bumptech.glide.load.data.i_2
        val bytesPool = this.payload as BytesPool
        val parsers = this.mLocationMap as ArrayList<ImageParser>
        val size = parsers.size
        for (i in 0 until size) {
            val parser = parsers[i]
            var stream: com.bumptech.glide.load.resource.bitmap.a_2? = null
            val imageType = try {
                stream = com.bumptech.glide.load.resource.bitmap.a_2(
                    FileInputStream(rewinder.d().fileDescriptor), bytesPool)
                parser.readType(stream)
            } finally {
                if (stream != null) {
                    try {
                        stream.close()
                    } catch (e: IOException) {
                    }
                }
                rewinder.d()
            }
            if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                return imageType
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN
    }

    override fun rgba(): Mat {
        // Type 8 converts the camera Image held in payload into the Mat held in mLocationMap.
        // Other types hand the fourcc for 'R','G','B','4' and that Mat to the VideoCapture in
        // payload, then log the Mat's reported size and channels.
        return when (this.type) {
            8 -> {
                val image = this.payload as Image
                val planes = image.planes
                val width = image.width
                val height = image.height
                val pixelStride = planes[1].pixelStride
                val rgba = this.mLocationMap as Mat
                // A chroma pixel stride of 2 means U and V share interleaved bytes. The planes are
                // wrapped as Mats at their row strides, with chroma at half the height and width,
                // instead of being copied.
                if (pixelStride == 2) {
                    val yBuffer = planes[0].buffer
                    val yRowStride = planes[0].rowStride
                    val uBuffer = planes[1].buffer
                    val uRowStride = planes[1].rowStride
                    val vBuffer = planes[2].buffer
                    val vRowStride = planes[2].rowStride
                    val yMat = Mat(height, width, MatTypes.SINGLE_CHANNEL, yBuffer, yRowStride.toLong())
                    val halfHeight = height / 2
                    val halfWidth = width / 2
                    val chromaType = MatTypes.DUAL_CHANNEL
                    val uvMat = Mat(halfHeight, halfWidth, chromaType, uBuffer, uRowStride.toLong())
                    val vuMat = Mat(halfHeight, halfWidth, chromaType, vBuffer, vRowStride.toLong())
                    // Interleaved chroma: the plane that starts first in memory decides the conversion
                    if (vuMat.d() - uvMat.d() > 0L) {
                        Imgproc.c(yMat, uvMat, rgba, 94)
                    } else {
                        Imgproc.c(yMat, vuMat, rgba, 96)
                    }
                } else {
                    // Otherwise the planes are packed into one array: Y rows first, then all U
                    // rows, then all V rows, for height * 1.5 rows in total. Example: 640x480
                    // needs 640*720 = 460800 bytes, with Y taking 307200 and U and V 76800 each.
                    val chromaRows = height / 2
                    val totalRows = height + chromaRows
                    val bytes = ByteArray(width * totalRows)
                    val yBuffer = planes[0].buffer
                    val uBuffer = planes[1].buffer
                    val vBuffer = planes[2].buffer
                    val yRowStride = planes[0].rowStride
                    var offset: Int
                    if (yRowStride == width) {
                        offset = width * height
                        yBuffer.get(bytes, 0, offset)
                    } else {
                        val yPadding = yRowStride - width
                        offset = 0
                        for (row in 0 until height) {
                            yBuffer.get(bytes, offset, width)
                            offset += width
                            // Row padding is skipped after every row but the last. This keeps the
                            // position from moving past the end of a buffer whose final row
                            // carries no padding, since Buffer.position beyond the limit throws.
                            if (row < height - 1) {
                                (yBuffer as Buffer).position(yBuffer.position() + yPadding)
                            }
                        }
                    }
                    val chromaRowStride = planes[1].rowStride
                    val chromaWidth = width / 2
                    val chromaPadding = chromaRowStride - chromaWidth
                    // With no chroma padding, each chroma plane is copied in one call of
                    // height*width/4 bytes. Example: 480*640/4 = 76800.
                    if (chromaPadding == 0) {
                        val chromaSize = height * width / 4
                        uBuffer.get(bytes, offset, chromaSize)
                        vBuffer.get(bytes, offset + chromaSize, chromaSize)
                    } else {
                        for (row in 0 until chromaRows) {
                            uBuffer.get(bytes, offset, chromaWidth)
                            offset += chromaWidth
                            if (row < chromaRows - 1) {
                                (uBuffer as Buffer).position(uBuffer.position() + chromaPadding)
                            }
                        }
                        for (row in 0 until chromaRows) {
                            vBuffer.get(bytes, offset, chromaWidth)
                            offset += chromaWidth
                            if (row < chromaRows - 1) {
                                (vBuffer as Buffer).position(vBuffer.position() + chromaPadding)
                            }
                        }
                    }
                    // The packed bytes go into a single-channel Mat of totalRows by width, which
                    // is converted into the rgba Mat.
                    val yuvMat = Mat(totalRows, width, MatTypes.SINGLE_CHANNEL)
                    yuvMat.g(bytes)
                    Imgproc.a(yuvMat, rgba, 104)
                }
                rgba
            }
            else -> {
                val fourcc = VideoWriter.a('R', 'G', 'B', '4')
                val capture = this.payload as VideoCapture
                capture.f(fourcc)
                val rgba = this.mLocationMap as Mat
                capture.e(rgba)
                Log.d("NativeCameraView",
                    "Retrieved frame with size " + rgba.b() + "x" + rgba.j() + " and channels: " + rgba.a())
                rgba
            }
        }
    }

    /**
     * Gathers every missing required property into one message. With both missing it reads
     * "Missing required properties: backendName priority". The extras bytes in mLocationMap are
     * optional and may be null.
     */
    fun build(): EventContext {
        var missing = if (this.payload as String? == null) " backendName" else ""
        if (this.surface as Priority? == null) {
            missing = missing + " priority"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return EventContext(this.payload as String, this.mLocationMap as ByteArray?, this.surface as Priority)
    }

    /**
     * Interleaves text with values: parts[i] is appended, then the value chosen by kinds[i]. Kind
     * 1 gives the id as is; kinds 2, 3 and 4 format number, bandwidth and time with formats[i] in
     * Locale.US; any other kind adds nothing. The last part closes the string. Example: parts
     * ["seg-", ".m4s"], kinds [2], formats ["%05d"] and number 7 give "seg-00007.m4s".
     */
    fun expand(bandwidth: Int, number: Long, id: String?, time: Long): String {
        val builder = StringBuilder()
        var i = 0
        while (true) {
            val kinds = this.payload as ArrayList<Int>
            val size = kinds.size
            val parts = this.mLocationMap as ArrayList<String>
            if (i >= size) {
                return builder.append(parts[kinds.size]).toString()
            }
            builder.append(parts[i])
            if (kinds[i] == 1) {
                builder.append(id)
            } else {
                val kind = kinds[i]
                val formats = this.surface as ArrayList<String>
                if (kind == 2) {
                    builder.append(String.format(Locale.US, formats[i], number))
                } else if (kinds[i] == 3) {
                    builder.append(String.format(Locale.US, formats[i], bandwidth))
                } else if (kinds[i] == 4) {
                    builder.append(String.format(Locale.US, formats[i], time))
                }
            }
            i++
        }
    }

    /**
     * An empty query set falls back to the services configured for the package and returns "" when
     * there are none. Otherwise the query set is used. Either way the result is {"services":[...]}
     * in the set's iteration order, or "" if JSONException is thrown while building it.
     */
    fun servicesJson(): String {
        val queryServices = this.surface as HashSet<String>
        val size = queryServices.size
        var result = ""
        if (size == 0) {
            val services = GrsConfigStore.load((this.mLocationMap as Context).packageName, this.payload as GrsBaseInfo)
                .config.services as HashSet<String>
            if (!services.isEmpty()) {
                val json = JSONObject()
                val array = JSONArray()
                for (service in services) {
                    array.put(service)
                }
                try {
                    json.put("services", array)
                } catch (e: JSONException) {
                    return result
                }
                Logger.i("GrsRequestInfo", "post service list is:%s", json.toString())
                result = json.toString()
            }
            return result
        }
        Logger.v("GrsRequestInfo", "getGeoipService enter")
        val json = JSONObject()
        val array = JSONArray()
        for (service in queryServices) {
            array.put(service)
        }
        try {
            json.put("services", array)
        } catch (e: JSONException) {
            return result
        }
        Logger.v("GrsRequestInfo", "post query service list is:%s", json.toString())
        result = json.toString()
        return result
    }

    /**
     * Forwards to the ordered executor built by the type 23 constructor.
     */
    fun execute2(runnable: Runnable) {
        (this.payload as OrderedExecutor).execute(runnable)
    }

    fun getRxPermissionsFragment(): RxPermissionsFragment {
        // Synchronized so that concurrent callers agree on one fragment. A fragment already
        // registered under tag "e" is reused; otherwise a new one is created and committed under
        // that tag. The result is cached in payload.
        return synchronized(this) {
            if (this.payload as RxPermissionsFragment? == null) {
                val fragmentManager = this.mLocationMap as FragmentManager
                var fragment = fragmentManager.findFragmentByTag("e") as RxPermissionsFragment?
                if (fragment == null) {
                    fragment = RxPermissionsFragment()
                    val transaction = androidx.fragment.app.a_2(fragmentManager)
                    transaction.f(0, fragment, "e", 1)
                    transaction.e()
                }
                this.payload = fragment
            }
            this.payload as RxPermissionsFragment
        }
    }

    /**
     * The cache is rebuilt when there is none or when the default LocaleList is not the same
     * object as the one last used. The check is by identity, so an equal but new list also forces
     * a rebuild. The lock is the LockToken held in surface.
     */
    fun getLocales(): LocaleSet {
        val current = LocaleList.getDefault()
        synchronized(this.surface as LockToken) {
            val cached = this.mLocationMap as LocaleSet?
            if (cached == null || current !== this.payload as LocaleList?) {
                val size = current.size()
                val entries = ArrayList<LocaleEntry>(size)
                for (i in 0 until size) {
                    entries.add(LocaleEntry(LocaleTag(current.get(i), 0)))
                }
                val locales = LocaleSet(entries)
                this.payload = current
                this.mLocationMap = locales
                return locales
            }
            return cached
        }
    }

    /**
     * Looks up mLocationMap as the method name, with surface as the parameter types. A null
     * payload accepts any return type; otherwise the method's return type must be assignable to
     * payload. Example: payload String with a method returning Object gives null.
     */
    fun findMethod(target: Class<*>): Method? {
        val name = this.mLocationMap as String
        val parameterTypes = this.surface as Array<Class<*>>
        var method: Method? = try {
            target.getMethod(name, *parameterTypes)
        } catch (e: NoSuchMethodException) {
            null
        }
        // Only public methods are used
        if (method != null && (method.modifiers and 1) == 0) {
            method = null
        }
        if (method != null) {
            val returnType = this.payload as Class<*>?
            if (returnType != null && !returnType.isAssignableFrom(method.returnType)) {
                return null
            }
        }
        return method
    }

    fun getSystemIdInfo(workSpecId: String?): SystemIdInfo? {
        // A null id is bound as NULL. In SQL, `=` against NULL matches no row, so that call
        // returns null. Only the first row is read.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, `SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?", 1)
        var _argIndex = 1
        workSpecId?.let {
            _statement.bindString(_argIndex, workSpecId)
        }?:_statement.bindNull(_argIndex)
        val __db: RoomDatabase = this.payload as WorkDatabase_Impl
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
            val _cursorIndexOfWorkSpecId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "work_spec_id")
            val _cursorIndexOfSystemId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "system_id")
            val _result: SystemIdInfo?
            if (_cursor.moveToFirst()) {
                val _tmpWorkSpecId: String
                _tmpWorkSpecId = _cursor.getString(_cursorIndexOfWorkSpecId)
                val _tmpSystemId: Int
                _tmpSystemId = _cursor.getInt(_cursorIndexOfSystemId)
                _result = SystemIdInfo(_tmpWorkSpecId, _tmpSystemId)
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }    }

    @Throws(IOException::class)
    fun hasNext(): Boolean {
        if (this.surface as String? != null) {
            return true
        }
        val pending = this.mLocationMap as ArrayDeque<String>
        if (!pending.isEmpty()) {
            this.surface = pending.poll()
            return true
        }
        var line: String
        do {
            val raw = (this.payload as BufferedReader).readLine()
            this.surface = raw
            if (raw == null) {
                return false
            }
            line = raw.trim()
            this.surface = line
        } while (line.isEmpty())
        return true
    }

    /**
     * The insert runs in a transaction. If the adapter throws, endTransaction runs without
     * setTransactionSuccessful, so the transaction is not committed.
     */
    fun insertSystemIdInfo(systemIdInfo: SystemIdInfo) {
        (this.payload as WorkDatabase_Impl).assertNotSuspendingTransaction()
        (this.payload as WorkDatabase_Impl).beginTransaction()
        try {
            (this.mLocationMap as DeviceImageInsertionAdapter).insert(systemIdInfo)
            (this.payload as WorkDatabase_Impl).setTransactionSuccessful()
        } finally {
            (this.payload as WorkDatabase_Impl).endTransaction()
        }    }

    /**
     * A method that cannot be found becomes an AssertionError naming it, and
     * IllegalAccessException becomes an AssertionError with that cause. Exceptions thrown by the
     * invoked method itself propagate wrapped in InvocationTargetException.
     */
    fun invokeChecked(socket: SSLSocket, vararg args: Any?): Any? {
        val method = findMethod(socket.javaClass)
            ?: throw AssertionError("Method " + (this.mLocationMap as String) + " not supported for object " + socket)
        try {
            return method.invoke(socket, *args)
        } catch (e: IllegalAccessException) {
            val error = AssertionError("Unexpectedly could not call: " + method)
            error.initCause(e)
            throw error
        }
    }

    /**
     * A method that cannot be found, or IllegalAccessException, is silently ignored. An exception
     * thrown by the invoked method is rethrown unwrapped if it is a RuntimeException, and
     * otherwise wrapped in an AssertionError.
     */
    fun setParameters2(socket: SSLSocket, vararg args: Any?) {
        try {
            val method = findMethod(socket.javaClass)
            if (method != null) {
                try {
                    method.invoke(socket, *args)
                } catch (e: IllegalAccessException) {
                }
            }
        } catch (e: InvocationTargetException) {
            val target = e.targetException
            if (target is RuntimeException) {
                throw target
            }
            val error = AssertionError("Unexpected exception")
            error.initCause(target)
            throw error
        }
    }

    @Throws(IOException::class)
    fun next(): String {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        val line = this.surface as String
        this.surface = null
        return line
    }

    // Reads one module, wrapping coordinates that fall outside the symbol
    fun readModule(row: Int, column: Int, numRows: Int, numColumns: Int): Boolean {
        // Rows and columns above or left of the symbol wrap to the far side with a shift. Example:
        // numRows 12 and row -1 give r = 11 and c += 4 - (16 and 7) = 4. Columns at or past
        // numColumns are not wrapped, so callers must keep them in range. The module is marked as
        // visited before its value is returned.
        var r = row
        var c = column
        if (r < 0) {
            r += numRows
            c += 4 - ((numRows + 4) and 7)
        }
        if (c < 0) {
            c += numColumns
            r += 4 - ((numColumns + 4) and 7)
        }
        if (r >= numRows) {
            r -= numRows
        }
        (this.mLocationMap as BitGrid).set(c, r)
        return (this.payload as BitGrid).get(c, r)
    }

    // Collects the eight modules of a standard character into one byte
    fun readUtah(row: Int, column: Int, numRows: Int, numColumns: Int): Int {
        // Bits are shifted in most significant first: (row-2, column-2) ends up as bit 7 and (row,
        // column) as bit 0. If all eight modules are set, the result is 255.
        val twoUp = row - 2
        val twoLeft = column - 2
        var bits = (if (readModule(twoUp, twoLeft, numRows, numColumns)) 1 else 0) shl 1
        val oneLeft = column - 1
        bits = (if (readModule(twoUp, oneLeft, numRows, numColumns)) bits or 1 else bits) shl 1
        val oneUp = row - 1
        bits = (if (readModule(oneUp, twoLeft, numRows, numColumns)) bits or 1 else bits) shl 1
        bits = (if (readModule(oneUp, oneLeft, numRows, numColumns)) bits or 1 else bits) shl 1
        bits = (if (readModule(oneUp, column, numRows, numColumns)) bits or 1 else bits) shl 1
        bits = (if (readModule(row, twoLeft, numRows, numColumns)) bits or 1 else bits) shl 1
        bits = (if (readModule(row, oneLeft, numRows, numColumns)) bits or 1 else bits) shl 1
        return if (readModule(row, column, numRows, numColumns)) bits or 1 else bits
    }

    fun deleteByWorkSpecId(workSpecId: String?) {
        // The shared statement is acquired, bound to the id (or NULL) and run in a transaction. It
        // is released after the transaction ends, even when the delete throws.
        val __db: RoomDatabase = this.payload as WorkDatabase_Impl
        __db.assertNotSuspendingTransaction()
        val _stmt: SharedSQLiteStatement = this.surface as DeleteStatement
        val _bound = _stmt.acquire()
        val _argIndex = 1
        if (workSpecId == null) {
            _bound.bindNull(_argIndex)
        } else {
            _bound.bindString(_argIndex, workSpecId)
        }
        __db.beginTransaction()
        try {
            _bound.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            _stmt.release(_bound)
        }
    }

    fun logEvent(event: ClientEvent) {
        // A new context is built through the builder, with the stored backend name and extras and
        // DEFAULT priority. build() throws if the backend name is missing. The record is filled
        // from the runtime's two clocks, the fixed logging name and the message encoded with the
        // stored encoding. A task is then queued on the scheduler's executor.
        val callback = ResultCallback(15)
        val context = this.payload as EventContext
        val encoding = this.mLocationMap as PayloadEncoding
        val runtime = this.surface as EventRuntime
        val priority = Priority.DEFAULT
        val builder = EventContext.builder()
        builder.setBackendName(context.backendName)
        builder.surface = priority
        builder.mLocationMap = context.extras
        val eventContext = builder.build()
        val record = androidx.appcompat.widget.b0_2(3)
        record.g = HashMap()
        record.e = runtime.eventClock.time()
        record.f = runtime.uptimeClock.time()
        record.b = "FCM_CLIENT_EVENT_LOGGING"
        record.d = EncodedPayload(encoding, event.message.toByteArray())
        record.c = null
        val eventRecord = record.g()
        val scheduler = runtime.scheduler as EventScheduler
        val task = ScheduleTask(scheduler, eventContext, callback, eventRecord, 2)
        scheduler.executor.execute(task)
    }

    fun setBackendName(backendName: String?) {
        // Rejects null because build() reads this value as the required backend name.
        if (backendName == null) {
            throw NullPointerException("Null backendName")
        }
        this.payload = backendName
    }

    override fun queueSecureInput(index: Int, buffer: CryptoBuffer, presentationTimeUs: Long, flags: Int) {
        // Queues the secure buffer at offset 0, using the crypto info carried by the CryptoBuffer.
        val cryptoInfo = buffer.cryptoInfo
        (this.payload as MediaCodec).queueSecureInputBuffer(
            index,
            0,
            cryptoInfo,
            presentationTimeUs,
            flags
        )
    }

    override fun consume(data: ByteCursor) {
        // Requires initialize to have run first, since it stores the adjuster checked here. If
        // lastTimeUs holds the sentinel -9223372036854775807, firstTimeUs() is used; otherwise the
        // time is lastTimeUs plus offsetUs. If either the time or the offset is still the
        // sentinel, the data is dropped.
        Verify.notNull(this.mLocationMap as TimeOffset?)
        val adjuster = this.mLocationMap as TimeOffset
        val timeUs = synchronized(adjuster) {
            val lastTimeUs = adjuster.lastTimeUs
            if (lastTimeUs != -9223372036854775807L) lastTimeUs + adjuster.offsetUs else adjuster.firstTimeUs()
        }
        val offsetUs = synchronized(adjuster) {
            adjuster.offsetUs
        }
        if (timeUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
            val format = this.payload as androidx.media3.common.b_2
            // When the adjuster's offset differs from the offset the stored format carries, a
            // rebuilt format is stored and sent to the sink before any more data.
            if (offsetUs != format.r) {
                val builder = format.a()
                builder.offsetUs = offsetUs
                val updated = androidx.media3.common.b_2(builder)
                this.payload = updated
                (this.surface as TrackSink).format(updated)
            }
            // All remaining bytes are written as one sample, stamped with the computed time.
            val size = data.bytesLeft()
            (this.surface as TrackSink).sampleData(data, size, 0)
            (this.surface as TrackSink).sampleMetadata(timeUs, 1, size, 0, null)
        }
    }

    override fun initialize(timestampAdjuster: TimeOffset, output: DispatchTarget, idSource: TrackIdSource) {
        // Must run before consume. It stores the adjuster, takes a new id from the source, opens a
        // track of type 5 for it and sends the format built by the type 22 constructor.
        this.mLocationMap = timestampAdjuster
        idSource.generateNewId()
        idSource.ensureReady()
        val sink = output.track(idSource.trackId, 5)
        this.surface = sink
        sink.format(this.payload as androidx.media3.common.b_2)
    }

    override fun setParameters(params: Bundle) {
        (this.payload as MediaCodec).setParameters(params)
    }

    override fun queueInputBuffer2(index: Int, size: Int, flags: Int, presentationTimeUs: Long) {
        (this.payload as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    override fun nextEventTimeIndex(timeUs: Long): Int {
        // Searches the sorted time array. An index at or past the end becomes -1, meaning no event
        // is left to report.
        val times = this.surface as LongArray
        val index = Platform.searchCeil(times, timeUs, false)
        return if (index >= times.size) -1 else index
    }

    override fun flush() {
        (this.payload as MediaCodec).flush()
    }

    override fun eventTime(index: Int): Long {
        // Both bounds are checked against the sorted array, whose length is twice the cue count.
        Verify.argument(index >= 0)
        val times = this.surface as LongArray
        Verify.argument(index < times.size)
        return times[index]
    }

    override fun get(): Any {
        // Type 6 builds an EventRuntime with fresh event and uptime clocks, plus the scheduler,
        // uploader and store handle from the three providers. Other types build an EventStore from
        // a context, a time source and settings.
        return when (this.type) {
            6 -> {
                val eventClock = KindedFactory(16)
                val uptimeClock = KindedFactory(15)
                val scheduler = (this.payload as androidx.compose.runtime.s_2).get() as WorkScheduler
                val uploader = (this.mLocationMap as ValueProvider).get() as EventUploader
                val handle = (this.surface as LazyProvider).get() as StoreHandle
                EventRuntime(eventClock, uptimeClock, scheduler, uploader, handle)
            }
            else -> {
                val context = (this.payload as androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.d_2).a as Context
                val timeSource = (this.mLocationMap as Provider<*>).get() as TimeSource
                val settings = (this.surface as KindedFactory).get() as StoreSettings
                EventStore(context, timeSource, settings)
            }
        }
    }

    override fun getRoot(): View {
        // Returns the ConstraintLayout passed as root to the type 27 constructor.
        return this.payload as ConstraintLayout
    }

    override fun recycle(instance: Any): Boolean {
        // Marks Recyclable instances as released, then clears the instance as a list unless the
        // kinded factory's kind is 12. It returns whatever the bounded pool returns.
        if (instance is Recyclable) {
            instance.verifier().released = true
        }
        when ((this.mLocationMap as KindedFactory).kind) {
            12 -> {
            }
            else -> (instance as MutableList<*>).clear()
        }
        return (this.surface as BoundedPool).recycle(instance)
    }

    override fun getOutputFormat2(): MediaFormat {
        // Reads the codec's current output format.
        return (this.payload as MediaCodec).outputFormat
    }

    @Throws(IOException::class)
    override fun imageOrientation(): Int {
        val rewinder = this.surface as com.bumptech.glide.load.data.i_2
        val bytesPool = this.payload as BytesPool
        val parsers = this.mLocationMap as ArrayList<ImageParser>
        val size = parsers.size
        for (i in 0 until size) {
            val parser = parsers[i]
            var stream: com.bumptech.glide.load.resource.bitmap.a_2? = null
            val orientation = try {
                stream = com.bumptech.glide.load.resource.bitmap.a_2(
                    FileInputStream(rewinder.d().fileDescriptor), bytesPool)
                parser.readOrientation(stream, bytesPool)
            } finally {
                if (stream != null) {
                    try {
                        stream.close()
                    } catch (e: IOException) {
                    }
                }
                rewinder.d()
            }
            if (orientation != -1) {
                return orientation
            }
        }
        return -1
    }

    override fun releaseOutputBuffer2(index: Int, renderTimeNs: Long) {
        (this.payload as MediaCodec).releaseOutputBuffer(index, renderTimeNs)
    }

    override fun setCallback(seekMap: MediaCodecHolder) {
        (this.payload as DispatchTarget).setCallback(seekMap)
    }

    override fun cuesAt(timeUs: Long): List<CueData> {
        // A cue is active when start <= timeUs < end, so a cue [2,5) is included at 2 but not at
        // 5. Cues whose line is -3.4028235E38f (minus Float.MAX_VALUE) are set aside and sorted.
        // After sorting, the first one is given line -1, the next -2, and so on, each with line
        // type 1.
        val cues = ArrayList<CueData>()
        val unpositioned = ArrayList<TimedCue>()
        var index = 0
        while (true) {
            val entries = this.payload as List<TimedCue>
            if (index >= entries.size) {
                break
            }
            var timeIndex = index * 2
            val times = this.mLocationMap as LongArray
            if (times[timeIndex] <= timeUs) {
                timeIndex++
                if (timeUs < times[timeIndex]) {
                    val entry = entries[index]
                    val cue = entry.cue
                    if (cue.line == -3.4028235E38f) {
                        unpositioned.add(entry)
                    } else {
                        cues.add(cue)
                    }
                }
            }
            index++
        }
        Collections.sort(unpositioned, app.util.CaseComparator(19))
        // Cues without a line are stacked upwards from the bottom
        for (i in 0 until unpositioned.size) {
            val cue = unpositioned[i].cue
            val line = (-1 - i).toFloat()
            cues.add(CueData(cue.text, cue.alignment, cue.secondaryAlignment, cue.bitmap, line, 1, cue.lineAnchor,
                cue.position, cue.positionAnchor, cue.textSizeType, cue.textSize, cue.width, cue.height,
                cue.hasWindowColor, cue.windowColor, cue.verticalType, cue.shear))
        }
        return cues
    }

    override fun dequeueInputBuffer2(): Int {
        // A zero timeout makes the call return immediately, giving -1 when no input buffer is
        // free.
        return (this.payload as MediaCodec).dequeueInputBuffer(0L)
    }

    override fun acquire(): Any? {
        // Takes a pooled instance first and calls the factory only when the pool returns null,
        // logging at verbose level when enabled. Recyclable instances are marked not released
        // before they are handed out.
        var instance: Any? = (this.surface as BoundedPool).acquire()
        if (instance == null) {
            instance = (this.payload as ObjectFactory).create()
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + instance!!.javaClass)
            }
        }
        if (instance is Recyclable) {
            instance.verifier().released = false
        }
        return instance
    }

    override fun eventTimeCount(): Int {
        // Counts both the start and the end time of every cue.
        return (this.surface as LongArray).size
    }

    override fun dequeueOutputBuffer2(info: MediaCodec.BufferInfo): Int {
        // -3 is MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED. The loop hides it from callers, and below
        // API 21 it refreshes the cached output array first so that getOutputBuffer2 indexes the
        // current buffers.
        var index: Int
        do {
            val codec = this.payload as MediaCodec
            index = codec.dequeueOutputBuffer(info, 0L)
            if (index == -3 && Platform.SDK_INT < 21) {
                this.surface = codec.outputBuffers
            }
        } while (index == -3)
        return index
    }

    override fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        // Decodes straight from the descriptor held by the wrapper in surface, with no padding
        // rectangle.
        return BitmapFactory.decodeFileDescriptor(
            (this.surface as com.bumptech.glide.load.data.i_2).d().fileDescriptor, null, options)
    }

    override fun release() {
        // Type 8 calls i() on both Mats. Type 9 does the same but skips Mats that are null. Other
        // types clear the cached buffer arrays; on API 30 to 32 they stop the codec, and release
        // it in finally so that release still runs if stop throws.
        when (this.type) {
            8 -> {
                (this.mLocationMap as Mat).i()
                (this.surface as Mat).i()
            }
            9 -> {
                val gray = this.surface as Mat?
                if (gray != null) {
                    gray.i()
                }
                val rgba = this.mLocationMap as Mat?
                if (rgba != null) {
                    rgba.i()
                }
            }
            else -> (this.payload as MediaCodec).run {
                this@MultiTypeHolder.mLocationMap = null
                this@MultiTypeHolder.surface = null
                try {
                    if (Platform.SDK_INT in 30..32) {
                        stop()
                    }
                } finally {
                    this.release()
                }
            }
        }
    }

    override fun releaseOutputBufferAt(index: Int, render: Boolean) {
        (this.payload as MediaCodec).releaseOutputBuffer(index, render)
    }

    override fun signalEndOfStream() {
        (this.payload as DispatchTarget).signalEndOfStream()
    }

    override fun setScalingMode(mode: Int) {
        (this.payload as MediaCodec).setVideoScalingMode(mode)
    }

    override fun getFrame() {
    }

    override fun gray(): Mat {
        // Type 8 wraps the Y plane as a single-channel Mat at its row stride and stores it in
        // surface, where release finds it. Other types hand the fourcc for 'G','R','E','Y' and the
        // surface Mat to the capture, then log it.
        return when (this.type) {
            8 -> {
                val image = this.payload as Image
                val planes = image.planes
                val width = image.width
                val height = image.height
                val buffer = planes[0].buffer
                val rowStride = planes[0].rowStride
                val mat = Mat(height, width, MatTypes.SINGLE_CHANNEL, buffer, rowStride.toLong())
                this.surface = mat
                mat
            }
            else -> {
                val fourcc = VideoWriter.a('G', 'R', 'E', 'Y')
                val capture = this.payload as VideoCapture
                capture.f(fourcc)
                val gray = this.surface as Mat
                capture.e(gray)
                Log.d("NativeCameraView",
                    "Retrieved frame with size " + gray.b() + "x" + gray.j() + " and channels: " + gray.a())
                gray
            }
        }
    }

    override fun getInputBuffer2(index: Int): ByteBuffer? {
        // On API 21 and later the codec is asked directly. Earlier releases index the array cached
        // by the type 28 constructor.
        return if (Platform.SDK_INT >= 21) {
            (this.payload as MediaCodec).getInputBuffer(index)
        } else {
            val inputBuffers = this.mLocationMap as Array<ByteBuffer>
            inputBuffers[index]
        }
    }

    override fun setOutputSurface2(surface: Surface) {
        (this.payload as MediaCodec).setOutputSurface(surface)
    }

    override fun getOutputBuffer2(index: Int): ByteBuffer? {
        // Same split as getInputBuffer2. Below API 21 the array is the one refreshed by
        // dequeueOutputBuffer2.
        return if (Platform.SDK_INT >= 21) {
            (this.payload as MediaCodec).getOutputBuffer(index)
        } else {
            val outputBuffers = this.surface as Array<ByteBuffer>
            outputBuffers[index]
        }
    }
}
