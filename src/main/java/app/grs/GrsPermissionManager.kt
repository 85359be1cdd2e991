/*
 * Serves several unrelated roles through one set of untyped fields, and each method casts those
 * fields to the types its own role expects. The roles are: answering a GRS URL query from a known
 * URL, a server response or local JSON config; keeping the given permissions the app's package
 * declares; opening the app's settings page; handing an image viewer's current item to a
 * background task; assembling a Pipeline from providers; and gathering annotation arguments into a
 * map before adding a descriptor to a list. The same field means different things per role, so an
 * instance must be filled for the role whose methods are called, or the casts throw
 * ClassCastException.
 */
package app.grs

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import androidx.compose.runtime.s_2
import callbacks.TaskCallback
import com.huawei.hms.framework.common.Logger
import com.huawei.hms.framework.common.StringUtils
import com.huawei.hms.framework.network.grs.GrsBaseInfo
import com.huawei.hms.framework.network.grs.IQueryUrlCallBack
import com.lxj.xpopup.core.ImageViewerPopupView
import config.ConfigLookup
import app.holder.TaggedHolder
import inject.ComponentProvider
import interpolation.Interpolation
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import javax.inject.Provider
import jvmnames.SpecialClassIds
import kotlin.reflect.jvm.internal.impl.descriptors.o0_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.e_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.m_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.n_2
import kotlin.reflect.jvm.internal.impl.resolve.constants.g_2
import kotlin.reflect.jvm.internal.impl.resolve.constants.i_2
import kotlin.reflect.jvm.internal.impl.resolve.constants.o_2
import kotlin.reflect.jvm.internal.impl.resolve.constants.q_2
import listeners.CameraHolder
import naming.ClassId
import naming.Name
import network.GrsResponse
import pipeline.Pipeline
import pipeline.Reader
import providers.ValueHolder
import scheduling.Scheduler
import storage.Cache
import storage.Policy
import time.Clock

class GrsPermissionManager : TaskCallback, m_2, ComponentProvider {
    /**
     * In the GRS role this holds the package name string; in the permission, settings and Pipeline
     * roles it is cast to a context type; in the annotation role it is the object cast to e_2.
     */
    @JvmField
    var context: Any? = null

    @JvmField
    var serviceName: Any? = null

    /**
     * Holds the IQueryUrlCallBack in the GRS role, becomes the set of kept permissions after
     * collectGrantedPermissions, and is the loader in i.
     */
    @JvmField
    var callback: Any? = null

    /**
     * A URL known before any lookup; when non-empty it is returned without consulting the server
     * map or local config.
     */
    @JvmField
    var url: Any? = null

    /**
     * Android Context whose package name and resources feed the local JSON lookup; in i it is the
     * ClassId of the annotation being finished.
     */
    @JvmField
    var fallbackContext: Any? = null

    /**
     * GrsBaseInfo passed to ConfigLookup in the GRS role; in i it is the mutable list that
     * receives each built descriptor.
     */
    @JvmField
    var grsBaseInfo: Any? = null

    @JvmField
    var state: Any? = null

    override fun A(name: Name): n_2 {
        return TaggedHolder(context as e_2, name, this)
    }

    /**
     * Answers a query without a server result. A non-empty url is returned directly. Otherwise
     * ConfigLookup reads local JSON config, and its result goes to onCallBackSuccess even when
     * null or empty; that case only adds an error log.
     */
    override fun resolveUrl() {
        val str = url as String?
        val isEmpty = TextUtils.isEmpty(str)
        val callback = this.callback as IQueryUrlCallBack
        val serviceName = this.serviceName as String?
        val packageName = this.context as String?
        if (!isEmpty) {
            Logger.i("a", "GrsClientManager.ayncGetGrsUrl: Return [%s][%s] Url: %s", packageName, serviceName, StringUtils.anonymizeMessage(str))
            callback.onCallBackSuccess(str)
        } else if (TextUtils.isEmpty(str)) {
            Logger.i("a", "GrsClientManager.ayncGetGrsUrl: Get URL from Local JSON File")
            val configLookup = ConfigLookup.create((fallbackContext as Context).packageName, grsBaseInfo as GrsBaseInfo?)
            val localServiceName = this.serviceName as String?
            val s = configLookup.lookup(fallbackContext as Context?, state as s_2?, grsBaseInfo as GrsBaseInfo?, this.context as String?, localServiceName)
            if (s == null || s.isEmpty()) {
                Logger.e("a", "The serviceName[%s][%s] is not configured in the JSON configuration files to reveal all the details", packageName, serviceName)
            }
            Logger.i("a", "GrsClientManager.ayncGetGrsUrl: Return [%s][%s] Url: %s", packageName, serviceName, StringUtils.anonymizeMessage(s))
            callback.onCallBackSuccess(s)
        } else {
            Logger.i("a", "GrsClientManager.ayncGetGrsUrl：Return [%s][%s] Url is Empty", packageName, serviceName)
            callback.onCallBackFail(-3)
        }
    }

