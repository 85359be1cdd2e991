/*
 * Combines many unrelated jobs in one class. Each constructor sets kind and puts that job's
 * objects into four untyped slots, and each method casts those slots to the types its job expects.
 * The jobs include a chain of interpreter scopes, a service-URL request controller with a
 * five-minute reuse window, weighted endpoint choice with expiring failures, a bitmap subtitle
 * segment parser, a notification builder adapter, a preference-backed parameter bundle, per-child
 * media event forwarding, annotation argument collectors and per-dimension animation math. Static
 * helpers in the companion parse service-URL JSON and keep one shared tracker instance. Calling a
 * method on an instance built for another kind generally fails with a ClassCastException at its
 * first slot cast.
 */
package app.holder

import android.accounts.Account
import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Pair
import android.util.SparseArray
import android.view.View
import android.webkit.URLUtil

import androidx.collection.y_2
import androidx.compose.animation.core.i0_2
import androidx.compose.animation.core.k_2
import androidx.compose.animation.core.l_2
import app.util.ConcatAndCallUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.IconCompat
import androidx.emoji2.text.r_2
import androidx.emoji2.text.s_2
import androidx.recyclerview.widget.ThreadUtil
import androidx.recyclerview.widget.TileList
import androidx.recyclerview.widget.d1_2
import androidx.recyclerview.widget.w0_2
import androidx.recyclerview.widget.x0_2
import androidx.viewbinding.ViewBinding

import analytics.MeasurementService
import analytics.PersistedConfig

import animation.AnimationsAdapter

import auth.BinderCall

import backends.BackendLookup

import callbacks.UrlResult

import checks.Checks

import collect.ObjectPool

import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.internal.measurement.a3_2
import com.google.android.gms.internal.measurement.b3_2
import com.google.android.gms.internal.measurement.f3_2
import com.google.android.gms.internal.measurement.h_2
import com.google.android.gms.internal.measurement.o_2
import com.google.android.gms.internal.measurement.u2_2
import com.google.android.gms.internal.measurement.w2_2
import com.google.android.gms.internal.measurement.w7
import com.google.android.gms.internal.measurement.z0_2
import com.google.common.collect.l0
import com.huawei.hms.framework.common.ExecutorsUtils
import com.huawei.hms.framework.common.Logger
import com.huawei.hms.framework.common.NetworkUtil
import com.huawei.hms.framework.common.StringUtils
import com.huawei.hms.framework.network.grs.GrsBaseInfo
import com.sdk.evvanix.TLogLevel
import com.beldevo.superlive2.sartuptask.Texts

import common.ValueHolder

import core.ActiveResourceThreadFactory
import core.AnnotationVisitor
import core.EngineResource
import core.ReferenceCleanupTask
import core.ResourceKey
import core.ResourceWeakReference

import cue.SubtitleCue

import endpoints.Endpoint

import expiry.ExpiryCheck

import flatbuffer.MetadataList

import grs.block.RequestBlocks
import grs.cache.PreferenceStore
import grs.callback.UrlCallback
import grs.local.LocalConfigManager
import grs.pending.PendingRequest
import grs.task.GrsResponse
import grs.task.RequestTask

import guarding.SyncGuard

import hashing.HashUtil

import icons.IconConverter

import inject.Factory

import java.io.Closeable
import java.io.IOException
import java.io.Serializable
import java.lang.ref.ReferenceQueue
import java.net.URI
import java.net.URISyntaxException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.zip.Inflater

import javax.inject.Provider

import app.outlined.AppHelpers
import kotlin.reflect.jvm.internal.impl.descriptors.impl.t0
import kotlin.reflect.jvm.internal.impl.descriptors.o0_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.m_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.n_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.q_2

import lists.ListCompaction

import logging2.LogTarget
import logging.LogWriter

import media.CompositeSource
import media.LoadData
import media.LoadInfo
import media.PeriodId
import media.SourceEventDispatcher
import media.SourceEventListener
import media.TrackGroups

import names.ClassIdentifier
import names.EntityName

import notify.ActionOptions
import notify.AuthOptions
import notify.ChannelOptions
import notify.ContextualOptions
import notify.DisplayOptions
import notify.IconOptions
import notify.NotificationAction
import notify.NotificationSpec
import notify.ReplyOptions
import notify.SemanticOptions

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import pgs.PgsCueState

import ranges.RangeFactory

import resolution.ParameterLookup

import scheduling.EventScheduler
import scheduling.WorkDispatcher

import serial.ValueReceiver

import shared.HaLog
import shared.MemberVisitorState
import shared.ReportConfig

import sources.ElementSource

import sqlite.ErrorSink

import subtitle.OutputOptions
import subtitle.SubtitleDecoder
import subtitle.TimedCues

import util.ByteParser
import util.Consumer
import util.MediaUtil

/**
 * Several jobs keep mutable state in the slots that later calls reuse and overwrite, so an
 * instance belongs to one job for its whole life. Among the overrides, i() is the only one that
 * switches on kind.
 */
