/*
 * One class implements many callback interfaces and chooses its behavior from two fields set by
 * its constructors: type, an integer tag, and payload, which most methods cast to the kind they
 * expect. accept switches on type to send either a SaveAccountLinkingTokenRequest or a
 * GetSignInIntentRequest through a Parcel. The DevApiTypeSwitchMap constructor builds the
 * SecretKeySpec payload that decrypt later uses. c and f log profile-install results, while d and
 * handleScanResult act on a CaptureNewActivity. A method only works when payload holds its type,
 * so callers must pair the matching constructor with the interface they call.
 */
package app.callback

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import androidx.profileinstaller.ProfileInstallReceiver

import app.task.ResultFactory

import com.google.android.gms.auth.api.identity.GetSignInIntentRequest
import com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenRequest
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.sdk.qrcode.CaptureNewActivity

import d8.w_2

import f3.o_2

import connect.CommandMessage
import connect.IpDomainConnectInfo
import connect.SnConnectInfo

import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.security.GeneralSecurityException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.HashSet
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

import javax.crypto.spec.SecretKeySpec

import app.outlined.AppHelpers
import kotlin.text.q_2

import o7.k_2

import o9.g_2

import app.device.request.ChannelIdQuery

import u8.h_2
import u8.l_2
import u8.n_2

import scan.Logger2
import scan.CoroutineUtils

import config.DevApiTypeSwitchMap
import config.HexUtils

import app.util.CommonUtils
import app.device.GetAlarmListCmd
import logging2.AppLogger
import report.ErrorReporter