    /**
     * Prefers the server's answer. The body is parsed into a service-name-to-URL map for this
     * package name, and a matching serviceName returns that URL. Failing that, a non-empty url
     * wins, and last the local JSON config is read as in resolveUrl. Example: map {pay: X} with
     * serviceName "pay" returns X without reading local config.
     */
    override fun resolveUrlFromServer(response: GrsResponse) {
        val body = response.body
        val packageName = this.context as String?
        val parseServiceNameUrls = TaggedHolder.parseServiceNameUrls(body, packageName)
        val serviceName = this.serviceName as String?
        val containsKey = parseServiceNameUrls.containsKey(serviceName)
        val callback = this.callback as IQueryUrlCallBack
        val s: String?
        if (containsKey) {
            Logger.i("a", "GrsClientManager.ayncGetGrsUrl: Get URL from Current Called GRS Server, Return [%s][%s] Url: %s", packageName, serviceName, StringUtils.anonymizeMessage(parseServiceNameUrls[serviceName] as String?))
            s = parseServiceNameUrls[serviceName] as String?
        } else {
            val str = url as String?
            if (!TextUtils.isEmpty(str)) {
                Logger.i("a", "GrsClientManager.ayncGetGrsUrl: Return [%s][%s] Url: %s", packageName, serviceName, StringUtils.anonymizeMessage(str))
                callback.onCallBackSuccess(str)
                return
            }
            if (!TextUtils.isEmpty(str)) {
                Logger.i("a", "GrsClientManager.ayncGetGrsUrl：Return [%s][%s] Url is Empty", packageName, serviceName)
                callback.onCallBackFail(-5)
                return
            }
            // Reports the service as missing on the server only when a body actually came back.
            if (!TextUtils.isEmpty(body)) {
                Logger.e("a", "The serviceName[%s][%s] is not configured on the GRS server.", packageName, serviceName)
            }
            Logger.i("a", "GrsClientManager.ayncGetGrsUrl: Get URL from Local JSON File")
            val configLookup = ConfigLookup.create((fallbackContext as Context).packageName, grsBaseInfo as GrsBaseInfo?)
            val localServiceName = this.serviceName as String?
            s = configLookup.lookup(fallbackContext as Context?, state as s_2?, grsBaseInfo as GrsBaseInfo?, this.context as String?, localServiceName)
            if (s == null || s.isEmpty()) {
                Logger.e("a", "The serviceName[%s][%s] is not configured in the JSON configuration files to reveal all the details", packageName, serviceName)
            }
            Logger.i("a", "GrsClientManager.ayncGetGrsUrl: Return [%s][%s] Url: %s", packageName, serviceName, StringUtils.anonymizeMessage(s))
        }
        callback.onCallBackSuccess(s)
    }

    /**
     * True when at least one activity matches the intent, so the caller can skip startActivity
     * rather than have it fail for lack of a handler.
     */
    fun canResolveIntent(intent: Intent): Boolean {
        return (context as Context).packageManager.queryIntentActivities(intent, 65536).size > 0
    }

    /**
     * Targets this app's own details page through a "package:" URI built from the context's
     * package name, and does nothing when no activity can show it.
     */
    fun openAppSettings() {
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.data = Uri.parse("package:" + (context as Context).packageName)
        if (!canResolveIntent(intent)) {
            return
        }
        (context as Context).startActivity(intent.addFlags(268435456))
    }

    /**
     * Keeps, in first-seen order and without duplicates, each given permission that the package
     * info lists as requested, and replaces callback with that set. A missing package yields an
     * empty list, so nothing is kept. Example: ("CAMERA", "STORAGE") with only CAMERA and one
     * storage permission declared keeps CAMERA, then that storage permission.
     */
    fun collectGrantedPermissions(vararg permissions: String?) {
        callback = LinkedHashSet<Any?>()
        val packageName = (context as Context).packageName
        val packageManager = (context as Context).packageManager
        val list: List<String>
        try {
            val strArr = packageManager.getPackageInfo(packageName, 4096).requestedPermissions
            list = if (strArr == null) Collections.emptyList() else Arrays.asList(*strArr)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            list = Collections.emptyList()
        }
        // Stored on the companion, so every instance sees the list from the most recent call.
        requestedPermissions = list
        for (permission in permissions) {
            // "STORAGE" stands for the whole group of storage permissions
            val expanded: Array<String> = if (permission == null) {
                // Null entries add nothing.
                emptyArray()
            } else if (permission != "STORAGE") {
                arrayOf(permission)
            } else {
                com.lxj.xpopup.util.a_2.v
            }
            for (expandedPermission in expanded) {
                if (requestedPermissions!!.contains(expandedPermission)) {
                    (callback as LinkedHashSet<Any?>).add(expandedPermission)
                }
            }
        }
    }