class TaggedHolder : i0_2, ThreadUtil.MainThreadCallback<Any?>, SourceEventListener, ErrorSink, SubtitleDecoder,
    LogTarget, m_2, n_2, BinderCall, ValueReceiver, ViewBinding, Factory {
    // Selects which of the merged roles this instance plays.
    @JvmField var kind: Int = 0
    /**
     * slotB to slotE have no fixed meaning; kind decides it. For example, kind 22 keeps its
     * executor, pending-request map and lock in slotB, slotC and slotD. Kind 23 keeps its two
     * failure maps in slotB and slotC, its selection cache in slotD and its Random in slotE.
     */
    @JvmField var slotB: Any? = null
    @JvmField var slotC: Any? = null
    @JvmField var slotD: Any? = null
    @JvmField var slotE: Any? = null
    companion object {
        /**
         * getInstance sets this once while holding the companion's lock. Later calls return it
         * whatever arguments they pass.
         */
        @JvmField
        var sharedInstance: TaggedHolder? = null
        @JvmStatic
        fun parseServiceUrlsMap(jsonValue: String?): ConcurrentHashMap<Any, Any?> {
            val urlsMap = ConcurrentHashMap<Any, Any?>(16)

            if (TextUtils.isEmpty(jsonValue)) {
                Logger.v("a", "isSpExpire jsonValue is null.")
                return urlsMap
            }

            try {
                val jsonResult = JSONObject(jsonValue)
                val itList = jsonResult.keys()

                while (itList.hasNext()) {
                    // If a value is not a JSON object, getJSONObject throws. The catch below then
                    // ends the whole loop, so later keys are not read.
                    val key = itList.next() as String
                    val urlData = jsonResult.getJSONObject(key)
                    // Empty keys are skipped. A null key could not go into the ConcurrentHashMap
                    // anyway.
                    if (!TextUtils.isEmpty(key)) {
                        urlsMap[key] = parseUrlsFromJson(urlData)
                    }
                }
            } catch (e: JSONException) {
                Logger.w("a", "getServicesUrlsMap occur a JSONException: %s", StringUtils.anonymizeMessage(e.message))
            }

            return urlsMap
        }

        @JvmStatic
        fun parseUrlsFromJson(serviceUrls: JSONObject): ConcurrentHashMap<Any?, Any?> {
            val serviceUrlMap = ConcurrentHashMap<Any?, Any?>(16)

            try {
                val itList = serviceUrls.keys()
                while (itList.hasNext()) {
                    val key = itList.next()
                    val value = serviceUrls.get(key).toString()
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        serviceUrlMap[key] = value
                    }
                }
            } catch (e: JSONException) {
                Logger.w("a", "getServiceUrls occur a JSONException: %s", StringUtils.anonymizeMessage(e.message))
            }

            return serviceUrlMap
        }

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, holder: ValueHolder): TaggedHolder {
            if (sharedInstance == null) {
                val applicationContext = context.applicationContext
                val instance = TaggedHolder(0, false)
                instance.slotB = ChargingStateTracker(applicationContext, holder)
                instance.slotC = BatteryLevelTracker(applicationContext, holder)
                instance.slotD = NetworkStateTracker(applicationContext, holder)
                instance.slotE = StorageStateTracker(applicationContext, holder)
                sharedInstance = instance
            }
            return sharedInstance as TaggedHolder
        }

        @JvmStatic
        fun removeExpired(expire: Long, map: HashMap<Any?, Any?>) {
            val keyExpired = ArrayList<Any?>()
            for (entry in map.entries) {
                if (entry.value as Long <= expire) {
                    keyExpired.add(entry.key)
                }
            }
            for (key in keyExpired) {
                map.remove(key)
            }
        }

        @JvmStatic
        fun parseServiceNameUrls(
            jsonValue: String?,
            serviceName: String?
        ): HashMap<Any, Any> {
            val serviceNameUrls = HashMap<Any, Any>()
            var serviceJsonObjs: JSONObject? = null
            var serviceNameJsonObjs: JSONObject? = null
            if (TextUtils.isEmpty(jsonValue)) {
                Logger.w("a", "isSpExpire jsonValue from server is null.")
                return serviceNameUrls
            }

            try {
                val jsonObject = JSONObject(jsonValue)
                if (jsonObject.has(serviceName)) {
                    serviceJsonObjs = jsonObject.getJSONObject(serviceName)
                }
                if (serviceJsonObjs != null) {
                    serviceNameJsonObjs = serviceJsonObjs
                }
                if (serviceNameJsonObjs == null) {
                    Logger.w(
                        "a",
                        "getServiceNameUrls: paser null from server json data by {%s}.",
                        serviceName
                    )
                    return serviceNameUrls
                }

                val itList = serviceNameJsonObjs.keys()
                while (itList.hasNext()) {
                    val key = itList.next()
                    val value = serviceNameJsonObjs[key].toString()
                    serviceNameUrls[key] = value
                }
            } catch (e: JSONException) {
                Logger.w(
                    "a",
                    "Method{getServiceNameUrls} query url from SP occur an JSONException: %s",
                    StringUtils.anonymizeMessage(e.message)
                )
            }

            return serviceNameUrls
        }
    }

    /**
     * Builds an instance of the given kind with all slots empty; the Boolean argument is not read.
     * getInstance uses this constructor for kind 0.
     */
    constructor(kind: Int, z: Boolean) {
        this.kind = kind
    }

    /**
     * Stores one value in slotB. newCloseableHolder uses this for kind 28 and the animation
     * constructor uses it for kind 2.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.slotB = value
    }

    /**
     * Fills all four slots in order, for roles that need only plain storage, such as the binder
     * call or the provider-based factory.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        this.slotB = first
        this.slotC = second
        this.slotD = third
        this.slotE = fourth
    }

    /**
     * Kind 7 is a parameter bundle persisted under the preference key default_event_parameters.
     * slotC starts as an empty Bundle, which loadBundle uses as its fallback. slotD, the loaded
     * cache, starts null.
     */
    constructor(config: PersistedConfig) {
        this.kind = 7
        this.slotE = config
        Checks.checkNotEmpty("default_event_parameters")
        this.slotB = "default_event_parameters"
        this.slotC = Bundle()
    }

    /**
     * Kind 9 is one scope in a chain. slotD holds this scope's names and values, and slotE holds
     * names that assign and declare leave unchanged. slotB is the enclosing scope, or null at the
     * root. slotC is the evaluator that every scope made by createChild shares.
     */
    constructor(parent: TaggedHolder?, map: a3_2) {
        kind = 9
        this.slotD = HashMap<Any?, Any?>()
        this.slotE = HashMap<Any?, Any?>()
        this.slotB = parent
        this.slotC = map
    }

    /**
     * Kind 4 forwards tile callbacks. Each call queues a message in slotB and posts the slotD
     * runnable on the main-thread Handler in slotC. slotE keeps the callback that was passed in.
     */
    constructor(callback: androidx.recyclerview.widget.g_2) {
        this.kind = 4
        slotE = callback
        slotB = w0_2()
        slotC = Handler(Looper.getMainLooper())
        slotD = d1_2(this, 2)
    }

    /**
     * Builds a role that needs no inputs, chosen by kind: 8 an interpreter root, 10 a dependency
     * graph, 12 the subtitle parser, 22 the request controller, 23 the endpoint selector and 29
     * four empty collections. Any other kind becomes the weak-reference resource tracker.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> {
                // The root scope dVar has no parent. require is registered there and
                // runtime.counter starts there as h_2(0.0), while the platform entry goes into the
                // map inside f3Var rather than into a scope. slotC gets a child of the root. Names
                // the root does not define stay local to that child.
                val b = a3_2(9)
                this.slotB = b
                val dVar = TaggedHolder(null, b)
                slotD = dVar
                slotC = dVar.createChild()

                val f3Var = f3_2(3)
                slotE = f3Var
                dVar.assign("require", w7(f3Var))
                val platform = z0_2.a
                (f3Var.b as HashMap<Any?, Any?>).put("internal.platform", platform)
                dVar.assign("runtime.counter", h_2(0.0))
            }
            10 -> {
                slotB = ObjectPool(10)
                slotC = y_2<Any?, Any?>(0)
                slotD = ArrayList<Any?>()
                slotE = HashSet<Any?>()
            }
            12 -> {
                slotB = ByteParser()
                slotC = ByteParser()
                slotD = PgsCueState()
            }
            22 -> {
                // Kind 22: slotB runs request tasks on a cached thread pool, and slotC maps
                // parameter keys to pending requests. slotD is a plain lock object that guards
                // that map in requestFromServer and removeRequest.
                slotB = ExecutorsUtils.newCachedThreadPool("GRS_RequestController-Task")
                slotC = ConcurrentHashMap<Any, Any>(16)
                slotD = Any()
            }
            23 -> {
                // Kind 23: slotB maps failed URLs and slotC maps failed priorities to expiry
                // times. slotD caches one chosen endpoint per priority group, and slotE supplies
                // the random draw. selectEndpoint shows how they are used together.
                val random = Random()
                slotD = HashMap<Any?, Any?>()
                slotE = random
                slotB = HashMap<Any?, Any?>()
                slotC = HashMap<Any?, Any?>()
            }
            29 -> {
                slotB = androidx.collection.f_2<Any?>(0)
                slotC = SparseArray<Any>()
                slotD = androidx.collection.m_2<Any?>(null)
                slotE = androidx.collection.f_2<Any?>(0)
            }
            else -> {
                // Any other kind: slotC maps resource keys to weak references that are registered
                // on the queue in slotD. ReferenceCleanupTask is started on a single-thread
                // executor only after both exist. activate and release keep the map up to date.
                val executorService: Executor = Executors.newSingleThreadExecutor(ActiveResourceThreadFactory())
                slotC = HashMap<Any?, Any?>()
                slotD = ReferenceQueue<Any?>()
                slotB = executorService
                executorService.execute(ReferenceCleanupTask(this, 0))
            }
        }
    }

    /**
     * Kind 11 copies a NotificationSpec into a platform Notification.Builder kept in slotC. slotB
     * holds the context, slotD the spec and slotE a Bundle of extra extras. Builder fields the
     * spec has no value for are set to fixed defaults of null, 0 or false. A pending extender
     * makes the constructor throw what ConcatAndCallUtils.f returns.
     */
    constructor(notification: NotificationSpec) {
        this.kind = 11
        ArrayList<Any?>()
        slotE = Bundle()
        slotD = notification
        val context = notification.context
        this.slotB = context

        val builder: Notification.Builder = ChannelOptions.newBuilder(context, notification.channelId)
        slotC = builder

        // Copy basic stuff into the Notification that is created from the Builder.
        val nb: Notification = notification.notification
        // Time, icon, content view, ticker, vibration, lights, defaults and delete intent come
        // from the wrapped Notification. Its flag bits are unpacked into the matching setters; for
        // example, FLAG_AUTO_CANCEL set gives setAutoCancel(true).
        builder.setWhen(nb.`when`).setSmallIcon(nb.icon, nb.iconLevel)
            .setContent(nb.contentView).setTicker(nb.tickerText, null /* remoteViews */)
            .setVibrate(nb.vibrate).setLights(nb.ledARGB, nb.ledOnMS, nb.ledOffMS)
            .setOngoing(nb.flags and Notification.FLAG_ONGOING_EVENT != 0).setOnlyAlertOnce(
                nb.flags and Notification.FLAG_ONLY_ALERT_ONCE != 0
            )
            .setAutoCancel(nb.flags and Notification.FLAG_AUTO_CANCEL != 0)
            .setDefaults(nb.defaults).setContentTitle(notification.contentTitle).setContentText(notification.contentText)
            .setContentInfo(null /* contentInfo */).setContentIntent(notification.contentIntent)
            .setDeleteIntent(nb.deleteIntent)
            .setFullScreenIntent(null /* fullScreenIntent */, nb.flags and Notification.FLAG_HIGH_PRIORITY != 0)
            .setNumber(notification.number).setProgress( /* max= */0,  /* progress= */0,  /* indeterminate= */
                false
            )
        val someIcon = notification.largeIcon
        // A missing large icon is passed on as null rather than converted.
        IconOptions.setLargeIcon(builder, if (someIcon == null) null else IconConverter.toIcon(someIcon, context))
        builder.setSubText(null /* subText */).setUsesChronometer(false /* useChronometer */)
            .setPriority(notification.priority)
        // Each visible action becomes a platform action. An action that has only a resource id
        // gets its icon created first and stored back on the action, so later uses find it already
        // set.
        for (action in notification.actions as ArrayList<NotificationAction>) {
            if (action.icon == null && action.iconRes != 0) {
                action.icon = IconCompat.a(action.iconRes)
            }
            val someIcon1 = action.icon
            val actionBuilder: Notification.Action.Builder = IconOptions.newActionBuilder(
                if (someIcon1 != null) IconConverter.toIcon(someIcon1, null) else null,
                action.title,
                action.actionIntent
            )

            // The action's extras are copied, so the keys added below never change the action's
            // own Bundle. allowGeneratedReplies, semanticAction 0 and showsUserInterface are
            // written as bundle keys. The first two are also passed to builder setters.
            val bundle = if (action.extras != null) Bundle(action.extras!!) else Bundle()
            val generatedRepliesAllowed = action.allowGeneratedReplies
            bundle.putBoolean("android.support.allowGeneratedReplies", generatedRepliesAllowed)
            val modifyParms = Build.VERSION.SDK_INT
            ReplyOptions.setAllowGeneratedReplies(actionBuilder, generatedRepliesAllowed)

            bundle.putInt("android.support.action.semanticAction", 0)
            SemanticOptions.setSemanticAction(actionBuilder, 0 /* semanticAction */)

            ContextualOptions.setContextual(actionBuilder, false /* isContextual */)

            // The authentication setter is called only on API level 31 and above.
            if (modifyParms >= 31) {
                AuthOptions.setAuthenticationRequired(actionBuilder, false /* authRequired */)
            }
            bundle.putBoolean("android.support.action.showsUserInterface", action.showsUserInterface)
            ActionOptions.addExtras(actionBuilder, bundle)
            ActionOptions.addAction(slotC as Notification.Builder, ActionOptions.build(actionBuilder))
        }
        // The spec's extras are merged into slotE before the invisible actions add their own car
        // extension bundle below.
        if (notification.extras != null) {
            (slotE as Bundle).putAll(notification.extras)
        }

        (slotC as Notification.Builder).setShowWhen(notification.showWhen)
        ActionOptions.setLocalOnly(slotC as Notification.Builder, notification.localOnly)
        ActionOptions.setGroup(slotC as Notification.Builder, null)
        ActionOptions.setSortKey(slotC as Notification.Builder, null)
        ActionOptions.setGroupSummary(slotC as Notification.Builder, false)
        DisplayOptions.setPublicVersion(slotC as Notification.Builder, null)
        DisplayOptions.setCategory(slotC as Notification.Builder, notification.category)
        DisplayOptions.setColor(slotC as Notification.Builder, notification.color)
        DisplayOptions.setRemoteInputHistory(slotC as Notification.Builder, null)
        DisplayOptions.setSound(
            slotC as Notification.Builder,
            nb.sound, nb.audioAttributes
        )
        if (notification.people != null && !notification.people!!.isEmpty()) {
            for (person in notification.people as ArrayList<String>) {
                DisplayOptions.addPerson(
                    slotC as Notification.Builder,
                    person
                )
            }
        }

        // Invisible actions are turned into plain bundles keyed "0", "1" and so on, under
        // invisible_actions inside the android.car.EXTENSIONS bundle. That bundle is written back
        // to the spec's extras, and a separate copy goes into slotE.
        if (notification.invisibleActions.size > 0) {
            if (notification.extras == null) {
                notification.extras = Bundle()
            }

            var wearBundle = notification.extras!!.getBundle("android.car.EXTENSIONS")

            if (wearBundle == null) {
                wearBundle = Bundle()
            }

            // carBundle is copied from wearBundle before either gets invisible_actions. Both end
            // up with the same keys but are separate Bundle objects.
            val carBundle = Bundle(wearBundle)
            val invisibleActions = Bundle()
            for (i in 0 until notification.invisibleActions.size) {
                val actionKey = Integer.toString(i)
                val notificationAction = notification.invisibleActions[i] as NotificationAction
                val actionBundle = Bundle()
                if (notificationAction.icon == null && notificationAction.iconRes != 0) {
                    notificationAction.icon = IconCompat.a(notificationAction.iconRes)
                }
                val actionIcon = notificationAction.icon
                // An action whose icon is still null is stored with icon 0.
                actionBundle.putInt(
                    "icon",
                    if (actionIcon != null) actionIcon.b() else 0
                )
                actionBundle.putCharSequence("title", notificationAction.title)
                actionBundle.putParcelable("actionIntent", notificationAction.actionIntent)
                val remoteInputBundle = if (notificationAction.extras != null) Bundle(
                    notificationAction.extras!!
                ) else Bundle()

                remoteInputBundle.putBoolean(
                    "android.support.allowGeneratedReplies",
                    notificationAction.allowGeneratedReplies
                )

                actionBundle.putBundle("extras", remoteInputBundle)
                actionBundle.putParcelableArray("remoteInputs", null /* remoteInputs */)
                actionBundle.putBoolean("showsUserInterface", notificationAction.showsUserInterface)
                actionBundle.putInt("semanticAction", /* semanticAction */ 0)
                invisibleActions.putBundle(actionKey, actionBundle)
            }
            wearBundle.putBundle("invisible_actions", invisibleActions)
            carBundle.putBundle("invisible_actions", invisibleActions)
            if (notification.extras == null) {
                notification.extras = Bundle()
            }
            notification.extras!!.putBundle("android.car.EXTENSIONS", wearBundle)
            (slotE as Bundle).putBundle("android.car.EXTENSIONS", carBundle)
        }

        (slotC as Notification.Builder).setExtras(notification.extras)
        ReplyOptions.setRemoteHistory(slotC as Notification.Builder, null)
        ChannelOptions.setBadgeIconType(slotC as Notification.Builder, /* number */ 0)
        ChannelOptions.setSettingsText(slotC as Notification.Builder, null)
        ChannelOptions.setShortcutId(slotC as Notification.Builder, null)
        ChannelOptions.setTimeoutAfter(slotC as Notification.Builder, /* timeoutAfter */ 0L)
        ChannelOptions.setGroupAlertBehavior(slotC as Notification.Builder, 0)
        // When a channel id is set, sound, defaults, lights and vibration are cleared on the
        // builder, overriding the values copied from the wrapped Notification earlier.
        if (!TextUtils.isEmpty(notification.channelId)) {
            (slotC as Notification.Builder).setSound(null).setDefaults(0 /* defaults */)
                .setLights(0 /* ledARGB */, 0 /* ledOnMs */, 0 /* ledOffMs */).setVibrate(null)
        }

        // Any pending item here is not supported.
        val iterator = notification.pendingExtenders.iterator()
        if (iterator.hasNext()) {
            throw ConcatAndCallUtils.f(iterator)
        }
        ContextualOptions.setAllowSystemActions(slotC as Notification.Builder, notification.allowSystemActions)
        ContextualOptions.setBubbleMetadata(slotC as Notification.Builder, null)
    }

    /**
     * Kind 13 formats log lines. slotB writes them, slotC holds the base tag, slotD the timestamp
     * format and slotE a Date that is reused for every line.
     */
    constructor(settingsProfile: logformat.LogFormatSettings) {
        this.kind = 13
        this.slotD = SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK)
        this.slotE = Date()
        this.slotB = settingsProfile.logStrategy as LogWriter
        val str = settingsProfile.tag as String?
        this.slotC = str
    }

    /**
     * Kind 3 indexes emoji metadata from a FlatBuffers table. The vector in field slot 6 gives the
     * entry count. slotC gets two chars per entry for the code point, and each entry is added to
     * the r_2 in slotD.
     */
    constructor(typeface: Typeface?, bVar: MetadataList) {
        this.kind = 3
        this.slotE = typeface
        this.slotB = bVar
        this.slotD = r_2(1024)

        val b = bVar.offsetOf(6)
        // offsetOf returns 0 for an absent field, which gives a count of 0. Otherwise the stored
        // int is an offset relative to its own position, and the vector's length is the int at the
        // vector start. The same lookup is repeated below to get k.
        val metadataListCount = if (b != 0) {
            val vectorOffset = b + bVar.position
            val vectorStart = bVar.buffer.getInt(vectorOffset) + vectorOffset
            bVar.buffer.getInt(vectorStart)
        } else {
            0
        }
        this.slotC = CharArray(metadataListCount * 2)
        val k: Int = bVar.offsetOf(6).let { offset ->
            if (offset != 0) {
                val vectorOffset = offset + bVar.position
                val vectorStart = bVar.buffer.getInt(vectorOffset) + vectorOffset
                bVar.buffer.getInt(vectorStart)
            } else {
                0
            }
        }
        for (i in 0 until k) {
            val metadata = s_2(this, i)
            val emojiMetadata = metadata.c()
            val i3: Int = emojiMetadata.offsetOf(4).let { offset2 ->
                if (offset2 != 0) emojiMetadata.buffer.getInt(offset2 + emojiMetadata.position) else 0
            }
            // Character.toChars writes one char for a BMP code point and two for a supplementary
            // one, so each entry reserves two slots starting at i*2. Example: entry 3 writes from
            // index 6.
            Character.toChars(i3, slotC as CharArray, i * 2)
            time.DeviceTimeMaps.i(
                "invalid metadata codepoint length",
                metadata.b() > 0
            )
            // end is an inclusive index one below b(), so b() must be at least 1. That is the
            // condition passed to DeviceTimeMaps.i above.
            val end = metadata.b() - 1
            (slotD as r_2).a(metadata, 0, end)
        }
    }

    /**
     * Kind 17 collects one member's annotation values into slotC. i() stores them in the state's
     * memberAnnotations under the member key in slotB, and only when at least one value was
     * collected. slotD and slotE both hold the same state.
     */
    constructor(log: MemberVisitorState?, adapter: q_2) {
        this.kind = 17
        this.slotE = log
        this.kind = 17
        this.slotD = log
        this.slotB = adapter
        this.slotC = ArrayList<Any>()
    }

    /**
     * Kind 19 collects the array elements of the argument named method for the annotation visitor
     * in slotE. slotC is the loader. i() turns the collected list into a single argument.
     */
    constructor(
        loader: kotlin.reflect.jvm.internal.impl.load.kotlin.e_2,
        method: EntityName?,
        obj: AnnotationVisitor
    ) {
        this.kind = 19
        this.slotC = loader
        this.slotD = method
        this.slotE = obj
        slotB = ArrayList<Any>()
    }

    /**
     * Kind 18 handles an annotation nested inside an array. slotB and slotC both hold the nested
     * visitor, slotD the enclosing kind-19 holder, and slotE the list the nested visitor was
     * given.
     */
    constructor(signature: AnnotationVisitor, obj: TaggedHolder, arguments: ArrayList<Any?>) {
        this.kind = 18
        this.slotC = signature
        this.slotD = obj
        this.slotE = arguments
        this.slotB = signature
    }

    /**
     * Kind 5 forwards events from one child of a composite media source. slotB is the child id and
     * slotE the composite. slotC starts from createEventDispatcher(null), and slotD starts as a
     * DRM dispatcher with window 0 and no period. updateDispatchers replaces both as events
     * arrive.
     */
    constructor(notification: CompositeSource, timeline: Any?) {
        this.kind = 5
        val player = notification
        this.slotE = player
        this.slotC = player.createEventDispatcher(null)
        this.slotD = SourceEventDispatcher(player.drmDispatcher.listeners, 0, null)
        this.slotB = timeline
    }

    /**
     * Kind 2: slotB holds the AnimationsAdapter that n, s, t and w index per dimension.
     */
    constructor(k: androidx.compose.animation.core.s_2) : this(AnimationsAdapter(k, 3), 2)

    /**
     * Kind 6 keeps the track groups and the caller's boolean array. It adds two new arrays with
     * one flag per group, all false at first.
     */
    constructor(b: TrackGroups, zArr: BooleanArray?) {
        this.kind = 6
        this.slotB = b
        this.slotC = zArr
        val a: Int = b.length
        this.slotD = BooleanArray(a)
        this.slotE = BooleanArray(a)
    }

    /**
     * Passes the call straight to the visitor in slotB.
     */
    override fun A(name: EntityName): n_2 {
        val iVar = slotB as AnnotationVisitor
        return iVar.A(name)
    }

    /**
     * Returns the server response for the request parameters, sharing one in-flight task per
     * parameter key. Under the slotD lock it returns null when there is no network or a block is
     * active for the key. Otherwise it reuses a pending request younger than 300000 ms, or submits
     * a new RequestTask and records it. The wait on the future happens after the lock is released,
     * so other callers can register requests meanwhile.
     */
    fun requestFromServer(f: ValueHolder, serviceName: String, f2: PreferenceStore?): GrsResponse? {
        Logger.d("RequestController", "request to server with service name is: $serviceName")
        val spUrlKey = (f.slotB as GrsBaseInfo).getGrsParasKey(true, true, f.slotC as Context)
        Logger.v("RequestController", "request spUrlKey: $spUrlKey")

        val taskFuture: Future<*> = synchronized(slotD!!) {
            if (!NetworkUtil.isNetworkAvailable(f.slotC as Context)) {
                return null
            }

            val requestBlock = RequestBlocks.get(spUrlKey)
            val tcsRequestMap = slotC as ConcurrentHashMap<Any?, Any?>
            // Example: a request registered at elapsed time 10000 is reused by calls up to 310000.
            // Later calls replace it even if it is still running, unless a block is active.
            val reqWrapper = tcsRequestMap[spUrlKey] as PendingRequest?

            if (reqWrapper != null && SystemClock.elapsedRealtime() - reqWrapper.createdAt <= 300000L) { // CacheTime - 5min
                reqWrapper.future
            } else {
                // A block is active while the time elapsed since its start is at most its
                // duration. A null block counts as no block.
                if (requestBlock != null && SystemClock.elapsedRealtime() - requestBlock.startTime <= requestBlock.duration) {
                    // Request is still blocked
                    return null
                }

                Logger.d("RequestController", "hitGrsRequestBean == null or request block is released.")
                // Submit a new request task
                val submitted = (slotB as ExecutorService).submit(RequestTask(this, f, serviceName, f2, 1))
                tcsRequestMap[spUrlKey] = PendingRequest(submitted)
                submitted
            }
        }

        try {
            // get waits for the task to finish. Cancellation, failure and interruption are each
            // logged and turn into a null result.
            return taskFuture.get() as GrsResponse?
        } catch (e: CancellationException) {
            Logger.w("RequestController", "when check result, find CancellationException, check others", e)
        } catch (e: ExecutionException) {
            Logger.w(
                "RequestController",
                "when check result, find ExecutionException, check others",
                e
            )
        } catch (e: InterruptedException) {
            Logger.w(
                "RequestController",
                "when check result, find InterruptedException, check others",
                e
            )
        }

        return null
    }

    /**
     * Records an enum entry as one element of the array being collected in slotB.
     */
    override fun E(name: ClassIdentifier, value: EntityName) {
        val objs = slotB as ArrayList<Any>
        val enumValue = kotlin.reflect.jvm.internal.impl.resolve.constants.i_2(name, value)
        objs.add(enumValue)
    }

    /**
     * Only an https URL whose host matches one of the 16 hashes read from AppHelpers.a is kept. Any
     * other URL, or null, is stored as "". An unknown type logs and changes nothing.
     */
    fun setCollectUrl(type: Int, url: String?) {
        // The whitelist loop below derives the host from collectUrl again on every pass.
        // collectUrl itself changes only after the loop, so its log lines repeat once per entry
        // tried.
        var collectUrl = url
        val setReportUrl: ReportConfig

        HaLog.info("hmsSdk", "Builder.setCollectURL(int type,String collectURL) is execute.TYPE : $type")

        // The 16 entries of AppHelpers.a are tried in order, and the first match ends the search.
        val whitelist = AppHelpers.a
        var found = false
        for (index in 0 until 16) {
            val whitelistHash = whitelist[index]
            var host: String?

            if (TextUtils.isEmpty(collectUrl)) {
                HaLog.info("hmsSdk", "url is null")
                host = collectUrl
            } else {
                host = null
                try {
                    // Only a network URL that does not start with http:, checked
                    // case-insensitively, yields a host. An http URL or a non-network string
                    // leaves host null, so it can never match.
                    if (URLUtil.isNetworkUrl(collectUrl) && !collectUrl!!.lowercase(Locale.US).startsWith("http:")) {
                        host = URI(collectUrl).host
                    } else {
                        HaLog.warn("hmsSdk", "url don't starts with https")
                    }
                } catch (e: URISyntaxException) {
                    HaLog.warn("hmsSdk", "getHostByURI error : " + e.message)
                }
            }

            var isHash = false
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(whitelistHash)) {
                val urlLastNStr: String?
                if (!TextUtils.isEmpty(host)) {
                    // The suffix is the last two dot-separated labels: host p.q.r gives q.r. A
                    // host with one label gives an empty suffix and no match.
                    val urlLastN = host!!.split(Regex("\\.")).dropLastWhile { it.isEmpty() }
                    urlLastNStr = if (urlLastN.size < 2) {
                        ""
                    } else {
                        StringBuffer().append(urlLastN[urlLastN.size - 2]).append(".").append(
                            urlLastN[urlLastN.size - 1]
                        ).toString()
                    }
                } else {
                    HaLog.info("hmsSdk", "url is null")
                    urlLastNStr = host
                }

                // A hash equal to that of the full host matches directly. A hash equal to that of
                // the suffix matches only if the rest of the host ends with a dot and contains
                // only letters, digits, dots and hyphens. For p.q.r the rest is "p.", which
                // matches.
                if (TextUtils.isEmpty(urlLastNStr)) {
                    HaLog.warn("hmsSdk", "get urlLastNStr is null")
                } else if (whitelistHash == HashUtil.digest(host)) {
                    isHash = true
                } else if (whitelistHash == HashUtil.digest(urlLastNStr)) {
                    try {
                        val urlSubStr = host!!.substring(0, host.length - urlLastNStr!!.length)
                        if (urlSubStr.endsWith(".")) {
                            val regex = "^[A-Za-z0-9.-]+$"
                            isHash = urlSubStr.matches(Regex(regex))
                        }
                    } catch (e: IndexOutOfBoundsException) {
                        HaLog.warn("hmsSdk", "IndexOutOfBoundsException" + e.message)
                    } catch (e: Exception) {
                        HaLog.warn("hmsSdk", "Exception : " + e.message)
                    }
                }
            } else {
                HaLog.warn("hmsSdk", "url or whitelistHash is null")
            }

            if (isHash) {
                found = true
                break
            }
        }

        // With no match, the stored URL becomes the empty string, even when a URL was supplied.
        if (!found) {
            collectUrl = ""
        }

        // Type 0 writes to the ReportConfig in slotB and type 1 to the one in slotC. Any other
        // type returns before anything is written.
        setReportUrl = when (type) {
            0 -> slotB as ReportConfig
            1 -> slotC as ReportConfig
            else -> {
                HaLog.error("hmsSdk", "Builder.setCollectURL(int type,String collectURL): invalid type!")
                return
            }
        }

        setReportUrl.collectUrl = collectUrl
    }

    /**
     * Queues an asynchronous request on the slotB pool so the caller does not wait. The runnable
     * is built from this controller, the holder, the service name, the store and the callback.
     */
    fun submitRequest(localAreaUrlServiceName: ValueHolder, allAreaUrlServiceName: UrlCallback?, serviceName: String, f2: PreferenceStore?) {
        val executorService = slotB as ExecutorService

        val runnable = androidx.media.e_2(this, localAreaUrlServiceName, serviceName, f2, allAreaUrlServiceName, 5)
        executorService.execute(runnable)
    }

    /**
     * Drops the pending request for a key under the same slotD lock that requestFromServer uses,
     * so the next requestFromServer call for that key does not reuse it.
     */
    fun removeRequest(spUrlKey: String) {
        synchronized(slotD!!) {
            val requestMap = slotC as ConcurrentHashMap<Any, Any?>
            requestMap.remove(spUrlKey)
        }
    }

    /**
     * Registers a weak reference to the resource under its key; it goes onto the slotD queue once
     * collected. The method is synchronized like the map section of release. An older reference
     * for the same key has its resource field set to null and its referent cleared.
     */
    @Synchronized
    fun activate(key: ResourceKey, value: EngineResource) {
        val weakRef = ResourceWeakReference(
            key, value,
            slotD as ReferenceQueue<Any?>
        )
        // Replaces the previous entry
        val removed = (slotC as HashMap<Any?, Any?>).put(key, weakRef) as ResourceWeakReference?
        if (removed != null) {
            removed.resource = null
            removed.clear()
        }
    }

    /**
     * First removes expired entries from both failure maps. Then it keeps, in input order, each
     * endpoint whose URL is not in slotB and whose priority is not in slotC. Example: after a
     * failure is recorded for priority 1, every endpoint with priority 1 is skipped until that
     * entry's time passes.
     */
    fun getAvailableEndpoints(arr: List<*>): ArrayList<Any?> {
        val now = SystemClock.elapsedRealtime()
        val permanentFailureMap = slotB as HashMap<Any?, Any?>
        removeExpired(now, permanentFailureMap)
        val temporaryFailureMap = slotC as HashMap<Any?, Any?>
        removeExpired(now, temporaryFailureMap)

        val result = ArrayList<Any?>()

        for (i in 0 until arr.size) {
            val endpoint = arr[i] as Endpoint

            if (!permanentFailureMap.containsKey(endpoint.url)
                && !temporaryFailureMap.containsKey(endpoint.priority)
            ) {
                result.add(endpoint)
            }
        }

        return result
    }

    /**
     * Wraps the Closeable from slotB in a new kind-28 holder. Both holders refer to the same
     * object.
     */
    fun newCloseableHolder(): TaggedHolder {
        val closeable = TaggedHolder(slotB as Closeable, 28)
        return closeable
    }

    /**
     * Takes a reference from the queue and removes its key from the map under the lock. If the
     * reference is cacheable and still holds a resource, that resource is wrapped in a new
     * EngineResource and passed to slotE's e outside the lock.
     */
    fun release(weakRef: ResourceWeakReference) {
        val resource = synchronized(this) {
            val jobs = slotC as HashMap<Any?, Any?>
            jobs.remove(weakRef.key)
            val held = weakRef.resource
            if (!weakRef.isCacheable || held == null) {
                return
            }
            held
        }
        val engineResource = EngineResource(
            resource,
            true,
            false,
            weakRef.key,
            slotE as com.bumptech.glide.load.engine.b_2
        )
        (slotE as com.bumptech.glide.load.engine.b_2).e(weakRef.key, engineResource)
    }

    /**
     * Starts a nested annotation. The loader in slotC creates a visitor that fills arguments, and
     * the returned kind-18 holder links that visitor back to this holder.
     */
    override fun M(name: ClassIdentifier): m_2 {
        val arguments = ArrayList<Any?>()
        val a = o0_2.a
        val helper = (slotC as kotlin.reflect.jvm.internal.impl.load.kotlin.e_2).q(name, a, arguments)
        return TaggedHolder(helper, this, arguments)
    }

    /**
     * Produces a depth-first topological order over the adjacency map in slotC. A node is added to
     * dst only after all its neighbours, and set holds the nodes on the current path. A node
     * already in dst is skipped, and meeting a node already on the path throws for a cycle.
     * Example: edges A to B and B to C, visited from A, give dst [C, B, A].
     */
    fun visit(curr: Any?, dst: ArrayList<Any?>, set: HashSet<Any?>) {
        if (dst.contains(curr)) {
            return
        } else if (set.contains(curr)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }

        set.add(curr)

        val neighbors = (slotC as y_2<Any?, Any?>).get(curr) as ArrayList<*>?

        if (neighbors != null) {
            val count = neighbors.size

            for (i in 0 until count) {
                visit(neighbors[i], dst, set)
            }
        }

        set.remove(curr)
        dst.add(curr)
    }

    /**
     * Appends one constant element, built by e_2.v from the loader, the argument name and the
     * value, to the list in slotB.
     */
    override fun O(name: Any?) {
        val signature = kotlin.reflect.jvm.internal.impl.load.kotlin.e_2.v(
            slotC as kotlin.reflect.jvm.internal.impl.load.kotlin.e_2,
            slotD as EntityName,
            name
        )
        val arguments = slotB as ArrayList<Any?>
        arguments.add(signature)
    }

    /**
     * Reports whether address was seen before. The first two distinct values are kept in slotC and
     * slotD, and a HashSet in slotE is created only when a third distinct value arrives. Example:
     * a, b, a gives false, false, true; a, b, c, c gives false, false, false, true.
     */
    fun isDuplicate(address: String): Boolean {
        // First value: remember it.
        val first = slotC as String?
        if (first == null) {
            slotC = address
            return false
        }

        if (address == first) return true

        // Second value: remember it.
        val second = slotD as String?
        if (second == null) {
            slotD = address
            return false
        }

        if (address == second) return true

        // More values: move everything into a set.
        if (slotE as HashSet<Any?>? == null) {
            slotE = HashSet<Any?>(16)
            (slotE as HashSet<Any?>).add(slotC as String?)
            (slotE as HashSet<Any?>).add(slotD as String?)
        }
        val added = (slotE as HashSet<Any?>).add(address)

        return !added
    }

    /**
     * Walks from this scope up the slotB parent chain. It is true once some scope's slotC equals
     * the descriptor, and false when the chain runs out.
     */
    fun isInScope(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.impl.e_2): Boolean {
        return if (slotC == descriptor) {
            true
        } else {
            val a1 = slotB as TaggedHolder?

            if (a1 != null)
                a1.isInScope(descriptor)
            else
                false
        }
    }

    /**
     * Writes "[" + timestamp + space + the level's a() text + "]" + msg through slotB. A non-empty
     * logDirName that differs from the base tag is appended to it with a dash; for example, base
     * "app" and "net" give "app-net". An empty or equal name keeps the base tag.
     */
    fun log(tLogLevel: TLogLevel, logDirName: String?, msg: String) {
        val hasLogDirName = !logDirName.isNullOrEmpty()

        var logDirName2 = slotC as String?

        if (hasLogDirName && logDirName2 != logDirName) {
            logDirName2 = Texts.concat(logDirName2, "-", logDirName)
        }

        val longTime = slotE as Date
        longTime.setTime(System.currentTimeMillis())
        val stringBuilder = StringBuilder("[")
            .append((slotD as SimpleDateFormat).format(longTime))
            .append(' ')
            .append(tLogLevel.a())
            .append(']')
            .append(msg)

        (slotB as LogWriter).write(tLogLevel, logDirName2, stringBuilder.toString())
    }

    /**
     * Maps a window index and an optional period from the composite's terms to this child's, and
     * makes sure both dispatchers carry them. It returns false, so the caller drops the event,
     * when a period is given but the composite maps it to null. Each dispatcher is rebuilt only
     * when its window index or period differs, so repeated events for the same period reuse it.
     */
    fun updateDispatchers(i: Int, mediaPeriodId: PeriodId?): Boolean {
        val childSource = slotB
        val timeline = slotE as CompositeSource
        var childPeriodId: PeriodId? = null
        if (mediaPeriodId != null) {
            childPeriodId = timeline.getChildPeriodId(childSource, mediaPeriodId)
                ?: return false
        }

        val windowIndex: Int = timeline.getChildWindowIndex(i, childSource)

        var eventDispatcher = slotC as SourceEventDispatcher

        if (eventDispatcher.windowIndex != windowIndex || !MediaUtil.areEqual(eventDispatcher.mediaPeriodId, childPeriodId)) {
            slotC = SourceEventDispatcher(timeline.eventDispatcher.listeners, windowIndex, childPeriodId)
        }

        eventDispatcher = slotD as SourceEventDispatcher
        if (eventDispatcher.windowIndex != windowIndex || !MediaUtil.areEqual(eventDispatcher.mediaPeriodId, childPeriodId)) {
            slotD = SourceEventDispatcher(timeline.drmDispatcher.listeners, windowIndex, childPeriodId)
        }

        return true
    }

    /**
     * Converts the start and end media times into the child's time through the composite. If
     * neither changes, the same LoadData is returned; otherwise a new one is built with the other
     * fields copied. The period argument is not read.
     */
    fun adjustLoadData(mediaLoadData: LoadData, v: PeriodId?): LoadData {
        val timeline = slotE as CompositeSource

        val childSource = slotB
        val v2: Long = mediaLoadData.mediaStartTimeMs
        val instance: Long = timeline.getChildMediaTime(v2, childSource)
        val v3: Long = mediaLoadData.mediaEndTimeMs
        val instance2: Long = timeline.getChildMediaTime(v3, childSource)

        return (if (instance == v2 && instance2 == v3)
            mediaLoadData
        else
            LoadData(
                mediaLoadData.dataType,
                mediaLoadData.trackType,
                mediaLoadData.trackFormat as androidx.media3.common.b_2?,
                mediaLoadData.trackSelectionReason,
                mediaLoadData.trackSelectionData,
                instance,
                instance2
            ))
    }

    /**
     * With fewer than two available endpoints, the result comes from l0.k. Otherwise the list is
     * sorted with CaseComparator(17), and the leading run that shares the first element's priority
     * forms a group. A group of one returns that element. A larger group gets a weighted random
     * pick, cached in slotD under the group's list of url and weight pairs, so the same group
     * keeps returning the same endpoint.
     */
    fun selectEndpoint(arr: List<*>): Endpoint? {
        val array = getAvailableEndpoints(arr)
        if (array.size < 2) {
            return l0.k(array, null) as Endpoint?
        }
        Collections.sort(
            array,
            app.util.CaseComparator(17) as Comparator<Any?>
        )
        val samePriority = ArrayList<Any?>()
        var i = 0
        val firstPriority = (array[0] as Endpoint).priority
        var index = 0
        while (index < array.size) {
            val b = array[index] as Endpoint
            if (firstPriority == b.priority) {
                // Pair compares both parts with equals, so two groups with the same urls and
                // weights in the same order share one cache entry.
                samePriority.add(Pair(b.url, b.weight))
                index++
                continue
            }
            if (samePriority.size == 1) {
                return array[0] as Endpoint
            }
            break
        }
        val selections = slotD as HashMap<Any?, Endpoint?>
        var selected: Endpoint? = selections[samePriority]
        if (selected == null) {
            val subList = array.subList(0, samePriority.size)
            var totalWeight = 0
            for (j in subList.indices) {
                totalWeight += (subList[j] as Endpoint).weight
            }
            // nextInt needs a positive bound, so the group's weights must sum to more than zero.
            // Example: weights 3 and 1 give a draw from 0 to 3. Draws 0 to 2 pick the first
            // endpoint and 3 picks the second.
            val nextInt = (slotE as Random).nextInt(totalWeight)

            // Weighted random pick among the endpoints with the best priority.
            var cumulative = 0
            while (true) {
                // If the draw passes every endpoint, the result comes from l0.l on the group.
                if (i >= subList.size) {
                    selected = l0.l(subList) as Endpoint?
                    break
                }
                val candidate = subList[i] as Endpoint
                selected = candidate
                cumulative += candidate.weight
                if (nextInt < cumulative) {
                    break
                }
                i++
            }
            selections[samePriority] = selected
            return selected
        }

        return selected
    }

    fun visitParameterAnnotation(i: Int, classId: ClassIdentifier, f: ElementSource?): AnnotationVisitor {
        val q = q_2(
            (slotB as q_2).a + "@" + i
        )

        val state = slotE as MemberVisitorState
        val annotations = state.memberAnnotations as HashMap<Any?, Any?>
        var arrayList = annotations[q] as MutableList<Any?>?
        if (arrayList == null) {
            arrayList = ArrayList()
            annotations[q] = arrayList
        }

        return (state.loader as kotlin.reflect.jvm.internal.impl.load.kotlin.b_2).r(classId, f, arrayList)
    }

    /**
     * Returns the Bundle cached in slotD, loading it on the first call from the preference under
     * the slotB key. The stored value is a JSON array of objects with n for the name, t for the
     * type (s, d or l) and v for the value as text. A bad element or unknown type is logged and
     * skipped. Example: [{"n":"count","t":"l","v":"3"}] gives count=3L.
     */
    fun loadBundle(): Bundle? {
        if (slotD == null) {
            val config = slotE as PersistedConfig
            val result = config.getPreferences().getString(slotB as String, null)
            if (result != null) {
                try {
                    val bundle = Bundle()
                    val arr = JSONArray(result)
                    for (i in 0 until arr.length()) {
                        try {
                            val elem = arr.getJSONObject(i)
                            val name = elem.getString("n")
                            val str = elem.getString("t")
                            when (str) {
                                "s" -> bundle.putString(name, elem.getString("v"))
                                "d" -> bundle.putDouble(name, elem.getString("v").toDouble())
                                "l" -> bundle.putLong(name, elem.getString("v").toLong())
                                else -> {
                                    val logger = (config.service as MeasurementService).logger
                                    MeasurementService.checkInitialized(logger)
                                    logger.error.logValue(str, "Unrecognized persisted bundle type. Type")
                                }
                            }
                        } catch (e: JSONException) {
                            val logger = (config.service as MeasurementService).logger
                            MeasurementService.checkInitialized(logger)
                            logger.error.log("Error reading value from SharedPreferences. Value dropped")
                        } catch (e: NumberFormatException) {
                            val logger = (config.service as MeasurementService).logger
                            MeasurementService.checkInitialized(logger)
                            logger.error.log("Error reading value from SharedPreferences. Value dropped")
                        }
                    }
                    // A parsed array is cached even if every element was dropped. The fallback
                    // below applies only when the preference is missing or the array cannot be
                    // parsed, in which case all values are lost.
                    slotD = bundle
                } catch (e2: JSONException) {
                    val logger = (config.service as MeasurementService).logger
                    MeasurementService.checkInitialized(logger)
                    logger.error.log("Error loading bundle from SharedPreferences. Values will be lost")
                }
            }

            if (slotD == null) {
                slotD = slotC as Bundle?
            }
        }
        return slotD as Bundle?
    }

    /**
     * Evaluates each statement in order and returns the last result, or o_2.g0 when no statement
     * is given. Only results of type p_2 or n_2 are passed again through R0 of slotB with the
     * given scope.
     */
    fun evaluateAll(scope: TaggedHolder?, vararg scalaAndubParam: u2_2): o_2 {
        var fooBooArray: o_2 = o_2.g0

        for (p in scalaAndubParam) {
            fooBooArray = w2_2.a(p)

            b3_2.i(slotD as TaggedHolder?)

            if (fooBooArray is com.google.android.gms.internal.measurement.p_2
                || fooBooArray is com.google.android.gms.internal.measurement.n_2
            ) {
                fooBooArray = (slotB as a3_2).R0(scope, fooBooArray)
            }
        }

        return fooBooArray
    }

    /**
     * Creates a scope whose parent is this one and which shares this scope's evaluator from slotC.
     */
    fun createChild(): TaggedHolder {
        val dVar = TaggedHolder(this, slotC as a3_2)

        return dVar
    }

    /**
     * Queues message code 2 with the position and tile, then posts the slotD runnable to the main
     * looper. updateItemCount and removeTile do the same with codes 1 and 3.
     */
    override fun addTile(position: Int, tile: TileList.Tile<Any?>) {
        val message = x0_2.a(2, position, 0, 0, 0, 0, tile)
        (slotB as w0_2).c(message)
        (slotC as Handler).post(slotD as Runnable)
    }

    /**
     * Every media callback here follows the same pattern. The event is dropped if
     * updateDispatchers returns false; otherwise it is sent through the slotC dispatcher with its
     * times mapped by adjustLoadData.
     */
    override fun onUpstreamDiscarded(i: Int, mediaPeriodId: PeriodId?, mediaLoadData: LoadData) {
        if (updateDispatchers(i, mediaPeriodId)) {
            (slotC as SourceEventDispatcher).upstreamDiscarded(adjustLoadData(mediaLoadData, mediaPeriodId))
        }
    }

    /**
     * Evaluates one statement in this scope with the slotC evaluator.
     */
    fun evaluateStatement(fooBooArray: o_2): o_2 {
        return (slotC as a3_2).R0(this, fooBooArray)
    }

    override fun onDownstreamFormatChanged(i: Int, mediaPeriodId: PeriodId?, mediaLoadData: LoadData) {
        if (updateDispatchers(i, mediaPeriodId)) {
            (slotC as SourceEventDispatcher).downstreamFormatChanged(adjustLoadData(mediaLoadData, mediaPeriodId))
        }
    }

    /**
     * Writes the bundle in the JSON array format that loadBundle reads, and caches it in slotD. A
     * null or empty bundle removes the preference key. Only String, Long and Double values are
     * stored: null values are skipped silently, and other types, Integer included, are logged and
     * skipped. Example: {count=3L} is stored as [{"n":"count","v":"3","t":"l"}].
     */
    fun saveBundle(bundle: Bundle?) {
        val outBundle = bundle ?: Bundle()
        val config = slotE as PersistedConfig
        val editor = config.getPreferences().edit()
        val size = outBundle.size()
        val key = slotB as String
        if (size == 0) {
            editor.remove(key)
        } else {
            val arr = JSONArray()
            for (name in outBundle.keySet()) {
                val o = outBundle[name] ?: continue

                try {
                    val elem = JSONObject()
                    elem.put("n", name)
                    elem.put("v", o.toString())
                    if (o is String) {
                        elem.put("t", "s")
                    } else if (o is Long) {
                        elem.put("t", "l")
                    } else {
                        if (o !is Double) {
                            val logger = (config.service as MeasurementService).logger
                            MeasurementService.checkInitialized(logger)
                            logger.error.logValue(o.javaClass, "Cannot serialize bundle value to SharedPreferences. Type")
                            continue
                        }
                        elem.put("t", "d")
                    }
                    arr.put(elem)
                } catch (e: JSONException) {
                    val logger = (config.service as MeasurementService).logger
                    MeasurementService.checkInitialized(logger)
                    logger.error.logValue(e, "Cannot serialize bundle value to SharedPreferences")
                }
            }

            editor.putString(key, arr.toString())
        }

        // apply writes the preference in the background, so the call returns before the write
        // finishes.
        editor.apply()
        // The cache keeps the whole bundle, including values that were skipped when writing, so
        // loadBundle returns them until the instance is rebuilt.
        slotD = outBundle
    }

    /**
     * Stores the received value in slotB, replacing any earlier one.
     */
    override fun receive(value: Serializable?) {
        slotB = value
    }

    /**
     * Runs the block's statements in the order its t() iterator gives, in this scope. It stops at
     * the first result of type g_2 and returns it; otherwise it returns the last result, or o_2.g0
     * for an empty block.
     */
    fun evaluateBlock(block: com.google.android.gms.internal.measurement.e_2): o_2 {
        var fooBooArray: o_2 = o_2.g0
        val iterator = block.t()
        while (iterator.hasNext()) {
            val statement = block.q(iterator.next() as Int)
            fooBooArray = (slotC as a3_2).R0(this, statement)
            if (fooBooArray is com.google.android.gms.internal.measurement.g_2) {
                break
            }
        }
        return fooBooArray
    }

    /**
     * Makes a binder call to the auth manager service, using the local interface when the binder
     * is in-process and a proxy otherwise. The account from slotB, the string from slotC and the
     * bundle from slotD are written in that order, and transaction code 5 is sent. The reply
     * Bundle is passed with the context from slotE to a_2.a.
     */
    @Throws(RemoteException::class, GoogleAuthException::class, IOException::class)
    override fun call(context: IBinder?): Any? {
        val k = com.google.android.gms.internal.auth.b0_2.k
        val service: com.google.android.gms.internal.auth.i0_2? =
            if (context == null) {
                null
            } else {
                val queryLocalInterface = context.queryLocalInterface("com.google.android.auth.IAuthManagerService")
                if (queryLocalInterface is com.google.android.gms.internal.auth.i0_2) {
                    queryLocalInterface
                } else {
                    com.google.android.gms.internal.auth.s_2(context, "com.google.android.auth.IAuthManagerService", 0)
                }
            }
        val proxy: com.google.android.gms.internal.auth.a_2 = service as com.google.android.gms.internal.auth.s_2
        val obtain: Parcel = Parcel.obtain()
        obtain.writeInterfaceToken(proxy.l)
        com.google.android.gms.internal.auth.e_2.b(obtain, slotB as Account?)
        obtain.writeString(slotC as String?)
        com.google.android.gms.internal.auth.e_2.b(obtain, slotD as Bundle?)
        val transactAndReadException: Parcel = proxy.B(obtain, 5)
        val filledSafeParcelableFromParcel: Bundle? =
            com.google.android.gms.internal.auth.e_2.a(transactAndReadException, Bundle.CREATOR) as Bundle?
        transactAndReadException.recycle()
        // The reply parcel has already been recycled by this point, so it is released whether or
        // not the Bundle is null. A null Bundle raises IOException.
        if (filledSafeParcelableFromParcel == null) {
            throw IOException("Service call returned null")
        }
        return com.google.android.gms.auth.a_2.a(slotE as Context, filledSafeParcelableFromParcel)
    }

    /**
     * Resolves a name from this scope outward through the slotB parents. The first scope that
     * defines it wins, so an inner value shadows an outer one. An undefined name throws
     * IllegalArgumentException with the text "<name> is not defined".
     */
    fun lookup(name: String): o_2 {
        val map = slotD as HashMap<Any?, Any?>
        if (map.containsKey(name)) {
            return map[name] as o_2
        }
        val parent = slotB as TaggedHolder?
            ?: throw IllegalArgumentException(ConcatAndCallUtils.concat(name, " is not defined"))
        return parent.lookup(name)
    }

    /**
     * Defines or removes a name in this scope only, never in a parent. A name listed in slotE is
     * left unchanged, and a null value removes the local entry.
     */
    fun declare(strArg: String, transformFun: o_2?) {
        val map: HashMap<Any?, Any?> = slotE as HashMap<Any?, Any?>

        if (map.containsKey(strArg)) {
            return
        }
        val map2: HashMap<Any?, Any?> = slotD as HashMap<Any?, Any?>
        if (transformFun == null) {
            map2.remove(strArg)
            return
        }
        map2.put(strArg, transformFun)
    }

    override fun onLoadStarted(i: Int, mediaPeriodId: PeriodId?, mediaLoadData: LoadInfo, v: LoadData) {
        if (updateDispatchers(i, mediaPeriodId)) {
            (slotC as SourceEventDispatcher).loadStarted(mediaLoadData, adjustLoadData(v, mediaPeriodId))
        }
    }

    /**
     * Updates a name where it lives. If this scope lacks it but an ancestor defines it, the
     * nearest such ancestor is updated. Otherwise it is set here, under the same slotE and null
     * rules as declare. Example: with x defined only in the root, assigning x in a child changes
     * the root's value.
     */
    fun assign(strArg: String, transformFun: o_2?) {
        val map: HashMap<Any?, Any?> = slotD as HashMap<Any?, Any?>
        if (!map.containsKey(strArg)) {
            val parent = slotB as TaggedHolder?
            if (parent != null && parent.isDefined(strArg)) {
                parent.assign(strArg, transformFun)
                return
            }
        }

        val map2: HashMap<Any?, Any?> = slotE as HashMap<Any?, Any?>

        if (map2.containsKey(strArg)) {
            return
        }
        if (transformFun == null) {
            map.remove(strArg)
            return
        }
        map.put(strArg, transformFun)
    }

    /**
     * Builds a new EventScheduler on every call. The executor, backend lookup, work dispatcher and
     * guard come from slotB, slotC, slotD and slotE, in that order. slotD is read through
     * ValueHolder.get; the other three are read through Provider.get.
     */
    override fun get(): Any {
        val executor = (slotB as Provider<*>).get() as Executor
        val backends = (slotC as Provider<*>).get() as BackendLookup
        val dispatcher = (slotD as ValueHolder).get() as WorkDispatcher
        val guard = (slotE as Provider<*>).get() as SyncGuard
        return EventScheduler(executor, backends, dispatcher, guard)
    }

    /**
     * Returns the layout stored in slotB as the binding's root view.
     */
    override fun getRoot(): View {
        return slotB as ConstraintLayout
    }

    override fun onLoadError(
        i: Int,
        mediaPeriodId: PeriodId?,
        mediaLoadData: LoadInfo,
        v: LoadData,
        iOException: IOException,
        z: Boolean
    ) {
        if (updateDispatchers(i, mediaPeriodId)) {
            (slotC as SourceEventDispatcher).loadError(mediaLoadData, adjustLoadData(v, mediaPeriodId), iOException, z)
        }
    }

    /**
     * True when this scope or any ancestor has a value entry. Names that are only listed in slotE
     * do not count.
     */
    fun isDefined(strArg: String): Boolean {
        val map: HashMap<Any?, Any?> = slotD as HashMap<Any?, Any?>
        if (map.containsKey(strArg)) {
            return true
        }
        val parent: TaggedHolder? = slotB as TaggedHolder?
        if (parent != null) {
            return parent.isDefined(strArg)
        }
        return false
    }

    /**
     * Ends a visit, with the work chosen by kind. Kind 17 stores the collected values under the
     * member key. Kind 18 ends the nested visitor and appends its annotation to the enclosing
     * holder's list. Every other kind treats the slots as a kind-19 array collector.
     */
    override fun i() {
        when (kind) {
            17 -> {
                val values = slotC as ArrayList<Any?>
                if (!values.isEmpty()) {
                    ((slotD as MemberVisitorState).memberAnnotations as HashMap<Any?, Any?>).put(slotB as q_2, values)
                }
            }
            18 -> {
                (slotC as AnnotationVisitor).i()
                val single = kotlin.collections.v_2.D0(slotE as ArrayList<*>)
                    as kotlin.reflect.jvm.internal.impl.descriptors.annotations.b_2
                val annotationValue = kotlin.reflect.jvm.internal.impl.resolve.constants.a_2(single)
                ((slotD as TaggedHolder).slotB as ArrayList<Any?>).add(annotationValue)
            }
            else -> {
                val elements = slotB as ArrayList<Any?>
                val visitor = slotE as AnnotationVisitor
                val name: EntityName? = slotD as EntityName?
                if (name != null) {
                    // When the annotation class has a parameter with this name, the compacted
                    // elements become one array constant of that parameter's type.
                    val parameter = ParameterLookup.findValueParameter(
                        name,
                        visitor.annotationClass as kotlin.reflect.jvm.internal.impl.descriptors.f_2
                    )
                    if (parameter != null) {
                        val arguments = visitor.arguments as HashMap<Any?, Any?>
                        val values = ListCompaction.compact(elements)
                        val type = (parameter as t0).type
                        arguments.put(name, kotlin.reflect.jvm.internal.impl.resolve.constants.v_2(values, type))
                    } else if ((visitor.loader as kotlin.reflect.jvm.internal.impl.load.kotlin.e_2).p(visitor.classId as ClassIdentifier)
                        && name.identifier() == "value"
                    ) {
                        // Otherwise, for an argument named value on a class that the loader's p
                        // accepts, only nested annotation elements are kept, and each one's
                        // annotation is added to the visitor's result.
                        val arrayElements = ArrayList<Any?>()
                        for (element in elements) {
                            if (element is kotlin.reflect.jvm.internal.impl.resolve.constants.a_2) {
                                arrayElements.add(element)
                            }
                        }

                        val result = visitor.result as MutableCollection<Any?>
                        for (element in arrayElements) {
                            result.add(
                                (element as kotlin.reflect.jvm.internal.impl.resolve.constants.a_2).a
                                    as kotlin.reflect.jvm.internal.impl.descriptors.annotations.b_2
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * j, k, l and y pass straight through to the visitor in slotB.
     */
    override fun j(name: ClassIdentifier, classSource: EntityName): m_2 {
        val a1 = slotB as AnnotationVisitor
        return a1.j(name, classSource)
    }

    override fun k(name: EntityName, value: kotlin.reflect.jvm.internal.impl.resolve.constants.f_2) {
        val a1 = slotB as AnnotationVisitor
        a1.k(name, value)
    }

    override fun l(name: EntityName, value: Any?) {
        val a1 = slotB as AnnotationVisitor
        a1.l(name, value)
    }

    /**
     * Parses segments from data between size and size+limit and emits all completed cues in one
     * TimedCues. The slotD state is cleared first, so nothing carries over between calls. Each
     * segment is a type byte and a 16-bit length followed by its body.
     */
    override fun parse(data: ByteArray, size: Int, limit: Int, type: OutputOptions?, output: Consumer) {
        val tmp2 = slotB as ByteParser
        tmp2.resetWith(size + limit, data)
        tmp2.setPosition(size)
        // Compressed payloads start with a zlib header.
        if (tmp2.bytesLeft() > 0 && tmp2.peekUnsignedByte() == 120) {
            // The Inflater is created once and kept in slotE. When inflation succeeds, parsing
            // switches to the inflated bytes in slotC; otherwise the raw bytes are parsed.
            if (slotE == null) {
                slotE = Inflater()
            }
            val inflater = slotE as Inflater
            val inflated = slotC as ByteParser
            if (MediaUtil.inflate(tmp2, inflated, inflater)) {
                tmp2.resetWith(inflated.limit, inflated.data)
            }
        }
        val worker = slotD as PgsCueState
        worker.planeWidth = 0
        worker.planeHeight = 0
        worker.bitmapX = 0
        worker.bitmapY = 0
        worker.bitmapWidth = 0
        worker.bitmapHeight = 0
        val bitmapBuffer = worker.bitmapData
        bitmapBuffer.reset(0)
        worker.colorsSet = false

        val results = ArrayList<Any?>()
        // A segment header takes 3 bytes, so fewer trailing bytes are ignored.
        while (tmp2.bytesLeft() >= 3) {
            val oldLimit = tmp2.limit
            val subType = tmp2.readUnsignedByte()
            val length: Int = tmp2.readUnsignedShort()
            val dataLimit = tmp2.position + length

            var result: SubtitleCue? = null
            // A body that runs past the limit moves the position to the limit, which leaves no
            // bytes and ends the loop.
            if (dataLimit > oldLimit) {
                tmp2.setPosition(oldLimit)
            } else {
                val vl = worker.colors
                if (subType != 128) {
                    when (subType) {
                        // A palette segment has 2 header bytes, then 5-byte entries of index, Y,
                        // Cr, Cb and alpha, so the length must leave remainder 2 when divided by
                        // 5. Example: length 12 holds 2 entries. All colours are cleared first, so
                        // indices not listed become 0.
                        20 -> if (length % 5 == 2) {
                            tmp2.skipBytes(2)
                            Arrays.fill(vl, 0)
                            val entryCount = length / 5
                            for (entry in 0 until entryCount) {
                                val colorIndex = tmp2.readUnsignedByte()
                                val y = tmp2.readUnsignedByte()
                                val cr = tmp2.readUnsignedByte()
                                val cb = tmp2.readUnsignedByte()
                                val alpha = tmp2.readUnsignedByte()
                                val d1 = y.toDouble()
                                val d2 = (cr - 128).toDouble()
                                val d3 = (cb - 128).toDouble()
                                // Standard YCbCr to RGB conversion, with each channel clamped to
                                // 0..255 and alpha placed in the top byte. Example: Y 128 with Cr
                                // and Cb both 128 gives grey 128, 128, 128.
                                vl[colorIndex] = (MediaUtil.constrain((1.402 * d2 + d1).toInt(), 0, 255) shl 16) or
                                    (alpha shl 24) or
                                    (MediaUtil.constrain((d1 - 0.34414 * d3 - d2 * 0.71414).toInt(), 0, 255) shl 8) or
                                    MediaUtil.constrain((d3 * 1.772 + d1).toInt(), 0, 255)
                            }
                            worker.colorsSet = true
                        }
                        // A bitmap data segment: 3 bytes are skipped, and bit 0x80 of the next
                        // byte marks a first fragment. A first fragment carries a 24-bit total
                        // length, which counts 4 bytes of width and height, so the pixel buffer is
                        // sized to total minus 4. Data bytes are appended up to the buffer's free
                        // space. Example: a first fragment of length 20 carries 9 data bytes.
                        21 -> if (length >= 4) {
                            tmp2.skipBytes(3)
                            val hasPalette = (0x80 and tmp2.readUnsignedByte()) != 0
                            var lineData = length - 4
                            var valid = true
                            if (hasPalette) {
                                if (lineData < 7) {
                                    valid = false
                                } else {
                                    var totalLength = tmp2.readUnsignedInt24()
                                    if (totalLength < 4) {
                                        valid = false
                                    } else {
                                        worker.bitmapWidth = tmp2.readUnsignedShort()
                                        worker.bitmapHeight = tmp2.readUnsignedShort()
                                        totalLength -= 4
                                        bitmapBuffer.reset(totalLength)
                                        lineData = length - 11
                                    }
                                }
                            }
                            if (valid) {
                                val startPos = bitmapBuffer.position
                                val limitPos = bitmapBuffer.limit
                                if (startPos < limitPos && lineData > 0) {
                                    val lengthTemp = Math.min(lineData, limitPos - startPos)
                                    tmp2.readBytesInto(startPos, bitmapBuffer.data, lengthTemp)
                                    bitmapBuffer.setPosition(startPos + lengthTemp)
                                }
                            }
                        }
                        // A position segment needs at least 19 bytes: plane width and height, 11
                        // skipped bytes, then the bitmap's x and y.
                        22 -> if (length >= 19) {
                            worker.planeWidth = tmp2.readUnsignedShort()
                            worker.planeHeight = tmp2.readUnsignedShort()
                            tmp2.skipBytes(11)
                            worker.bitmapX = tmp2.readUnsignedShort()
                            worker.bitmapY = tmp2.readUnsignedShort()
                        }
                        else -> {
                        }
                    }
                } else {
                    // End segment: a cue is built only when the plane size, bitmap size and
                    // palette are all known and the pixel buffer was filled exactly. Either way,
                    // all state is cleared afterwards.
                    val bufferLimit = bitmapBuffer.limit
                    if (worker.planeWidth != 0 && worker.planeHeight != 0 && worker.bitmapWidth != 0 &&
                        worker.bitmapHeight != 0 && bufferLimit != 0 && bitmapBuffer.position == bufferLimit &&
                        worker.colorsSet
                    ) {
                        bitmapBuffer.setPosition(0)
                        val channelSize = worker.bitmapWidth * worker.bitmapHeight
                        val bitmapData = IntArray(channelSize)
                        var channelIndex = 0
                        while (channelIndex < channelSize) {
                            val colorIndex = bitmapBuffer.readUnsignedByte()
                            // A nonzero byte is one pixel of that palette index. A zero byte is
                            // followed by a flag byte, and a flag of 0 writes nothing. Bit 0x40
                            // makes a 14-bit run using the next byte; otherwise the low 6 bits are
                            // the run. Bit 0x80 means a colour index byte follows; otherwise entry
                            // 0 is used. Example: 0, 0x83, 5 fills 3 pixels with colour 5.
                            if (colorIndex != 0) {
                                bitmapData[channelIndex++] = vl[colorIndex]
                            } else {
                                val switchFlag: Int = bitmapBuffer.readUnsignedByte()
                                if (switchFlag == 0) {
                                    continue
                                }
                                val runLength = if (switchFlag and 0x40 == 0) switchFlag and 0x3F
                                else (switchFlag and 0x3F shl 8) or bitmapBuffer.readUnsignedByte()
                                val color = if (switchFlag and 0x80 == 0) vl[0] else vl[bitmapBuffer.readUnsignedByte()]
                                Arrays.fill(bitmapData, channelIndex, channelIndex + runLength, color)
                                channelIndex += runLength
                            }
                        }
                        val bitmap: Bitmap = Bitmap.createBitmap(
                            bitmapData,
                            worker.bitmapWidth,
                            worker.bitmapHeight,
                            Bitmap.Config.ARGB_8888
                        )
                        // Position, line and size are fractions of the plane. Example: a bitmap
                        // 960 wide at x 480 and y 900 on a 1920 by 1080 plane gives position 0.25,
                        // line about 0.833 and size 0.5.
                        result = SubtitleCue(
                            null, null, null, bitmap,
                            worker.bitmapY / worker.planeHeight.toFloat(), 0, 0,
                            worker.bitmapX / worker.planeWidth.toFloat(), 0, Int.MIN_VALUE,
                            -3.4028235E38f,
                            worker.bitmapWidth / worker.planeWidth.toFloat(),
                            worker.bitmapHeight / worker.planeHeight.toFloat(),
                            false, -16777216, Int.MIN_VALUE, 0.0f
                        )
                    }
                    worker.planeWidth = 0
                    worker.planeHeight = 0
                    worker.bitmapX = 0
                    worker.bitmapY = 0
                    worker.bitmapWidth = 0
                    worker.bitmapHeight = 0
                    bitmapBuffer.reset(0)
                    worker.colorsSet = false
                }
                tmp2.setPosition(dataLimit)
            }
            if (result != null) {
                results.add(result)
            }
        }
        // All cues from this call are emitted together in one TimedCues, which may hold none.
        output.accept(
            TimedCues(
                -9223372036854775807L,
                -9223372036854775807L, results
            )
        )
    }

    /**
     * Fills each dimension of a result vector from the slotB entry for that dimension, given the
     * time, start, target and initial velocity. The vector is made from initialVelocity.c() on the
     * first call and reused afterwards, so every call returns the same object, overwritten in
     * place.
     */
    override fun n(timeMs: Long, initialValue: k_2, targetValue: k_2, initialVelocity: k_2): k_2 {
        if (slotD == null) {
            slotD = initialVelocity.c()
        }
        val dimensionCount = (slotD as k_2?)!!.b()
        for (i in 0 until dimensionCount) {
            (slotD as k_2?)!!.e(
                (slotB as l_2)[i]
                    .b(timeMs, initialValue.a(i), targetValue.a(i), initialVelocity.a(i)),
                i
            )
        }
        return (slotD as k_2?)!!
    }

    /**
     * Adds a class literal element to the list in slotB.
     */
    override fun n0(value: kotlin.reflect.jvm.internal.impl.resolve.constants.f_2) {
        val elements = slotB as ArrayList<Any?>
        elements.add(
            kotlin.reflect.jvm.internal.impl.resolve.constants.q_2(
                kotlin.reflect.jvm.internal.impl.resolve.constants.o_2(value)
            )
        )
    }

    override fun onLoadCompleted(i: Int, mediaPeriodId: PeriodId?, mediaLoadData: LoadInfo, v: LoadData) {
        if (updateDispatchers(i, mediaPeriodId)) {
            (slotC as SourceEventDispatcher).loadCompleted(mediaLoadData, adjustLoadData(v, mediaPeriodId))
        }
    }

    /**
     * Records an error: slotC gets the fixed label sqlite_error, slotD the message and slotE the
     * details, replacing any earlier error.
     */
    override fun onError(error: String?, errorInfo: HashMap<Any?, Any?>?) {
        slotC = "sqlite_error"
        slotD = error
        slotE = errorInfo
    }

    override fun onLoadCanceled(i: Int, mediaPeriodId: PeriodId?, mediaLoadData: LoadInfo, v: LoadData) {
        if (updateDispatchers(i, mediaPeriodId)) {
            val tmp2 = slotC as SourceEventDispatcher
            tmp2.loadCanceled(mediaLoadData, adjustLoadData(v, mediaPeriodId))
        }
    }

    override fun removeTile(position: Int, itemCount: Int) {
        val message = x0_2.a(3, position, itemCount, 0, 0, 0, null)
        (slotB as w0_2).c(message)
        (slotC as Handler).post(slotD as Runnable)
    }

    /**
     * Returns the largest value from each dimension's c(...) entry, or 0 when the vector has no
     * dimensions.
     */
    override fun s(initialVelocity: k_2, initialValue: k_2, targetValue: k_2): Long {
        val indices = RangeFactory.until(0, initialVelocity.b()).iterator()
        var durationMs = 0L
        while (indices.hasMore) {
            val i = indices.nextIndex()
            durationMs = Math.max(
                durationMs,
                (slotB as l_2)[i]
                    .c(initialVelocity.a(i), initialValue.a(i), targetValue.a(i))
            )
        }
        return durationMs
    }

    /**
     * Uses the same per-dimension fill as n, but with its own vector in slotE, first made from
     * targetValue.c(). Each dimension's d(...) receives that dimension's component of the timeMs
     * vector.
     */
    override fun t(timeMs: k_2, initialValue: k_2, targetValue: k_2): k_2 {
        if (slotE == null) {
            slotE = targetValue.c()
        }

        val dimensionCount = (slotE as k_2?)!!.b()
        for (i in 0 until dimensionCount) {
            (slotE as k_2?)!!.e((slotB as l_2)[i].d(timeMs.a(i), initialValue.a(i), targetValue.a(i)), i)
        }
        return (slotE as k_2?)!!
    }

    /**
     * Asks the controller in slotD for a response for value and returns its body. No response
     * yields "". A response whose usesCache() is true is answered from the preference store
     * instead, read under the parameters key with "" as the default.
     */
    fun fetchUrl(context: Context, value: String): String {
        val baseinfo = slotB as GrsBaseInfo
        val holder = ValueHolder(context, baseinfo)
        val cache = slotE as PreferenceStore?
        val rs = (this.slotD as TaggedHolder).requestFromServer(holder, value, cache)
            ?: return ""
        if (rs.usesCache()) {
            return ((slotC as androidx.compose.runtime.s_2).d as PreferenceStore)
                .getString(baseinfo.getGrsParasKey(true, true, context), "")
        }
        return rs.body
    }

    override fun updateItemCount(position: Int, itemCount: Int) {
        val message = x0_2.a(1, position, itemCount, 0, 0, 0, null)
        (slotB as w0_2).c(message)
        (slotC as Handler).post(slotD as Runnable)
    }

    /**
     * Same pattern as n, with its own vector in slotC, first made from initialValue.c(), and each
     * dimension's e(...).
     */
    override fun w(timeMs: Long, initialValue: k_2, targetValue: k_2, initialVelocity: k_2): k_2 {
        if (slotC == null) {
            slotC = initialValue.c()
        }

        val dimensionCount = (slotC as k_2?)!!.b()
        for (i in 0 until dimensionCount) {
            (slotC as k_2?)!!.e(
                (slotB as l_2)[i]
                    .e(timeMs, initialValue.a(i), targetValue.a(i), initialVelocity.a(i)),
                i
            )
        }

        return (slotC as k_2?)!!
    }

    /**
     * Looks up the service's URLs in the in-memory cache under the parameters key. It sets
     * callback.status to 2 when the entry has expired and to 1 otherwise, first queuing a
     * background refresh when ExpiryCheck.shouldRefresh is true. Cached URLs are returned even
     * when expired. When the cache has nothing for the service, the local configuration file is
     * used, and a null result becomes an empty map.
     */
    fun getUrlsLocal(serviceName: String, callback: UrlResult, context: Context): Map<*, *> {
        val localMap = slotC as androidx.compose.runtime.s_2
        val baseInfo = slotB as GrsBaseInfo
        val key = baseInfo.getGrsParasKey(true, true, context)
        val serviceNameUrls = (localMap.b as ConcurrentHashMap<Any?, Any?>)[key] as Map<Any?, Any?>?
        val serviceUrls: Map<*, *>?
        if (serviceNameUrls != null && !serviceNameUrls.isEmpty()) {
            val key2 = baseInfo.getGrsParasKey(true, true, context)
            val expireTime = (localMap.c as ConcurrentHashMap<Any?, Any?>)[key2] as Long?
            if (ExpiryCheck.isExpired(expireTime)) {
                callback.status = 2
            } else {
                if (ExpiryCheck.shouldRefresh(expireTime)) {
                    val holder = ValueHolder(context, baseInfo)
                    val lbcs = localMap.e as PreferenceStore?
                    (localMap.f as TaggedHolder).submitRequest(holder, null, serviceName, lbcs)
                }
                callback.status = 1
            }
            serviceUrls = serviceNameUrls[serviceName] as Map<*, *>?
        } else {
            serviceUrls = HashMap<Any?, Any?>()
        }
        if (serviceUrls != null && !serviceUrls.isEmpty()) {
            Logger.i(/* tag = */"a",  /* msg = */"GrsClientManager.getUrlsLocal: Get URL from GRS Server Cache")
            return serviceUrls
        }
        val result2 = LocalConfigManager.getInstance(context.packageName, baseInfo)
            .getServiceUrls(context, slotC as androidx.compose.runtime.s_2, slotB as GrsBaseInfo, serviceName, /* isGlobalGrs */false)
        Logger.i(/* tag = */"a",  /* msg = */"GrsClientManager.getUrlsLocal: Get URL from Local JSON File")
        return result2 ?: HashMap<Any?, Any?>()
    }

    override fun y(name: EntityName, enumClassId: ClassIdentifier, enumEntryName: EntityName) {
        val by = slotB as AnnotationVisitor

        by.y(name, enumClassId, enumEntryName)
    }

    override fun cueReplacementBehavior(): Int {
        return 2
    }
}
