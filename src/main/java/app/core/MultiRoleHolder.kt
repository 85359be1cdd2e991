/*
 * Holds two untyped slots, slotA and slotB, whose contents are fixed by the constructor used and
 * the kind number, and each method casts them to the types it needs, so a method only works on an
 * instance built for that role. Roles include polynomials over a PrimeField, a reference-counted
 * per-key lock registry, a lazily built transport backend map, a SoundPool cache keyed by audio
 * attributes, caption track setup, media event forwarding, and the derivation and caching of an
 * encrypted work key. Interface methods such as buildRequest and toString branch on kind. Lazy
 * members (prepare, getFactory, workKey) fill a slot on first call and reuse it afterwards. The
 * companion keeps a kind-0 singleton plus static helpers for storing the encrypted key and
 * decoding animated WebP.
 */
package app.core

import access.DeviceAccessFactory
import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.media.MediaCodec
import android.media.SoundPool
import android.os.BaseBundle
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import androidx.compose.animation.core.g0_2
import androidx.lifecycle.MutableLiveData
import androidx.media3.exoplayer.a1_2
import androidx.media3.exoplayer.g1_2
import androidx.media3.exoplayer.v0_2
import androidx.media3.exoplayer.w0_2
import androidx.media3.exoplayer.x0_2
import androidx.media3.exoplayer.z0_2
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.utils.futures.b_2
import appcontext.AppContextHolder
import app.arraylist.BufferList
import assertions.Assertions
import base.TimeComparator
import cache.WriteLock
import callbacks.ResultCallback
import deviceaccess.callbacks.DetectTargetCallback
import deviceaccess.callbacks.RequestTargetDataCallback
import checks.Preconditions
import app.devapi.cmd.DetectTargetCmdRequest
import app.devapi.cmd.DetectTargetRequest
import app.devapi.cmd.RequestTargetDataCmdRequest
import app.devapi.cmd.RequestTargetDataRequest
import command.DeviceCommandClient
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.gms.common.R
import com.google.android.gms.internal.measurement.b3_2
import com.google.android.gms.internal.measurement.g4_2
import com.sdk.deviceaccess.cons.ConnectStatus
import com.sdk.deviceaccess.intf.DeviceConnectMode
import com.sdk.qrcode.compose.ScanQrcodeViewManager
import connect.CommandMessage
import connect.CommandRequest
import connect.IpDomainConnectInfo
import connect.SnConnectInfo
import crypto.Pbkdf2
import app.database.DeviceImageInsertionAdapter
import decoder.DecodeHeaderListener
import app.device.GetDeviceListCmd
import app.device.GetListCmd
import dispatch.DeviceResponseResult
import dispatch.LoadEventInfo
import dispatch.MediaEventListener
import dispatch.MediaLoadData
import enhancement.EnhancementRegistry
import extractor.ComponentStore
import extractor.ExtractorOutput
import extractor.TrackOutput
import app.field.PrimeField
import format.FormatBuilder
import format.MimeTypes
import app.holder.TaggedHolder
import image.AnimatedDrawableResource
import java.io.IOException
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate
import java.util.ArrayDeque
import java.util.Collections
import java.util.Objects
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicReference
import javax.net.ssl.X509TrustManager
import keystore.KeystoreCipher
import logging2.AppLogger
import options.DecodeOptions
import qrscan.ResultInterceptor
import qrscan.ScanResult
import random.RandomStrings
import report.ErrorReporter
import app.device.request.DeviceListRequest
import app.device.request.OnlineChannelListCmdRequest
import app.device.request.OnlineChannelListRequest
import scan.ScanEventListener
import soundpool.LoadCompleteListener
import soundpool.SoundPoolWrapper
import support.NullChecks
import app.task.TaskRunner
import tasks.ActionRunnable
import tls.CertificateResolver
import ts.TrackIdGenerator
import work.Operation
import work.OperationFailure
import work.OperationSuccess

/**
 * The primary constructor stores primary in slotB and secondary in slotA; every secondary
 * constructor delegates here, so its own body runs after these assignments and may overwrite them.
 */