    /**
     * Acts once per pending holder. When url is empty, or callback and fallbackContext have equal
     * sizes, it passes the viewer's context and current item to a task on a new single-thread
     * executor. In every case serviceName is then cleared, so a repeat call does nothing.
     */
    fun handleImageViewerClick() {
        if (serviceName as CameraHolder? != null) {
            if ((url as ArrayList<*>).size != 0 && (callback as LinkedHashSet<*>).size != (fallbackContext as ArrayList<*>).size) {
                if (!(grsBaseInfo as ArrayList<*>).isEmpty()) {
                }
            } else {
                val popupView = (serviceName as CameraHolder).owner as ImageViewerPopupView
                val context = popupView.context
                val item = popupView.y[popupView.realPosition]
                val saveExecutor = Executors.newSingleThreadExecutor()
                saveExecutor.execute(com.lxj.xpopup.util.d_2(context, item))
                // Lets the one queued task finish and then the thread ends; the executor accepts
                // no more work.
                saveExecutor.shutdown()
            }
            serviceName = null
        }
    }

    /**
     * Builds a new Pipeline on every call, pulling each dependency fresh from its provider field;
     * the values must stay in the constructor's argument order.
     */
    override fun get(): Any {
        val appContext = (context as androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.d_2).a as Context?
        val scheduler = (serviceName as Provider<*>).get() as Scheduler?
        val cache = (callback as Provider<*>).get() as Cache?
        val reader = (url as ValueHolder).get() as Reader?
        val executor = (fallbackContext as Provider<*>).get() as Executor?
        val clock = (grsBaseInfo as Provider<*>).get() as Clock?
        val firstInterpolation = Interpolation(16)
        val secondInterpolation = Interpolation(15)
        val policy = (state as Provider<*>).get() as Policy?
        return Pipeline(appContext, scheduler, cache, reader, executor, clock, firstInterpolation, secondInterpolation, policy)
    }

    /**
     * Finishes one annotation. The arguments that k, l and y gathered in serviceName are combined
     * with the type from url into a descriptor, which is appended to grsBaseInfo. Nothing is added
     * when loader.p returns true for the annotation's ClassId.
     */
    override fun i() {
        @Suppress("UNCHECKED_CAST")
        val arguments = serviceName as HashMap<Name, g_2<*>>
        val loader: kotlin.reflect.jvm.internal.impl.load.kotlin.c_2 = callback as e_2
        val annotationClassId = fallbackContext as ClassId
        var skip = false
        // For the container annotation, loader.p is also checked on the class named by its value
        // argument; a true result there skips the descriptor as well.
        if (annotationClassId == SpecialClassIds.containerAnnotation) {
            val value = arguments[Name.identifier("value")]
            val classValue: g_2<*>? = if (value is q_2) value else null
            if (classValue != null) {
                val wrapped = classValue.a
                val normalClass: o_2? = if (wrapped is o_2) wrapped else null
                if (normalClass != null) {
                    skip = loader.p(normalClass.a.a)
                }
            }
        }
        if (skip) {
            return
        }
        if (loader.p(annotationClassId)) {
            return
        }
        val descriptor = kotlin.reflect.jvm.internal.impl.descriptors.annotations.c_2(
            (url as kotlin.reflect.jvm.internal.impl.descriptors.f_2).k(), arguments, state as o0_2?
        )
        (grsBaseInfo as MutableList<Any?>).add(descriptor)
    }

    /**
     * Starts a nested annotation argument: a fresh list collects what the visitor from q produces,
     * and the returned s_2 is built from that visitor, this object, the name and the list.
     */
    override fun j(classId: ClassId, name: Name): m_2 {
        val arrayList = ArrayList<Any?>()
        val source = o0_2.a
        val visitor = (context as e_2).q(classId, source, arrayList)
        return s_2(visitor, this, name, arrayList)
    }

    /**
     * Like l and y, stores the argument in serviceName under its name; a repeated name replaces
     * the earlier value, as HashMap.put does.
     */
    override fun k(name: Name, classLiteral: kotlin.reflect.jvm.internal.impl.resolve.constants.f_2) {
        val classValue = q_2(o_2(classLiteral))
        @Suppress("UNCHECKED_CAST")
        (serviceName as HashMap<Name, g_2<*>>).put(name, classValue)
    }

    override fun l(name: Name, value: Any?) {
        val element = e_2.v(context as e_2, name, value)
        @Suppress("UNCHECKED_CAST")
        (serviceName as HashMap<Name, g_2<*>>).put(name, element)
    }

    override fun y(name: Name, enumClassId: ClassId, entryName: Name) {
        val enumValue = i_2(enumClassId, entryName)
        @Suppress("UNCHECKED_CAST")
        (serviceName as HashMap<Name, g_2<*>>).put(name, enumValue)
    }

    companion object {
        @JvmField
        var requestedPermissions: List<String>? = null

        @JvmField
        var instance: GrsPermissionManager? = null

        /**
         * Records the runtime class and element count of any Java array, primitive arrays
         * included; a non-array makes Array.getLength throw IllegalArgumentException.
         */
        @JvmStatic
        fun wrapArray(obj: Any): ArrayInfo {
            val length = java.lang.reflect.Array.getLength(obj)
            val type = obj.javaClass
            return ArrayInfo(type, length, 5, obj)
        }
    }
}