public class MultiTypeHandler :
    o_2,
    j7.b_2,
    g_2,
    CommandMessage,
    s4.b_2,
    com.lxj.xpopup.widget.d_2,
    ResultFactory,
    Logger2 {
    /**
     * Tag set by every constructor; only accept reads it, where 8 selects the account-linking
     * request and any other value selects the sign-in request.
     */
    @JvmField
    var type: Int = 0

    /**
     * Object that each payload-using method casts to its own expected type; a mismatched payload
     * throws ClassCastException at that cast.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Ignores its first argument; stores the parcelable as payload and the int as type.
     */
    public constructor(ioException: com.google.android.gms.common.api.f_2, third: AbstractSafeParcelable, fourth: Int) {
        type = fourth
        payload = third
    }

    public constructor(`object`: Any?, type: Int) {
        this.type = type
        this.payload = `object`
    }

    /**
     * Builds the key from the four "/code" parts of the config; the key stays null when a part is missing or invalid.
     */
    public constructor(config: DevApiTypeSwitchMap) {
        // Set before the try, so type stays 15 even when building the key fails.
        type = 15
        try {
            val orig = config.getString("/code/code1", null)
            val s2 = config.getString("/code/code2", null)
            val b1 = config.getString("/code/code3", null)
            val b2 = config.getString("/code/code4", null)
            // If any of the four entries is absent, payload keeps its null default and nothing is
            // logged.
            if (orig != null && s2 != null && b1 != null && b2 != null) {
                // Each hex string is decoded to bytes and passed along with the constant 10000; an
                // IllegalArgumentException raised here is caught below and leaves payload null.
                payload = AppHelpers.d(
                    HexUtils.decode(orig),
                    HexUtils.decode(s2),
                    HexUtils.decode(b1),
                    HexUtils.decode(b2),
                    10000
                )
            }
        } catch (nse: NoSuchAlgorithmException) {
            Log.e("ExclamationMark", "Exception when reading the 'K&I' for 'Config'.")
            payload = null
        } catch (ikse: InvalidKeySpecException) {
            Log.e("ExclamationMark", "Exception when reading the 'K&I' for 'Config'.")
            payload = null
        } catch (ex: IllegalArgumentException) {
            Log.e("ExclamationMark", "Exception when reading the 'K&I' for 'Config'.")
            payload = null
        }
    }

    public constructor() {
        // Starts with an empty HashSet as payload.
        type = 16
        payload = HashSet<Any>()
    }

    override fun a() {
        // Runs A.a() first and then rethrows X if it is set, so a stored failure surfaces only
        // after A has run.
        val h1 = payload as o2.g_2
        h1.A.a()
        h1.X?.let { throw it }
    }

    override fun accept(`object`: Any?, object2: Any?) {
        val z1: f9.i_2
        val h2: com.google.android.gms.internal.auth.a_2
        val parcel: Parcel
        var h3: Int
        // Both branches follow the same order: build a callback from object2 and a code, get the
        // interface from object.m(), pass the request to w_2.h, write the callback binder and then
        // the request into the parcel, and send it with call code 1 for type 8 or 3 otherwise.
        when (this.type) {
            8 -> {
                val e1 = `object` as l_2
                z1 = object2 as f9.i_2
                val callback = u8.b_2(z1, 0)
                h2 = e1.m() as n_2
                val a1 = this.payload as SaveAccountLinkingTokenRequest
                w_2.h(a1)
                parcel = h2.c()
                h3 = h_2.a
                parcel.writeStrongBinder(callback)
                h_2.c(parcel, a1)
                h2.y(parcel, 1)
            }
            else -> {
                val e2 = `object` as u8.e_2
                z1 = object2 as f9.i_2
                val callback = u8.b_2(z1, 3)
                h2 = e2.m() as u8.o_2
                val a1 = this.payload as GetSignInIntentRequest
                w_2.h(a1)
                parcel = h2.c()
                h3 = h_2.a
                parcel.writeStrongBinder(callback)
                h_2.c(parcel, a1)
                h2.y(parcel, 3)
            }
        }
    }

    /**
     * Decrypts a value of the form "[!hex]"; returns null when there is no key or decryption fails.
     */
    public fun decrypt(str: String?): String? {
        var str = str
        var errorMessage = "mKey is null, return default value"
        // Without a key, the initial message is logged and null is returned; with a key, input not
        // shaped like "[!hex]" returns null without logging.
        if ((payload as SecretKeySpec?) != null) {
            if (!isEncodedPayload(str)) {
                return null
            }
            // The message is switched so that any exception caught below logs the kinds of failure
            // that were possible.
            errorMessage = "UnsupportedEncodingException||GeneralSecurityException||IllegalArgumentException"
            try {
                // extractPayload strips "[!" and "]" to leave the hex digits, so "[!0a1B]" yields
                // "0a1B", which is then decoded to bytes and passed with the key to AppHelpers.f.
                val rawBytes = HexUtils.decode(extractPayload(str))
                val encInfo: ByteArray = AppHelpers.f(payload as SecretKeySpec, rawBytes)
                // The decrypted bytes are read as UTF-8.
                str = String(encInfo, charset("UTF-8"))
                return str
            } catch (ex: UnsupportedEncodingException) {
                // noop
            } catch (ex: GeneralSecurityException) {
                // noop
            } catch (ex: IllegalArgumentException) {
                // noop
            }
        }

        // Reached either when there is no key or when one of the caught exceptions occurred.
        Log.e("ExclamationMark", errorMessage)
        return null
    }

    override fun c(installResult: Int, error: Serializable?) {
        var message = ""
        // A value of 9, or any value outside 1–8 and 10–11, leaves message empty, so an empty
        // string is logged at debug level.
        when (installResult) {
            1 -> message = "RESULT_INSTALL_SUCCESS"
            2 -> message = "RESULT_ALREADY_INSTALLED"
            3 -> message = "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> message = "RESULT_NOT_WRITABLE"
            5 -> message = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> message = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> message = "RESULT_IO_EXCEPTION"
            8 -> message = "RESULT_PARSE_EXCEPTION"
            10 -> message = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> message = "RESULT_DELETE_SKIP_FILE_SUCCESS"
        }
        // Only results 6, 7 and 8 log as errors with error cast to Throwable, so error must then
        // be null or a Throwable.
        if (installResult == 6 || installResult == 7 || installResult == 8) {
            Log.e("ProfileInstaller", message, error as Throwable?)
        } else {
            Log.d("ProfileInstaller", message)
        }
        (payload as ProfileInstallReceiver).resultCode = installResult
    }

    override fun d() {
        val currentTime = System.currentTimeMillis()
        val activity = payload as CaptureNewActivity
        val lastTime = activity.lastTime
        // A lastTime of 0 means there was no earlier call, so the first call only records the
        // time.
        if (lastTime == 0L) {
            activity.lastTime = currentTime
            return
        }
        // Shows the tip at most once per six seconds: with lastTime at 10000 ms, a call at 15000
        // ms does nothing, while one at 16001 ms shows it and resets lastTime.
        if (currentTime - lastTime > 6 * 1000) {
            Toast.makeText(activity, CommonUtils.getLocalizedString("SLT_scan_unrecognized_error_tip"), Toast.LENGTH_SHORT).show()
            activity.lastTime = currentTime
        }
    }

    override fun f() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    public override fun get(): Any {
        // Payload must be the immutableList d_2 whose a field holds the Context.
        val context2 = (payload as androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.d_2).a as Context?
        val intValue: Int = k_2.d
        // Builds a new k_2 on every call from k_2.d, the context and a fixed events name.
        val executor = k_2(intValue, context2, "com.google.android.datatransport.events")
        return executor
    }

    override fun getIpDomainConnectInfo(ipDomain: String?): IpDomainConnectInfo? {
        // Only reports the address; always returns null, so no connect info is supplied.
        ErrorReporter.reportIpDomain(ipDomain)
        return null
    }

    override fun getSnConnectInfo(csn: String?): SnConnectInfo? {
        ErrorReporter.reportSn(csn)
        return null
    }

    override fun handleScanResult(intent: Intent?): Boolean {
        // Parses the intent with result code -1 and logs the result before checking its contents.
        val res = CoroutineUtils.parse(-1, intent)
        val activity = payload as CaptureNewActivity
        AppLogger.logInfo(activity.logTag, "result intercept: result = $res")
        val result = res.contents
        if (result != null) {
            // Uppercased with Locale.ROOT so the comparison against uppercase prefixes depends on
            // neither the input's case nor the device locale.
            val upper = result.uppercase(Locale.ROOT)
            if (!q_2.Z(upper, "HTTP://") && !q_2.Z(upper, "HTTPS://")) {
                return false
            }
            // Opens the original text, not the uppercased copy; true tells the caller the result
            // was handled.
            activity.openUrlWithToken(result)
            return true
        }
        // Null contents, like non-web text, return false.
        return false
    }

    companion object {
        @JvmStatic
        fun isEncodedPayload(str: String?): Boolean {
            // With Pattern.matches the whole string must be "[!", hex digits, then "]"; "[!]" with
            // no digits also matches.
            val regex = "^\\[!([A-Fa-f0-9]*)]"
            return !TextUtils.isEmpty(str) && Pattern.matches(regex, str)
        }

        @JvmStatic
        fun extractPayload(str: String?): String {
            try {
                val matcher: Matcher = Pattern.compile("^\\[!([A-Fa-f0-9]*)]").matcher(str)
                // find uses the same pattern but does not require the match to reach the end of
                // the string, so any text after "]" is dropped.
                if (matcher.find()) {
                    return matcher.group(1)!!
                }
            } catch (e: IllegalStateException) {
                Log.e("ExclamationMark", "getRawString exception")
            } catch (e: IndexOutOfBoundsException) {
                Log.e("ExclamationMark", "getRawString exception")
            }
            // Returned when there is no match or the matcher throws.
            return ""
        }
    }
}