class MultiRoleHolder(
    val kind: Int, primary: Any?, secondary: Any?
) : g0_2,
    MediaEventListener,
    CertificateResolver,
    com.google.android.gms.internal.measurement.v_2,
    ResultInterceptor,
    Operation,
    CommandMessage,
    ScanEventListener {

    /**
     * First role object, such as the PrimeField of a polynomial, a map or LiveData, a Context, a
     * package name or the cached work key; a wrong type only shows up as a ClassCastException at a
     * method's cast.
     */
    var slotA: Any? = secondary
    /**
     * Second role object, such as polynomial coefficients, a second map, Resources, a lock pool, a
     * lazily built backend map or the derived root key; null until a lazy member fills it for
     * kinds 17, 19 and 0.
     */
    var slotB: Any? = primary

    /**
     * Builds empty containers for the container kinds; any kind not listed, such as 0 for the
     * singleton, leaves both slots null.
     */
    constructor(kind: Int) : this(secondary = null, primary = null, kind = kind) {
        when (kind) {
            1 -> { slotA = HashMap<Any?, Any?>(); slotB = HashMap<Any?, Any?>() }
            3 -> { slotA = BufferList(arrayOfNulls<Reference<*>>(16)); slotB = ReferenceQueue<Any?>() }
            7 -> { slotA = HashMap<Any?, Any?>(); slotB = DownloadCallbacks(14) }
            10 -> { slotA = TreeMap<Any?, Any?>(); slotB = TreeMap<Any?, Any?>() }
            // postState casts both slots, so it must run after they are assigned here; the new
            // operation starts out reporting IN_PROGRESS.
            13 -> { slotA = MutableLiveData<Any?>(); slotB = b_2(); postState(Operation.IN_PROGRESS) }
            19 -> { slotA = HashMap<Any?, Any?>() }
            24 -> { slotA = AtomicReference<Any?>(); slotB = androidx.collection.f_2(0) }
        }
    }

    /**
     * Kind 17 keeps the Context in slotA and a null slotB for getFactory to fill lazily; every
     * other kind replaces slotA with a package name and slotB with Resources, which
     * getStringResource relies on.
     */
    constructor(context: Context, kind: Int) : this(secondary = context, primary = null, kind = kind) {
        when (kind) {
            17 -> slotB = null
            else -> {
                Preconditions.checkNotNull(context)
                slotB = context.getResources()
                val resources = slotB as Resources
                // getResourcePackageName gives the package that defines this resource ID, so later
                // string lookups search that package.
                slotA = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue)
            }
        }
    }

    /**
     * The task ends up in slotB and the dialog in slotA, under kind 5.
     */
    constructor(task: TaskRunner, holder: AlertDialog) : this(primary = task, secondary = holder, kind = 5) {
        Objects.requireNonNull(task)
    }

    /**
     * The database goes to slotA and an insertion adapter built over it to slotB, under kind 22.
     */
    constructor(workDatabase: WorkDatabase_Impl?) : this(
        secondary = workDatabase,
        primary = DeviceImageInsertionAdapter(workDatabase, 7),
        kind = 22
    )

    /**
     * Builds a polynomial: slotA holds the field and slotB the coefficients, highest degree first,
     * so [1, 2] means x + 2.
     */
    constructor(field: PrimeField, coefficients: IntArray) : this(
        secondary = field,
        primary = null,
        kind = 27
    ) {
        // An empty coefficient array is rejected because degree and isBlocking index element 0.
        if (coefficients.size == 0) throw IllegalArgumentException()
        val coefficientsLength = coefficients.size
        // Leading zero coefficients are stripped
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            // Finds the first non-zero entry; for example [0, 0, 3, 1] gives firstNonZero 2 and
            // stores [3, 1], while [0, 0] collapses to [0].
            var firstNonZero = 1
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) firstNonZero++
            if (firstNonZero == coefficientsLength) {
                slotB = intArrayOf(0)
            } else {
                val newCoefficients = IntArray(coefficientsLength - firstNonZero)
                System.arraycopy(coefficients, firstNonZero, newCoefficients, 0, newCoefficients.size)
                slotB = newCoefficients
            }
        } else {
            // The caller's array is stored as given, not copied, so later writes to it change this
            // polynomial.
            slotB = coefficients
        }
    }

    /**
     * Keeps one SoundPool per distinct audio attributes in the slotB map, so repeated calls with
     * equal attributes reuse the existing pool; new pools allow up to 32 simultaneous streams.
     */
    fun createSoundPool(player: xyz.luan.audioplayers.a_2) {
        val audioAttributes = player.a()
        val soundPools = slotB as HashMap<Any?, Any?>
        if (!soundPools.containsKey(audioAttributes)) {
            val pool = SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(32)
                .build()
            val msg = "Create SoundPool with $audioAttributes"
            val callback = slotA as xyz.luan.audioplayers.d_2
            // The creation message is posted as an ActionRunnable through callback.h instead of
            // being logged on the calling thread.
            callback.h.post(ActionRunnable(5, callback, msg))
            val playerInfo = SoundPoolWrapper(pool)
            // The load listener is attached before the wrapper is published in the map, so loads
            // started through the map already report completion.
            pool.setOnLoadCompleteListener(LoadCompleteListener(this, playerInfo))
            soundPools[audioAttributes] = playerInfo
        }
    }

    /**
     * Unlike the primary constructor, this variant puts the first object argument in slotA and the
     * second in slotB; the Boolean only selects this overload.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?, tag: Boolean) : this(secondary = primary, primary = secondary, kind = kind)

    /**
     * Kind 21 keeps the CryptoInfo in slotA and a new zero Pattern in slotB.
     */
    constructor(info: MediaCodec.CryptoInfo?) : this(21, MediaCodec.CryptoInfo.Pattern(0, 0), info)

    /**
     * Kind 20: the registry goes to slotB and the class name to slotA, which addFunction reads.
     */
    constructor(owner: EnhancementRegistry, className: String) : this(20, owner, className)

    /**
     * Kind 23: the player callback goes to slotA and the empty pool map to slotB, as
     * createSoundPool expects.
     */
    constructor(player: xyz.luan.audioplayers.d_2) : this(23, HashMap<Any?, Any?>(), player)

    /**
     * The inner callback is stored in slotA and the outer one in slotB.
     */
    constructor(callbackInner: ResultCallback, callback: ResultCallback) : this(2, callback, callbackInner)

    /**
     * Every state is posted to the LiveData, which delivers it on the main thread later; only
     * success or failure states also reach the b_2 in slotB, through j and k respectively.
     */
    fun postState(state: TimeComparator) {
        (slotA as MutableLiveData<Any?>).postValue(state)
        if (state is OperationSuccess) (slotB as b_2).j(state)
        else if (state is OperationFailure) (slotB as b_2).k(state.throwable)
    }

    /**
     * Multiplies two polynomials over the same field by convolving coefficients with field add and
     * multiply; fields that differ throw IllegalArgumentException.
     */
    fun multiply(other: MultiRoleHolder): MultiRoleHolder {
        val otherField = other.slotA as PrimeField
        val pmsUI = slotA as PrimeField
        if (pmsUI != otherField) {
            throw IllegalArgumentException("ModulusPolys do not have same ModulusGF field")
        }
        // If either factor is the zero polynomial, the product is the field's zero element.
        if (!isBlocking && !other.isBlocking) {
            val coefficients = slotB as IntArray
            val length = coefficients.size
            val otherCoefficients = other.slotB as IntArray
            val otherLength = otherCoefficients.size
            // The product has length + otherLength - 1 coefficients; for example (x + 2)(3x + 4)
            // from [1, 2] and [3, 4] gives [3, 10, 8] before field reduction.
            val product = IntArray(length + otherLength - 1)
            for (i in 0 until length) {
                val coefficient = coefficients[i]
                for (j in 0 until otherLength) {
                    val index = i + j
                    product[index] = pmsUI.add(product[index], pmsUI.multiply(coefficient, otherCoefficients[j]))
                }
            }
            // The coefficient constructor strips any leading zeros from the product.
            return MultiRoleHolder(pmsUI, product)
        }
        return pmsUI.zeroElement
    }

    /**
     * Creates one output track per entry in the slotA list and fills the matching slot of the
     * slotB array, so the list and array must have equal length, as the list constructor ensures.
     */
    fun prepareCaptionTracks(mediaPlayerDispatch: ExtractorOutput, exoPlayerController: TrackIdGenerator) {
        var i = 0
        while (i < (slotB as Array<TrackOutput?>).size) {
            // A new ID is generated and the generator checked before trackId is read, so each
            // caption entry gets its own track.
            exoPlayerController.generateNewId()
            exoPlayerController.checkInitialized()
            val eventHandlerCallback: TrackOutput = mediaPlayerDispatch.track(exoPlayerController.trackId, 3)
            val criterion = (slotA as List<androidx.media3.common.b_2>)[i]
            val sourceType = criterion.m
            val isCaption = "application/cea-608" == sourceType || "application/cea-708" == sourceType
            // Only the two caption MIME strings are accepted; any other value fails the assertion
            // before the track's format is built.
            Assertions.checkArgument("Invalid closed caption MIME type provided: $sourceType", isCaption)
            var language = criterion.a
            // If the entry has no value in a, the generator's formatId is used as the format ID
            // instead.
            if (language == null) {
                exoPlayerController.checkInitialized()
                language = exoPlayerController.formatId
            }
            val formatBuilder = FormatBuilder()
            formatBuilder.id = language
            formatBuilder.sampleMimeType = MimeTypes.normalizeMimeType(sourceType)
            formatBuilder.selectionFlags = criterion.e
            formatBuilder.language = criterion.d
            formatBuilder.accessibilityChannel = criterion.F
            formatBuilder.initializationData = criterion.p
            app.util.ConcatAndCallUtils.x(formatBuilder, eventHandlerCallback)
            (slotB as Array<TrackOutput?>)[i] = eventHandlerCallback
            i++
        }
    }

    /**
     * A null list throws NullPointerException through the !!; otherwise the array gets one null
     * slot per entry and the list goes to slotA.
     */
    constructor(list: List<*>?) : this(26, arrayOfNulls<TrackOutput>(list!!.size), list)

    /**
     * Whatever the kind, the key is passed to ErrorReporter and no connect info is returned.
     */
    override fun getIpDomainConnectInfo(key: String?): IpDomainConnectInfo? {
        when (kind) {
            15 -> {
                ErrorReporter.reportIpDomain(key)
            }

            14 -> {
                ErrorReporter.reportIpDomain(key)
            }

            28 -> {
                ErrorReporter.reportIpDomain(key)
            }

            else -> {
                ErrorReporter.reportIpDomain(key)
            }
        }
        return null
    }

    /**
     * As for IP/domain info: the key is reported and null is returned for every kind.
     */
    override fun getSnConnectInfo(key: String?): SnConnectInfo? {
        when (kind) {
            15 -> {
                ErrorReporter.reportSn(key)
            }

            14 -> {
                ErrorReporter.reportSn(key)
            }

            28 -> {
                ErrorReporter.reportSn(key)
            }

            else -> {
                ErrorReporter.reportSn(key)
            }
        }
        return null
    }

    /**
     * getIdentifier returns 0 when no string of that name exists in the package, which is turned
     * into null instead of a Resources exception.
     */
    fun getStringResource(name: String): String? {
        val packageName = slotA as String
        val resources = slotB as Resources
        val identifier = resources.getIdentifier(name, "string", packageName)
        return if (identifier == 0) null
        else resources.getString(identifier)
    }

    /**
     * Synchronized so concurrent first calls build only one snapshot; the copy is taken once, so
     * entries added to slotA afterwards never appear in the returned map.
     */
    @Synchronized
    fun prepare(): Map<*, *> {
        if (slotB == null) slotB = Collections.unmodifiableMap(HashMap(slotA as HashMap<Any?, Any?>))
        return slotB as Map<*, *>
    }

    /**
     * Chooses a request object for the device in slotA, caches it on the callback in slotB and
     * returns its built form, or an empty string when no request applies.
     */
    override fun buildRequest(keyIdx: Int?): String {
        when (kind) {
            15 -> {
                val callback = slotB as RequestTargetDataCallback
                // Token-mode connections take the command-request variant; otherwise only
                // recorder-type devices get the plain request, and all others get none.
                if (DeviceAccessFactory.manager.getDeviceConnectMode(slotA as String) == DeviceConnectMode.TOKEN) {
                    callback.cache = RequestTargetDataCmdRequest(callback.index)
                } else if (DeviceCommandClient.isRecorderType(keyIdx)) {
                    callback.cache = RequestTargetDataRequest(callback.index)
                } else {
                    callback.cache = null
                }
                // The empty string stands in for the built request when neither branch produced
                // one.
                return if (callback.cache != null) callback.cache!!.build() else ""
            }

            14 -> {
                val callback = slotB as DetectTargetCallback
                if (DeviceAccessFactory.manager.getDeviceConnectMode(slotA as String) == DeviceConnectMode.TOKEN) {
                    callback.cache = DetectTargetCmdRequest(callback.requestData)
                } else if (DeviceCommandClient.isRecorderType(keyIdx)) {
                    callback.cache = DetectTargetRequest(callback.requestData)
                } else {
                    callback.cache = null
                }
                return (
                    if (callback.cache != null)
                        callback.cache!!.build()
                    else ""
                    )
            }

            else -> {
                // Every other kind builds a device list request, only for recorder-type devices,
                // keeping slotA's string as its argument.
                val deviceListCmd = slotB as GetDeviceListCmd
                deviceListCmd.processor = if (DeviceCommandClient.isRecorderType(keyIdx)) DeviceListRequest(slotA as String) else null
                return if (deviceListCmd.processor != null) deviceListCmd.processor!!.build() else ""
            }
        }
    }

    /**
     * Treats the intent as a RESULT_OK scan result, hands its text to the manager in slotA with
     * the Context in slotB, and returns true for every intent.
     */
    override fun interceptResult(intent: Intent?): Boolean {
        val result = ScanResult.fromIntent(Activity.RESULT_OK, intent)
        AppLogger.logInfo("ScanQrcodeViewManager", "result intercept: result = $result")
        (slotA as ScanQrcodeViewManager).handleResult(slotB as Context, result.text)
        return true
    }

    /**
     * Multiplies every coefficient by the scalar: 0 returns the field's zero element, 1 returns
     * this same instance, and 2 turns [1, 2] into [2, 4].
     */
    fun addDownloadCommand(milliseconds: Int): MultiRoleHolder {
        val pmsUI = slotA as PrimeField
        val friendlyName = slotB

        if (milliseconds == 0) {
            return pmsUI.zeroElement
        } else if (milliseconds == 1) {
            return this
        } else {
            val products = friendlyName as IntArray
            val result = IntArray(products.size).apply {
                products.forEachIndexed { index, coeff -> this[index] = pmsUI.multiply(coeff, milliseconds) }
            }

            return MultiRoleHolder(pmsUI, result)
        }
    }

    /**
     * Adds two polynomials over the same field, aligning them at the constant term; a zero operand
     * returns the other instance itself.
     */
    fun add(other: MultiRoleHolder): MultiRoleHolder {
        val otherField = other.slotA as PrimeField
        val pmsUI = slotA as PrimeField
        if (pmsUI != otherField) {
            throw IllegalArgumentException("ModulusPolys do not have same ModulusGF field")
        }
        if (isBlocking) return other
        if (other.isBlocking) return this
        var larger = slotB as IntArray
        var smaller = other.slotB as IntArray
        // On equal lengths the arrays are swapped as well, which leaves the result unchanged.
        if (larger.size <= smaller.size) {
            val swap = smaller
            smaller = larger
            larger = swap
        }
        val sum = IntArray(larger.size)
        val lengthDiff = larger.size - smaller.size
        // The longer array's extra high-degree coefficients are copied as they are; for [1, 2, 3]
        // + [4, 5], lengthDiff is 1 and the sum is [1, 2+4, 3+5].
        System.arraycopy(larger, 0, sum, 0, lengthDiff)
        for (index in lengthDiff until larger.size) {
            sum[index] = pmsUI.add(smaller[index - lengthDiff], larger[index])
        }
        return MultiRoleHolder(pmsUI, sum)
    }

    /**
     * Subtracts by negating each coefficient of other and adding; subtracting a zero polynomial
     * returns this instance.
     */
    fun subtract(other: MultiRoleHolder): MultiRoleHolder {
        val otherField = other.slotA as PrimeField
        if ((slotA as PrimeField) != otherField) {
            throw IllegalArgumentException("ModulusPolys do not have same ModulusGF field")
        }
        if (other.isBlocking) return this
        val otherCoefficients = other.slotB as IntArray
        val length = otherCoefficients.size
        val negated = IntArray(length)
        for (index in 0 until length) {
            // Negation modulo 929
            negated[index] = (929 - otherCoefficients[index]) % 929
        }
        // add normalizes the result, so equal polynomials subtract to [0].
        return add(MultiRoleHolder(other.slotA as PrimeField, negated))
    }

    /**
     * Runs the slotA callbacks, then the slotB callbacks, each in ascending key order of its
     * TreeMap, with the event wrapped in a g4_2.
     */
    fun applyCallbacks(scope: TaggedHolder, event: com.google.android.gms.internal.measurement.c_2) {
        val eventWrapper = g4_2(event)
        val beforeCallbacks = slotA as TreeMap<Int, com.google.android.gms.internal.measurement.n_2>
        for (key in beforeCallbacks.keys) {
            // A fresh copy of event.b is taken before each callback so that callback's changes can
            // be undone on their own.
            val snapshot = event.b.clone()
            val result = beforeCallbacks[key]!!.a(scope, Collections.singletonList(eventWrapper))
            val status = if (result is com.google.android.gms.internal.measurement.h_2) {
                b3_2.d(result.a)
            } else {
                -1
            }
            // When the result is an h_2 whose b3_2.d value is anything other than 2, the
            // callback's changes stay; a value of 2 or a non-h_2 result restores the snapshot.
            if (status != 2 && status != -1) {
                continue
            }
            event.b = snapshot
        }
        // The slotB callbacks run with no snapshot, so their changes to event.b are never rolled
        // back.
        val afterCallbacks = slotB as TreeMap<Int, com.google.android.gms.internal.measurement.n_2>
        for (key in afterCallbacks.keys) {
            val result = afterCallbacks[key]!!.a(scope, Collections.singletonList(eventWrapper))
            if (result is com.google.android.gms.internal.measurement.h_2) {
                b3_2.d(result.a)
            }
        }
    }

    /**
     * Lets block configure a k_2 builder for the method name, then records the method's signature,
     * built from the class name in slotA, together with its qualifiers in the registry held in
     * slotB.
     */
    fun addFunction(name: String, block: ResultCallback) {
        val signatures = (slotB as EnhancementRegistry).signatures as LinkedHashMap<Any?, Any?>
        val builder = kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.k_2(this, name)
        block.invoke(builder)
        val parameters = builder.b
        val parameterTypes = ArrayList<String>(kotlin.collections.r_2.Y(parameters, 10))
        // Each entry in builder.b is cast to a Pair whose first element is a type string and whose
        // second is a qualifier; this loop keeps the strings.
        for (pair in parameters as ArrayList<kotlin.Pair<*, *>>) {
            parameterTypes.add(pair.first as String)
        }
        val returnType = builder.c.first as String
        val descriptor = kotlin.reflect.jvm.internal.impl.load.kotlin.r_2.e(parameterTypes, builder.a, returnType)
        val signature = kotlin.reflect.jvm.internal.impl.load.kotlin.r_2.f(slotA as String, descriptor)
        val returnQualifiers = builder.c.second as kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.m_2
        val parameterQualifiers = ArrayList<kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.m_2>(
            kotlin.collections.r_2.Y(parameters, 10)
        )
        for (pair in parameters as ArrayList<kotlin.Pair<*, *>>) {
            parameterQualifiers.add(pair.second as kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.m_2)
        }
        val info = kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.j_2(returnQualifiers, parameterQualifiers)
        val entry = kotlin.Pair(signature, info)
        // An existing entry with the same signature is overwritten, keeping its original position
        // in the LinkedHashMap.
        signatures.put(entry.first, entry.second)
    }

    /**
     * On first call, reads the discovery service's manifest metadata into a backend-name to
     * class-name map cached in slotB, then instantiates the class mapped to name.
     */
    fun getFactory(name: String): CctBackendFactory? {
        if (slotB == null) {
            val context = slotA as Context
            var bundle: BaseBundle?
            try {
                val packageManager = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    bundle = null
                } else {
                    // Flag 128 is PackageManager.GET_META_DATA, without which serviceInfo.metaData
                    // would be null.
                    val serviceInfo = packageManager.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java), 128
                    )
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        bundle = null
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                bundle = null
            }
            val backends: Map<String, String>
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
                backends = Collections.emptyMap()
            } else {
                val discovered = HashMap<String, String>()
                for (key in bundle.keySet()) {
                    val value = bundle.get(key)
                    // Only string values under keys starting with "backend:" count; key
                    // "backend:a.B" with value "x, y" maps both x and y to a.B, after substring(8)
                    // drops the eight-character prefix.
                    if (value is String && key.startsWith("backend:")) {
                        for (part in value.split(",")) {
                            val backendName = part.trim()
                            if (!backendName.isEmpty()) {
                                discovered[backendName] = key.substring(8)
                            }
                        }
                    }
                }
                backends = discovered
            }
            // Even an empty map is cached, so a failed metadata lookup is not retried on later
            // calls.
            slotB = backends
        }
        // Names absent from the map return null without touching reflection.
        val className = (slotB as Map<*, *>)[name] as String? ?: return null
        try {
            // Needs a public no-argument constructor; the reflection failures caught below are
            // logged and end in a null return.
            return Class.forName(className).asSubclass(CctBackendFactory::class.java)
                .getDeclaredConstructor().newInstance()
        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $className is not found.", e)
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        }
        return null
    }

    /**
     * For kind 27, writes terms from the highest power down, skipping zero coefficients: [1, 0, 3]
     * becomes "x^2 + 3".
     */
    override fun toString(): String {
        when (kind) {
            27 -> {
                // Only an initial capacity guess of eight characters per degree; the builder grows
                // as needed.
                val builder = StringBuilder(degree * 8)
                var power = degree
                while (power >= 0) {
                    var coefficient = getCoefficient(power)
                    if (coefficient != 0) {
                        // A negative coefficient writes " - " and its absolute value, even before
                        // the first term.
                        if (coefficient < 0) {
                            builder.append(" - ")
                            coefficient = -coefficient
                        } else if (builder.length > 0) {
                            builder.append(" + ")
                        }
                        // A coefficient of 1 is left out except on the constant term, so x appears
                        // instead of 1x.
                        if (power == 0 || coefficient != 1) {
                            builder.append(coefficient)
                        }
                        if (power != 0) {
                            if (power == 1) {
                                builder.append('x')
                            } else {
                                builder.append("x^")
                                builder.append(power)
                            }
                        }
                    }
                    power--
                }
                return builder.toString()
            }

            else -> return super.toString()
        }
    }

    /**
     * Returns the work key, caching it in slotA; on a miss it decrypts the stored copy, or creates
     * and stores a new one.
     */
    val workKey: String?
        get() {
            // A cached non-empty key short-circuits every storage and keystore access.
            if (!TextUtils.isEmpty(slotA as String?)) return slotA as String?
            val s_encrypted = TimeComparator.getString(AppContextHolder.getContext(), "Privacy_MY", "PrivacyData")
            // With no stored encrypted key, a new random key is generated, stored encrypted with
            // the keystore cipher and cached.
            if (TextUtils.isEmpty(s_encrypted)) {
                val workKey = RandomStrings.randomHexString(16)
                refreshLocalKey2(KeystoreCipher.encrypt("analytics_keystore", workKey))
                return workKey.also { slotA = it }
            }

            // The normal path: the stored key decrypts with the keystore cipher and is cached.
            val s_client = KeystoreCipher.decrypt("analytics_keystore", s_encrypted)
            if (!TextUtils.isEmpty(s_client)) return s_client.also { slotA = it }

            Logger2.info("hmsSdk", "deCrypt work key first")

            // When keystore decryption fails, a root key derived from stored components decrypts
            // the stored key instead; the root key is cached in slotB and computed at most once
            // per instance.
            if (TextUtils.isEmpty(slotB as String?)) {
                val namePPlace = ComponentStore()
                namePPlace.directory = AppContextHolder.getContext().getFilesDir().getPath()
                val lastFlashTime = TimeComparator.getLong(AppContextHolder.getContext(), "assemblyFlash")
                val some1: String
                val some2: String
                val some3: String
                val some4: String
                // Components are regenerated on first use and after one year
                if (-1L != lastFlashTime && System.currentTimeMillis() - lastFlashTime <= 31536000000L) {
                    some1 = namePPlace.read("aprpap")
                    some2 = namePPlace.read("febdoc")
                    some3 = namePPlace.read("marfil")
                    some4 = namePPlace.read("maywnj")
                } else {
                    if (-1L == lastFlashTime) {
                        Logger2.info("hmsSdk", "First init components")
                    }
                    Logger2.info("hmsSdk", "refresh components")
                    some1 = RandomStrings.randomHexString(128)
                    namePPlace.write("aprpap", some1)
                    some2 = RandomStrings.randomHexString(128)
                    namePPlace.write("febdoc", some2)
                    some3 = RandomStrings.randomHexString(128)
                    namePPlace.write("marfil", some3)
                    some4 = RandomStrings.randomHexString(128)
                    namePPlace.write("maywnj", some4)
                    TimeComparator.putLong(
                        AppContextHolder.getContext(),
                        "assemblyFlash",
                        System.currentTimeMillis()
                    )
                }

                val pt1 = app.util.TagAndTextUtils.C(some1)
                val pt2 = app.util.TagAndTextUtils.C(some2)
                val pt3 = app.util.TagAndTextUtils.C(some3)
                // The fourth XOR input comes from a fixed built-in string, not from
                // ComponentStore.
                val pt4 = app.util.TagAndTextUtils.C(
                    "BUILT_IN_KEY_COMPONENT_HEX_PLACEHOLDER"
                )

                // The XOR runs only over the shortest of the four arrays, so longer components are
                // truncated to that length.
                var min = minOf(pt1.size, pt2.size)
                min = minOf(min, pt3.size)
                min = minOf(min, pt4.size)
                // The key password is the XOR of the three stored components and the built-in one
                val bytes = CharArray(min)
                for (n in 0 until min) {
                    bytes[n] = (pt1[n].toInt() xor pt2[n].toInt() xor pt3[n].toInt() xor pt4[n].toInt()).toChar()
                }
                // The fourth stored component is not XORed; it goes to PBKDF2 as the salt, and the
                // result is passed through TagAndTextUtils.i before being cached.
                slotB = app.util.TagAndTextUtils.i(
                    Pbkdf2.deriveKey(bytes, app.util.TagAndTextUtils.C(some4), 16, false)
                )
            }

            val decrypted = ChannelErrorFactory.decrypt(s_encrypted, slotB as String?)
            // If the root key cannot decrypt the stored value, a new random key replaces it, so
            // earlier data tied to the old key is not recovered here.
            val workKey = if (TextUtils.isEmpty(decrypted)) RandomStrings.randomHexString(16) else decrypted
            // The key is re-encrypted with the keystore cipher, so the next uncached read succeeds
            // on the keystore path.
            refreshLocalKey2(KeystoreCipher.encrypt("analytics_keystore", workKey))
            ComponentStore.reset()
            slotA = workKey
            return workKey
        }

    /**
     * Releases one hold on the lock for safeKey: the count drops under this instance's monitor,
     * the lock leaves the map and returns to a pool at zero, and the lock itself is unlocked
     * afterwards.
     */
    fun computeDeltaOffsetAsInt(safeKey: String) {
        val writeLock = synchronized(this) {
            val lock = (slotA as HashMap<String, WriteLock>)[safeKey]
            // A key with no registered lock fails here, before any count changes.
            NullChecks.checkNotNull(lock, "Argument must not be null")
            val heldLock = lock as WriteLock
            val interestedThreads = heldLock.interestedThreads
            // A count below 1 means more releases than acquisitions, which throws instead of going
            // negative.
            if (interestedThreads < 1) {
                throw IllegalStateException(
                    "Cannot release a lock that is not held, safeKey: $safeKey, interestedThreads: ${heldLock.interestedThreads}"
                )
            }
            heldLock.interestedThreads = interestedThreads - 1
            if (heldLock.interestedThreads == 0) {
                // The map entry is removed only when the last holder releases, and it must be the
                // same object that was counted down.
                val removedLock = (slotA as HashMap<String, WriteLock>).remove(safeKey) as WriteLock
                if (removedLock != heldLock) {
                    throw IllegalStateException(
                        "Removed the wrong lock, expected to remove: $heldLock, but actually removed: $removedLock, safeKey: $safeKey"
                    )
                }
                val lockPool = slotB as DownloadCallbacks
                synchronized(lockPool.pool as ArrayDeque<WriteLock>) {
                    // The pool keeps at most 10 spare locks; extra ones are simply dropped.
                    if ((lockPool.pool as ArrayDeque<WriteLock>).size < 10) {
                        (lockPool.pool as ArrayDeque<WriteLock>).offer(removedLock)
                    }
                }
            }
            heldLock
        }
        // Unlocking happens after leaving the synchronized block, so the instance monitor is not
        // held during the unlock.
        writeLock.lock.unlock()
    }

    /**
     * Evaluates the polynomial at offset: 0 returns the constant term and 1 the field sum of all
     * coefficients; any other point uses Horner's rule.
     */
    fun validateStructure(offset: Int): Int {
        if (offset == 0) return getCoefficient(0)
        val pmsUI = slotA as PrimeField
        val coefficients = slotB as IntArray
        if (offset == 1) {
            var sum = 0
            for (coefficient in coefficients) {
                sum = pmsUI.add(sum, coefficient)
            }
            return sum
        }
        // Horner on [1, 2, 3] at 2: result 1, then 1·2 + 2 = 4, then 4·2 + 3 = 11, with each step
        // in field arithmetic.
        var result = coefficients[0]
        for (index in 1 until coefficients.size) {
            result = pmsUI.add(pmsUI.multiply(offset, result), coefficients[index])
        }
        return result
    }

    /**
     * Coefficients are stored highest degree first, so degree 0 reads the last element; a degree
     * above this.degree indexes out of range and throws.
     */
    fun getCoefficient(degree: Int): Int {
        val coefficients = slotB as IntArray
        return coefficients[coefficients.size - 1 - degree]
    }

    val degree: Int
        get() = (slotB as IntArray).size - 1

    /**
     * Checks only the leading coefficient; after constructor normalization that is zero only for
     * the single-element [0].
     */
    val isBlocking: Boolean
        get() = (slotB as IntArray)[0] == 0

    /**
     * Maps an event to the outer index and ID: windowIndex is offset by holder.d, and a non-null
     * mediaPeriodId must match an entry of holder.c by window sequence number.
     */
    fun resolvePeriodId(windowIndex: Int, mediaPeriodId: DeviceResponseResult?): Pair<*, *>? {
        val holder = slotA as z0_2
        var resolvedId: DeviceResponseResult? = null
        if (mediaPeriodId != null) {
            var index = 0
            while (index < holder.c.size) {
                if ((holder.c[index] as DeviceResponseResult).windowSequenceNumber == mediaPeriodId.windowSequenceNumber) {
                    g1_2.k
                    // The matched ID gets a new periodUid paired from holder.b and the original
                    // periodUid.
                    resolvedId = mediaPeriodId.copyWithPeriodUid(Pair.create(holder.b, mediaPeriodId.periodUid))
                    break
                }
                index++
            }
            // A non-null ID with no matching entry returns null, so the listener methods below
            // drop that event.
            if (resolvedId == null) return null
        }
        // With a null mediaPeriodId, the pair carries only the shifted index, such as 2 + d, and a
        // null ID.
        return Pair.create(windowIndex + holder.d, resolvedId)
    }

    /**
     * Each listener method resolves the IDs first and, only on success, passes a v0_2, w0_2 or
     * x0_2 built from this, the pair, the event data and a trailing int to (slotB as a1_2).i.c.
     */
    override fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: DeviceResponseResult?, mediaLoadData: MediaLoadData?) {
        val pair = resolvePeriodId(windowIndex, mediaPeriodId)
        if (pair != null) (slotB as a1_2).i.c(v0_2(this, pair, mediaLoadData, 1))
    }

    override fun onLoadStarted(windowIndex: Int, mediaPeriodId: DeviceResponseResult?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?) {
        val pair = resolvePeriodId(windowIndex, mediaPeriodId)
        if (pair != null) (slotB as a1_2).i.c(w0_2(this, pair, loadEventInfo, mediaLoadData, 0))
    }

    override fun onLoadError(
        windowIndex: Int,
        mediaPeriodId: DeviceResponseResult?,
        loadEventInfo: LoadEventInfo?,
        mediaLoadData: MediaLoadData?,
        error: IOException?,
        wasCanceled: Boolean
    ) {
        val pair = resolvePeriodId(windowIndex, mediaPeriodId)
        if (pair != null) (slotB as a1_2).i.c(x0_2(this, pair, loadEventInfo, mediaLoadData, error, wasCanceled, 0))
    }

    override fun onUpstreamDiscarded(windowIndex: Int, mediaPeriodId: DeviceResponseResult?, mediaLoadData: MediaLoadData?) {
        val pair = resolvePeriodId(windowIndex, mediaPeriodId)
        if (pair != null) (slotB as a1_2).i.c(v0_2(this, pair, mediaLoadData, 0))
    }

    override fun onLoadCanceled(windowIndex: Int, mediaPeriodId: DeviceResponseResult?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?) {
        val pair = resolvePeriodId(windowIndex, mediaPeriodId)
        if (pair != null) (slotB as a1_2).i.c(w0_2(this, pair, loadEventInfo, mediaLoadData, 2))
    }

    override fun onLoadCompleted(windowIndex: Int, mediaPeriodId: DeviceResponseResult?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?) {
        val pair = resolvePeriodId(windowIndex, mediaPeriodId)
        if (pair != null) (slotB as a1_2).i.c(w0_2(this, pair, loadEventInfo, mediaLoadData, 1))
    }

    /**
     * The stored scan time is set on the first event and then only when more than 6000 ms have
     * passed; with a last time of 10,000, an event at 14,000 leaves it unchanged and one at 17,000
     * updates it.
     */
    override fun onScanEvent() {
        val now = System.currentTimeMillis()
        val primeField = slotA as ScanQrcodeViewManager
        val lastTime = primeField.lastScanTime

        if (lastTime == 0L) {
            primeField.lastScanTime = now
        } else if (now - lastTime > 6000) {
            primeField.lastScanTime = now
        }
    }

    /**
     * Calls the reflected Method in slotB on the trust manager in slotA and returns the anchor's
     * trusted certificate; an exception thrown inside the call or a null anchor gives null, and
     * IllegalAccessException becomes an AssertionError.
     */
    override fun selectCertificate(cert: X509Certificate?): X509Certificate? {
        return try {
            (slotB as Method).invoke(slotA as X509TrustManager, cert) as TrustAnchor?
        } catch (e: IllegalAccessException) {
            throw AssertionError()
        } catch (e: InvocationTargetException) {
            null
        }?.trustedCert
    }

    /**
     * Creates a child of the TaggedHolder in slotB, binds the name in slotA to k there, and
     * records that name as true in the child's slotE map.
     */
    override fun a(k: com.google.android.gms.internal.measurement.o_2): TaggedHolder {
        val taggedBody = (slotB as TaggedHolder).createChild()
        val taskName = slotA as String
        taggedBody.assign(taskName, k)
        (taggedBody.slotE as HashMap<Any?, Any?>)[taskName] = true
        return taggedBody
    }

    /**
     * The singleton has kind 0, so both slots start null, matching the String? casts in workKey.
     */
    companion object {
        @JvmField
        var INSTANCE: MultiRoleHolder? = null

        /**
         * Double-checked creation: the first null check avoids locking once an instance exists,
         * and the second, under the class lock, stops two threads from each creating one.
         */
        @JvmStatic
        val instance: MultiRoleHolder?
            get() {
                if (INSTANCE == null) {
                    synchronized(MultiRoleHolder::class.java) {
                        if (INSTANCE == null)
                            INSTANCE = MultiRoleHolder(0)
                    }
                }
                return INSTANCE
            }

        /**
         * An empty encrypted key returns false and stores nothing; otherwise the key and the
         * current time are saved under separate preference keys.
         */
        @JvmStatic
        fun refreshLocalKey2(encryptedKey: String?): Boolean {
            Logger2.info("hmsSdk", "refresh sp aes key")
            if (TextUtils.isEmpty(encryptedKey)) {
                Logger2.info("hmsSdk", "refreshLocalKey(): encrypted key is empty")
                return false
            }
            TimeComparator.putString(AppContextHolder.getContext(), "Privacy_MY", "PrivacyData", encryptedKey)
            TimeComparator.putLong(
                AppContextHolder.getContext(),
                "flashKeyTime",
                System.currentTimeMillis()
            )
            return true
        }

        /**
         * Decodes through ImageDecoder with a header listener built from the target size and
         * options; any result that is not an AnimatedImageDrawable throws IOException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimatedWebp(
            source: ImageDecoder.Source,
            width: Int,
            height: Int,
            options: DecodeOptions
        ): AnimatedDrawableResource {
            val drawable = ImageDecoder.decodeDrawable(source, DecodeHeaderListener(width, height, options))
            if (drawable !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated webp, failing: $drawable")
            }
            return AnimatedDrawableResource(drawable, 2)
        }
    }

}
