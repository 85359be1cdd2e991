/*
 * Acts as one multi-role adapter: the constructor's kind code picks the role, and the methods for
 * that role read secondary and primary as the types that role stored there. The roles shown
 * include a transport-stream program-association-table parser that registers readers on a
 * TransportExtractor, a digest-based disk cache key builder, a Room tag query, a ViewPager
 * window-insets merger, a cached services-availability check, per-kind device command XML builders
 * chosen by connect mode and NVMS check, and Compose Saver delegation. A method that belongs to
 * another role casts the fields to types they do not hold, so it fails at the cast. The companion
 * keeps a lazily created kind-0 singleton and a map-to-JSON helper.
 */
package app.core

import android.content.Context
import android.database.Cursor
import android.graphics.Rect
import android.os.Handler
import android.util.SparseIntArray
import android.view.View

import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import androidx.viewpager.widget.ViewPager
import androidx.work.impl.WorkDatabase_Impl

import com.google.android.gms.internal.measurement.a3_2
import com.google.android.material.internal.l0
import com.google.android.material.internal.m0_2
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.deviceaccess.bean.DATokenGetReq
import com.sdk.deviceaccess.intf.DeviceConnectMode
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.zalvolio.wys_installer_device_manager.InstallerDeviceManager
import com.zalvolio.wys_installer_device_manager.TokenRequestCallback

import access.DeviceAccessHolder
import app.database.DeviceImageInsertionAdapter
import app.support.SupportUtils
import availability.ServicesAvailability
import bits.BitCursor
import cacheutil.BoundedCache
import cacheutil.HexChars
import callbacks.FetchCallback
import channelcmd.DirectChannelCommand
import channelcmd.DirectInfoCommand
import channelcmd.NvmsChannelCommand
import channelcmd.NvmsInfoCommand
import channelcmd.TokenChannelCommand
import channelcmd.TokenInfoCommand
import clocks.TimeSource
import command.DeviceCommandClient
import configcmd.ConfigCommand
import configs.ConfigSession
import connect.ConnectData
import connect.ConnectInfoSource
import connect.DeviceTokenSource
import connect.IpDomainConnectInfo
import connect.SnConnectInfo
import connect.XmlCommand
import connectcheck.DeviceIdChecks
import devicetypes.DeviceTypeCodes
import digest.DigestFactory
import digest.DigestHolder
import entries.EntryOwner
import entries.OwnedEntry
import extract.OutputSink
import fonts.FetchResult
import fonts.ResultRunnable
import inject.InstanceSource
import keys.CacheKey
import mediautil.ByteCursor
import mediautil.TimestampShift
import names.Identifier
import naming.MethodNameSource
import objectpool.ObjectPool
import origin.OriginSource
import persistence.EventStore
import persistence.SchemaManager
import persistence.StoreConfig
import pools.PoolFactory
import programs.ProgramMapConsumer
import provision.InstanceFactory
import registry.DecoderEntry
import searchcmd.NvmsFlagCommand
import searchcmd.NvmsTargetIndexCommand
import searchcmd.TokenFlagCommand
import searchcmd.TokenTargetIndexCommand
import searches.FlagSearch
import searches.TargetIndexSearch
import services.ContextService
import services.ServiceConfig
import sessions.ChannelSession
import sessions.CustomCommandSession
import sessions.DeviceSession
import tasks.CompletionListener
import tasks.PendingTask
import tasks.TaskSource
import ts.SectionAssembler
import ts.SectionHandler
import ts.TrackIdSource
import ts.TransportExtractor
import visitors.ChainVisitor

import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

import javax.inject.Provider

import kotlin.jvm.internal.Lambda

import org.json.JSONException
import org.json.JSONObject

// Each [kind] selects the role this instance plays; [secondary] and [primary] hold that role's state.
class ServiceAdapter(
    @JvmField val kind: Int,
    @JvmField var secondary: Any?,
    @JvmField var primary: Any?
) : Saver<Any?, Any>, OnApplyWindowInsetsListener, CompletionListener, ConnectInfoSource,
    com.google.android.gms.internal.measurement.v_2, DeviceTokenSource, InstanceFactory, SectionHandler {

    /**
     * Fills per-kind defaults. Kind 7 pairs a BoundedCache sized 1000 with a thread-safe pool of
     * 10 digest holders for diskCacheKey. Kind 12 gives resolveAvailability its SparseIntArray
     * cache. Kind 24 gives getOrCreateList and findAssignable an ordered key list and a map. Kind
     * 16 holds two Rects. Any other kind, including the singleton's kind 0, gets a plain Any in
     * primary and null in secondary.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            3 -> primary = Any()
            7 -> {
                secondary = BoundedCache(1000L)
                primary = PoolFactory.threadSafe(10, DigestFactory(1, false))
            }
            12 -> {
                val availability = ServicesAvailability.instance
                secondary = SparseIntArray()
                primary = availability
            }
            16 -> {
                secondary = Rect()
                primary = Rect()
            }
            24 -> {
                secondary = ArrayList<Any>()
                primary = HashMap<Any, Any>()
            }
            else -> primary = Any()
        }
    }

    /**
     * Kind 5 is the role onComplete expects: secondary is the TaskSource it removes, and primary
     * is the a3_2 whose c map holds it.
     */
    constructor(holder: a3_2, connectData: TaskSource) : this(5, connectData, holder)

    /**
     * Kind 8 keeps deviceId in primary, which is the string getSn looks for in the known serial
     * list.
     */
    constructor(deviceId: String, provider: OriginSource, queue: com.google.android.gms.common.api.d_2) : this(8, provider, deviceId)

    /**
     * Kind 22 keeps the database in secondary, where queryTags reads it, and builds an insertion
     * adapter over the same database as primary.
     */
    constructor(database: WorkDatabase_Impl) : this(22, database, DeviceImageInsertionAdapter(database, 10))

    /**
     * Kind 19 keeps the function in secondary and an empty ConcurrentHashMap in primary.
     */
    constructor(compute: (Any?) -> Any?) : this(19, compute as Lambda<*>, ConcurrentHashMap<Any, Any>())

    /**
     * Kind 13 seeds primary with one OwnedEntry that points back at the same owner.
     */
    constructor(transition: EntryOwner) : this(13, transition, ArrayList<Any>().apply {
        add(OwnedEntry(transition, intArrayOf(1)))
    })

    constructor(request: MethodNameSource) : this(1, request.buildMethodName(), request.withPrefix())

    constructor(source: kotlin.reflect.jvm.internal.impl.load.kotlin.b_2, wrapper: HashMap<*, *>, nested: HashMap<*, *>) : this(20, source, wrapper)

    /**
     * Kind 4 pairs a scratch Rect, reused on every insets pass, with the pager whose children
     * onApplyWindowInsets visits.
     */
    constructor(pager: ViewPager) : this(4, Rect(), pager)

    /**
     * Kind 26 supplies a 4-byte scratch BitCursor, one table entry wide, for handleTable.
     */
    constructor(state: TransportExtractor) : this(26, BitCursor(4, ByteArray(4)), state)

    /**
     * Works on the result of duplicate() instead of on secondary itself, and adds value under the
     * key held in primary.
     */
    override fun a(value: com.google.android.gms.internal.measurement.o_2): ChainVisitor {
        val baseRequest = (secondary as ChainVisitor).duplicate()
        baseRequest.put(primary as String, value)
        return baseRequest
    }

    /**
     * Parses a program association table. Table id 0 and the section-syntax bit must both be
     * present, or the section is ignored. The six skipped bytes are the rest of the section
     * header, and each 4-byte entry after them is one program.
     */
    override fun handleTable(subscribe: ByteCursor) {
        if (subscribe.readUnsignedByte() != 0 || (subscribe.readUnsignedByte() and 0x80) == 0) return
        subscribe.skipBytes(6)
        val sectionLength = subscribe.bytesLeft() / 4
        var i = 0
        val service = primary as TransportExtractor
        while (i < sectionLength) {
            // Example: entry bytes 00 01 E1 00 give program number 1; after 3 reserved bits, the
            // 13-bit PID is 256.
            val scratch = secondary as BitCursor
            subscribe.readBytes(0, scratch.data, 4)
            scratch.setPosition(0)
            val programNumber = scratch.readBits(16)
            scratch.skipBits(3)
            // Program 0 carries a network PID, not a program map PID, so its 13 bits are skipped
            // and no reader is registered.
            if (programNumber == 0) {
                scratch.skipBits(13)
            } else {
                val pid = scratch.readBits(13)
                // Only unseen PIDs get a reader, so a repeated table or a duplicate entry does not
                // raise remainingPrograms twice.
                if (service.readers[pid] == null) {
                    val payloadReader = ProgramMapConsumer(service, pid)
                    service.readers.put(pid, SectionAssembler(payloadReader))
                    service.remainingPrograms++
                }
            }
            i++
        }
        // Outside mode 2, the reader at key 0 is dropped after one table has been handled, so
        // later copies of the table are not parsed.
        if (service.mode != 2) {
            service.readers.remove(0)
        }
    }

    override fun onDataReceived(flags: TimestampShift?, event: OutputSink?, source: TrackIdSource?) {
        // No-op in this adapter
    }

    /**
     * Synchronized on this adapter, like findAssignable, so the key list and the map change
     * together. The list keeps first-use order, which the HashMap does not.
     */
    @Synchronized
    fun getOrCreateList(key: String): MutableList<Any?> {
        val keys = secondary as ArrayList<String>
        if (!keys.contains(key)) keys.add(key)
        return (primary as HashMap<String, MutableList<Any?>>).getOrPut(key) { mutableListOf() }
    }

    @Synchronized
    fun findAssignable(provider: Class<*>, listener: Class<*>): ArrayList<Any> {
        val results = ArrayList<Any>()
        val keys = secondary as ArrayList<String>
        for (k in keys) {
            val list = (primary as HashMap<String, MutableList<DecoderEntry>>)[k] ?: continue
            for (entry in list) {
                if (entry.dataClass.isAssignableFrom(provider) && listener.isAssignableFrom(entry.resourceClass) && !results.contains(entry.resourceClass)) {
                    results.add(entry.resourceClass)
                }
            }
        }
        return results
    }

    /**
     * Builds a new object on every call and caches nothing. Kind 17 yields a ContextService; every
     * other kind yields an EventStore whose schema and last argument come from secondary and
     * primary.
     */
    override fun get(): Any {
        return when (kind) {
            17 -> {
                val ctx = (secondary as androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.d_2).a as Context
                val provider = (primary as DependencyProvider).get()
                ContextService(ctx, provider as ServiceConfig)
            }
            else -> {
                val first = TimeSource(16)
                val second = TimeSource(15)
                val config = StoreConfig.DEFAULT
                val schema = (secondary as InstanceSource).get()
                EventStore(first, second, config, schema as SchemaManager, primary as Provider<*>)
            }
        }
    }

    /**
     * Sends a token request for deviceId through the SDK singleton, using the manager's request
     * context. The result reaches callback later through the TokenRequestCallback wrapper, not
     * through this return.
     */
    override fun getDeviceToken(deviceId: String, callback: (Any?, Any?, Any?) -> Unit) {
        val manager = secondary as InstallerDeviceManager
        val req = DATokenGetReq()
        req.setSn(deviceId)
        FenveNiaSDK.getInstance().request(manager.requestContext, req, TokenRequestCallback(callback))
    }

    /**
     * For the command-building kinds this only runs the id check and always returns null. Other
     * kinds read the session's connect info and return null when it is a different subtype.
     */
    override fun getIpDomainConnectInfo(token: String): IpDomainConnectInfo? {
        return when (kind) {
            6, 14, 15, 27, 28 -> {
                DeviceIdChecks.checkIpDomainId(token)
                null
            }
            else -> {
                val connection: ConnectData? = (primary as DeviceSession).connectInfo
                connection as? IpDomainConnectInfo
            }
        }
    }

    /**
     * Returns primary when that string appears in snList, and an empty string when it does not.
     */
    override fun getSn(): String {
        return InstallerDeviceManager.snList.firstOrNull { it == primary as String } ?: ""
    }

    /**
     * Follows the same split as getIpDomainConnectInfo, with the serial-number check and subtype.
     */
    override fun getSnConnectInfo(token: String): SnConnectInfo? {
        return when (kind) {
            6, 14, 15, 27, 28 -> {
                DeviceIdChecks.checkSnId(token)
                null
            }
            else -> {
                val connection: ConnectData? = (primary as DeviceSession).connectInfo
                connection as? SnConnectInfo
            }
        }
    }

    /**
     * The cache is read and written under its own lock, but the digest runs outside that lock. A
     * miss borrows a digest holder from the pool, and the finally block returns it even if
     * updateDiskCacheKey throws. A hit is written back as well.
     */
    fun diskCacheKey(request: CacheKey): String {
        val cache = secondary as BoundedCache
        val existing = synchronized(cache) { cache.get(request) as String? }
        val key = if (existing != null) {
            existing
        } else {
            val generator = primary as ObjectPool
            val messageDigest = generator.acquire() as DigestHolder
            try {
                request.updateDiskCacheKey(messageDigest.messageDigest)
                val digest = messageDigest.messageDigest.digest()
                val builder = HexChars.keyChars
                // HexChars.keyChars is one shared buffer, so it is filled and copied into a String
                // under its lock. Example: byte 0xAB gives 171, so the digits come from indices 10
                // and 11 of hexDigits.
                synchronized(builder) {
                    for (b in digest.indices) {
                        val value = digest[b].toInt() and 0xFF
                        val i = HexChars.hexDigits
                        builder[b * 2] = i[value ushr 4]
                        builder[b * 2 + 1] = i[value and 0x0F]
                    }
                    String(builder)
                }
            } finally {
                generator.release(messageDigest)
            }
        }
        synchronized(cache) {
            cache.put(request, key)
            return key
        }
    }

    /**
     * Binding null makes the comparison work_spec_id = NULL, which matches no row in SQL, so the
     * result is empty. The finally block closes the cursor before releasing the statement back to
     * Room's pool.
     */
    fun queryTags(workSpecId: String?): ArrayList<String> {
        val sql = "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?"
        val statement = RoomSQLiteQuery.acquire(sql, 1)
        if (workSpecId == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, workSpecId)
        }
        val database = secondary as WorkDatabase_Impl
        // Runs before the query so a blocking read is rejected when a suspending transaction is
        // active.
        database.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.query(database, statement, false, null)
        try {
            val result = ArrayList<String>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0))
            }
            return result
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * Both outcomes go to the handler's thread instead of running on the caller's. Status 0
     * delivers the value. Any other status is posted with the callback in a separate runnable.
     */
    fun postResult(result: FetchResult) {
        val status = result.status
        val handler = primary as Handler
        val adapter = secondary as FetchCallback
        if (status == 0) {
            handler.post(ResultRunnable(0, adapter, result.value))
        } else {
            handler.post(androidx.emoji2.text.f_2(status, 7, adapter))
        }
    }

    fun createNamedRequest(name: Identifier, label: String): ChainVisitor {
        // The identifier text and label are joined before wrapping, and this adapter becomes the
        // visitor's owner.
        val safeName = kotlin.reflect.jvm.internal.impl.load.kotlin.q_2(name.asString() + label)
        return ChainVisitor(this, safeName)
    }

    /**
     * Kind 12. Results are cached per value of b(), and -1 from the SparseIntArray means not yet
     * cached. Example: with {12000: 0} stored, a query for 11000 returns 0 without calling
     * checkAvailability, while 13000 calls it.
     */
    fun resolveAvailability(context: Context, availability: com.google.android.gms.common.api.c_2): Int {
        Checks.notNull(context)
        Checks.notNull(availability)
        val apiVersion = availability.b()
        val map = secondary as SparseIntArray
        val cached = synchronized(map) { map.get(apiVersion, -1) }
        if (cached != -1) return cached

        val storage = secondary as SparseIntArray
        val availabilityValue = synchronized(storage) {
            var clientVersion = -1
            var index = 0
            // A newer version already known to be available (0) makes this one available too.
            while (index < storage.size()) {
                val key = storage.keyAt(index)
                if (key > apiVersion && storage.get(key) == 0) {
                    clientVersion = 0
                    break
                }
                index++
            }

            // Any result is stored, nonzero ones too, so a failed check for a version is
            // remembered as well.
            if (clientVersion == -1) {
                clientVersion = (primary as ServicesAvailability).checkAvailability(apiVersion, context)
            }
            storage.put(apiVersion, clientVersion)
            clientVersion
        }
        return availabilityValue
    }

    /**
     * Builds the request XML for the kind and stores the command object on the session held in
     * primary. errorCode is used as the device code for the NVMS test and for the device-type
     * lookup.
     */
    override fun resolveConnectResponse(errorCode: Int?): String {
        return when (kind) {
            6 -> {
                val session = secondary as ConfigSession
                val nvms = DeviceCommandClient.isNvmsDevice(errorCode)
                val deviceId = primary as String
                val command = ConfigCommand(deviceId, nvms, session.index)
                session.command = command
                command.build()
            }
            14 -> {
                val token = DeviceAccessHolder.manager.h(secondary as String)
                val device = primary as FlagSearch
                val connection: XmlCommand? = if (token == DeviceConnectMode.TOKEN) {
                    TokenFlagCommand(device.enabled, device.payload)
                } else {
                    val allowed = DeviceCommandClient.isNvmsDevice(errorCode)
                    if (allowed) {
                        NvmsFlagCommand(device.enabled, device.payload)
                    } else {
                        // Neither token mode nor NVMS applies, so the failure goes to onResult.
                        // The method then stores a null command and returns an empty string.
                        device.onResult.invoke(DeviceErrorCode.ERRCODE_FAIL_201.a(), null)
                        null
                    }
                }
                device.command = connection
                if (connection != null) connection.build() else ""
            }
            15 -> {
                val token = DeviceAccessHolder.manager.h(secondary as String)
                val device = primary as TargetIndexSearch
                val connection: XmlCommand? = if (token == DeviceConnectMode.TOKEN) {
                    TokenTargetIndexCommand(device.request)
                } else {
                    val allowed = DeviceCommandClient.isNvmsDevice(errorCode)
                    // Unlike kind 14, this case reports no error, and only the empty string shows
                    // that nothing was built.
                    if (allowed) NvmsTargetIndexCommand(device.request) else null
                }
                device.command = connection
                if (connection != null) connection.build() else ""
            }
            27 -> {
                val request = secondary as CustomCommandSession
                request.deviceId = primary as String
                request.deviceCode = errorCode
                val token = DeviceAccessHolder.manager.h(request.deviceId)
                val allowed = DeviceCommandClient.isNvmsDevice(errorCode)
                val url = request.cmd
                val body = request.content
                // Four layouts: token and NVMS embeds the request inside cmdContent with the URL
                // given twice; NVMS alone uses a bare request element; both non-NVMS cases defer
                // to SupportUtils.
                if (token == DeviceConnectMode.TOKEN) {
                    if (allowed) {
                        String.format(Locale.US, "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>", url, url, body)
                            .let { String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", it) }
                    } else {
                        SupportUtils.wrapCommand(request.deviceId, url, body)
                    }
                } else {
                    if (allowed) {
                        String.format(Locale.US, "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>", url, body)
                            .let { String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", it) }
                    } else {
                        SupportUtils.wrapCommand(request.deviceId, url, body)
                    }
                }
            }
            28 -> {
                val token = DeviceAccessHolder.manager.h(secondary as String)
                val device = primary as ChannelSession
                val connection: XmlCommand = if (token == DeviceConnectMode.TOKEN) {
                    TokenChannelCommand(device.index)
                } else {
                    val allowed = DeviceCommandClient.isNvmsDevice(errorCode)
                    // A non-NVMS device gets a direct command built from the device id in
                    // secondary.
                    if (allowed) NvmsChannelCommand() else DirectChannelCommand(secondary as String)
                }
                device.command = connection
                connection.build()
            }
            else -> {
                val mode = DeviceAccessHolder.manager.h(secondary as String)
                // A null code is looked up as 0.
                val target: DeviceType = DeviceTypeCodes.fromCode(errorCode ?: 0)
                val device = primary as DeviceSession
                device.deviceType = target
                val connection: XmlCommand = if (mode == DeviceConnectMode.TOKEN) {
                    TokenInfoCommand()
                } else {
                    val allowed = DeviceCommandClient.isNvmsDevice(errorCode)
                    if (allowed) NvmsInfoCommand() else DirectInfoCommand(secondary as String)
                }
                device.command = connection
                connection.build()
            }
        }
    }

    /**
     * Kind 4 first lets the pager apply the insets itself and returns at once if they were
     * consumed.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return when (kind) {
            4 -> {
                val current = ViewCompat.onApplyWindowInsets(view, insets)
                if (current.isConsumed) {
                    current
                } else {
                    val accumulated = secondary as Rect
                    accumulated.left = current.systemWindowInsetLeft
                    accumulated.top = current.systemWindowInsetTop
                    accumulated.right = current.systemWindowInsetRight
                    accumulated.bottom = current.systemWindowInsetBottom
                    val pager = primary as ViewPager
                    var index = 0
                    val count = pager.childCount
                    // Every child gets the same undiminished insets, and each side keeps the
                    // smallest value any child returns. Example: top 60, one child returns 0 and
                    // another 60, so the result top is 0.
                    while (index < count) {
                        val child = pager.getChildAt(index)
                        val wrapped = ViewCompat.dispatchApplyWindowInsets(child, current)
                        accumulated.left = Math.min(wrapped.systemWindowInsetLeft, accumulated.left)
                        accumulated.top = Math.min(wrapped.systemWindowInsetTop, accumulated.top)
                        accumulated.right = Math.min(wrapped.systemWindowInsetRight, accumulated.right)
                        accumulated.bottom = Math.min(wrapped.systemWindowInsetBottom, accumulated.bottom)
                        index++
                    }
                    current.replaceSystemWindowInsets(accumulated.left, accumulated.top, accumulated.right, accumulated.bottom)
                }
            }
            else -> {
                // Copies primary's four fields into a new m0_2, so the stored object is not passed
                // to u.
                val initialPadding = m0_2()
                initialPadding.a = (primary as m0_2).a
                initialPadding.b = (primary as m0_2).b
                initialPadding.c = (primary as m0_2).c
                initialPadding.d = (primary as m0_2).d
                (secondary as l0).u(view, insets, initialPadding)
            }
        }
    }

    /**
     * Kind 5: on completion, drops this adapter's TaskSource from client.c.
     */
    override fun onComplete(task: PendingTask) {
        val client = primary as a3_2
        (client.c as MutableMap<Any?, Any?>).remove(secondary as TaskSource)
    }

    /**
     * Sends the same token request as getDeviceToken, and no separate renewal request is made.
     */
    override fun renewalDeviceToken(deviceId: String, callback: (Any?, Any?, Any?) -> Unit) {
        val manager = secondary as InstallerDeviceManager
        val req = DATokenGetReq()
        req.setSn(deviceId)
        FenveNiaSDK.getInstance().request(manager.requestContext, req, TokenRequestCallback(callback))
    }

    /**
     * For the Saver role, primary is the restore function and secondary the save function, the
     * reverse of the order the main constructor takes its last two arguments.
     */
    override fun restore(value: Any): Any? {
        return (primary as (Any?) -> Any?).invoke(value)
    }

    override fun SaverScope.save(value: Any?): Any? {
        return (secondary as (SaverScope, Any?) -> Any?).invoke(this, value)
    }

    companion object {
        @JvmField
        @Volatile
        var sInstance: ServiceAdapter? = null

        /**
         * The double check with the volatile field creates one instance, and the lock is taken
         * only before it exists.
         */
        @JvmStatic
        fun getInstance(): ServiceAdapter {
            if (sInstance == null) {
                synchronized(ServiceAdapter::class.java) {
                    if (sInstance == null) {
                        sInstance = ServiceAdapter(0)
                    }
                }
            }
            return sInstance!!
        }

        /**
         * A null map yields an empty object. A JSONException, such as a null key or a non-finite
         * number, ends the loop: entries already added stay and later ones are dropped. A null
         * value removes its key rather than storing it.
         */
        @JvmStatic
        fun mapToJson(map: LinkedHashMap<String?, Any?>?): JSONObject {
            val json = JSONObject()
            if (map != null) {
                try {
                    for ((key, value) in map.entries) {
                        json.put(key, value)
                    }
                } catch (ex: JSONException) {
                    SdkLog.log("hmsSdk", "Exception occured when transferring bundle to json")
                }
            }
            return json
        }
    }
}
