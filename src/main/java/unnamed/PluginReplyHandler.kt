/*
 * Turns the raw reply of a Flutter BasicMessageChannel call into a Result<Unit> for a Kotlin
 * callback, picking the error class from the integer kind fixed at construction. The channel
 * invokes reply with the decoded message, and every branch of its when runs the same three-way
 * test. A non-list message gives a channel error naming channelName, a list with more than one
 * element gives a plugin error built from its leading elements, and any other list gives success.
 * Failures go to TextUtils2.resumeWithFailure and successes to StartupUtils.resumeWithMap, and
 * both pass along the same callback.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import com.beldevo.superlive2.sartuptask.StartupUtils

/**
 * Passes a channel reply on to the callback: a list with more than one
 * element is turned into the plugin's error, a shorter list means success,
 * and anything else is reported as a connection error.
 */
class PluginReplyHandler(
    val kind: Int,
    val channelName: String,
    val callback: (Result<Unit>) -> Any?
) : BasicMessageChannel.Reply<Any?> {
    /**
     * Branches differ only in how they build errors. Kinds 0 and 1 use WysAlbumPluginError, 2 and
     * 3 use WysLocalManagerPluginError, 4 to 6 use WysAuthenticationPluginError, and 7 uses
     * WysDeviceAccessPluginError. Kinds 8 and 9 use WysDeviceManagerPluginError, 10 to 12 use
     * WysCloudStorageDownloadPluginError, 13 and 14 use WysPlatformViewPluginError, and 15 uses
     * WysInstallerDeviceManagerPluginError. Kinds 16 to 19 use WysPlatformToolsPluginError, 20 to
     * 25 use WysPlayerError, and 26 to 28 plus every other value use WysPushManagerPluginError.
     */
    override fun reply(message: Any?) {
        // kind is a val, so one handler instance takes the same branch on every reply. A kind
        // below 0 or above 28, such as -1 or 29, lands in the else branch and is treated like the
        // push manager kinds.
        when (this.kind) {
            0 -> { // WysAlbumPlugin
                // The is-check also smart-casts message to List<*> for the size test and the
                // indexing below. A null reply fails the check too, so null is reported as a
                // connection error rather than as success.
                if (message !is List<*>) {
                    // For the album kinds the channel error is built inline with code
                    // "channel-error", a message quoting channelName and empty details. For a
                    // channel named "albums" the message reads: Unable to establish connection on
                    // channel: 'albums'.
                    val error = WysAlbumPluginError("channel-error", "Unable to establish connection on channel: '${this.channelName}'.", "")
                    // The failure is typed as Result<Unit> to match the Unit that
                    // resumeWithMap delivers on success, so both paths reach the same callback
                    // type.
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    // Returning here stops the list handling below from also running, so a
                    // non-list reply produces only the one failure result.
                    return
                }
                // Worked example: the reply ["not-found", "No such album", null] has size 3, so it
                // becomes a WysAlbumPluginError with code "not-found", message "No such album" and
                // null details. A reply of [null] or [] has size 1 or 0 and falls to the success
                // branch.
                if (message.size > 1) {
                    // Element 0 is the error code and element 1 the message. Both use a non-null
                    // cast, so a null or non-String value there makes the cast throw out of reply
                    // before the callback is reached.
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    // Details use the nullable cast as String?, so null details pass through
                    // unchanged, while a non-null value of another type still makes the cast
                    // throw.
                    val errorDetails = message[2] as String?
                    val error = WysAlbumPluginError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    // Success carries no payload: whatever the short list holds, element 0 is
                    // never read.
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kind 1 repeats kind 0 step for step, so both album kinds report the same error
            // class.
            1 -> { // WysAlbumPlugin
                if (message !is List<*>) {
                    // Same code and wording as kind 0, so a caller checking for "channel-error"
                    // sees it from either album kind.
                    val error = WysAlbumPluginError("channel-error", "Unable to establish connection on channel: '${this.channelName}'.", "")
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                // As for kind 0, more than one element means failure, and the fields become a
                // WysAlbumPluginError.
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysAlbumPluginError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kinds 2 and 3 route failures into WysLocalManagerPluginError; apart from that class,
            // the steps match the album branches.
            2 -> { // WysLocalManagerPlugin
                if (message !is List<*>) {
                    // The local manager channel error is also built inline, with the same
                    // "channel-error" code and empty details string as the album kinds.
                    val error = WysLocalManagerPluginError("channel-error", "Unable to establish connection on channel: '${this.channelName}'.", "")
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                // Only the element count decides between failure and success; a list of two or
                // more elements is never inspected for a success value first.
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysLocalManagerPluginError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kind 3 is a second local manager kind, handled the same way as kind 2, including the
            // inline "channel-error" construction.
            3 -> { // WysLocalManagerPlugin
                if (message !is List<*>) {
                    val error = WysLocalManagerPluginError("channel-error", "Unable to establish connection on channel: '${this.channelName}'.", "")
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                // A size-1 reply to kind 3, such as [null], skips the error fields and reaches
                // resumeWithMap.
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysLocalManagerPluginError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kinds 4 to 6 serve the authentication plugin. From here on, most channel errors come
            // from ChannelErrors factories instead of inline construction.
            4 -> { // WysAuthenticationPlugin
                if (message !is List<*>) {
                    // The factory receives only channelName, so the code, message and details of
                    // this error are whatever createAuthenticationChannelError puts in them, not
                    // the inline strings used by kinds 0 to 3.
                    val error = ChannelErrors.createAuthenticationChannelError(this.channelName)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                // Worked example: ["unauthorized", "Token expired", "401"] has size 3 and becomes
                // a WysAuthenticationPluginError with those three values as code, message and
                // details.
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysAuthenticationPluginError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kind 5 shares the authentication handling of kind 4, both for the factory-built
            // channel error and for the error list.
            5 -> { // WysAuthenticationPlugin
                if (message !is List<*>) {
                    val error = ChannelErrors.createAuthenticationChannelError(this.channelName)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysAuthenticationPluginError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kind 6 is the third authentication kind. A reply of [] here counts as success,
            // because its size 0 is not greater than 1.
            6 -> { // WysAuthenticationPlugin
                if (message !is List<*>) {
                    val error = ChannelErrors.createAuthenticationChannelError(this.channelName)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysAuthenticationPluginError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kind 7 is the only device access kind and, like kinds 0 to 3, builds its channel
            // error inline rather than through ChannelErrors.
            7 -> { // WysDeviceAccessPlugin
                if (message !is List<*>) {
                    // A null reply on this kind yields a WysDeviceAccessPluginError with code
                    // "channel-error", channelName quoted in the message, and empty details.
                    val error = WysDeviceAccessPluginError("channel-error", "Unable to establish connection on channel: '${this.channelName}'.", "")
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysDeviceAccessPluginError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kinds 8 and 9 map to WysDeviceManagerPluginError, with the channel error supplied by
            // createDeviceManagerChannelError.
            8 -> { // WysDeviceManagerPlugin
                if (message !is List<*>) {
                    val error = ChannelErrors.createDeviceManagerChannelError(this.channelName)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                // The device manager error takes element 0 as its code and element 1 as its
                // message, under the same size test as the other kinds.
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysDeviceManagerPluginError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kind 9 duplicates kind 8, so either device manager kind reports failures with the
            // same error class.
            9 -> { // WysDeviceManagerPlugin
                if (message !is List<*>) {
                    val error = ChannelErrors.createDeviceManagerChannelError(this.channelName)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysDeviceManagerPluginError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kinds 10 to 12 belong to the cloud storage download plugin and build failures as
            // WysCloudStorageDownloadPluginError.
            10 -> { // WysCloudStorageDownloadPlugin
                if (message !is List<*>) {
                    // createCloudStorageDownloadChannelError is given channelName alone, and the
                    // error it returns is passed straight into Result.failure.
                    val error = ChannelErrors.createCloudStorageDownloadChannelError(this.channelName)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                // Worked example: the reply ["timeout", "Download timed out", null] yields a
                // download error with null details, and the callback receives a failed Result
                // carrying it.
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysCloudStorageDownloadPluginError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kind 11 follows kind 10 exactly.
            11 -> { // WysCloudStorageDownloadPlugin
                if (message !is List<*>) {
                    val error = ChannelErrors.createCloudStorageDownloadChannelError(this.channelName)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysCloudStorageDownloadPluginError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kind 12, the last download kind, uses the same factory and error class as kinds 10
            // and 11.
            12 -> { // WysCloudStorageDownloadPlugin
                if (message !is List<*>) {
                    val error = ChannelErrors.createCloudStorageDownloadChannelError(this.channelName)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysCloudStorageDownloadPluginError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kinds 13 and 14 report failures as WysPlatformViewPluginError and take their channel
            // error from createPlatformViewChannelError.
            13 -> { // WysPlatformViewPlugin
                if (message !is List<*>) {
                    val error = ChannelErrors.createPlatformViewChannelError(this.channelName)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysPlatformViewPluginError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kind 14 matches kind 13 in every step.
            14 -> { // WysPlatformViewPlugin
                if (message !is List<*>) {
                    val error = ChannelErrors.createPlatformViewChannelError(this.channelName)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                // Platform view failures take code and message from the first two elements, with
                // the same non-null casts as the other kinds.
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysPlatformViewPluginError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kind 15 is the only installer device manager kind and, like kind 7, builds its
            // channel error inline.
            15 -> { // WysInstallerDeviceManagerPlugin
                if (message !is List<*>) {
                    // Inline construction here uses WysInstallerDeviceManagerPluginError with code
                    // "channel-error" and empty details, in the same form as kinds 0 to 3 and 7.
                    val error = WysInstallerDeviceManagerPluginError("channel-error", "Unable to establish connection on channel: '${this.channelName}'.", "")
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysInstallerDeviceManagerPluginError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kinds 16 to 19 serve the platform tools plugin, the largest group after the six
            // player kinds.
            16 -> { // WysPlatformToolsPlugin
                if (message !is List<*>) {
                    // createPlatformToolsChannelError receives channelName, and its result becomes
                    // the failure for any non-list reply, null included.
                    val error = ChannelErrors.createPlatformToolsChannelError(this.channelName)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                // Worked example: ["unsupported", "Not available", "api"] becomes a
                // WysPlatformToolsPluginError with details "api". A reply of [true] would instead
                // count as success, because size 1 does not exceed 1.
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysPlatformToolsPluginError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kind 17 repeats kind 16.
            17 -> { // WysPlatformToolsPlugin
                if (message !is List<*>) {
                    val error = ChannelErrors.createPlatformToolsChannelError(this.channelName)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysPlatformToolsPluginError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kind 18 also repeats kind 16.
            18 -> { // WysPlatformToolsPlugin
                if (message !is List<*>) {
                    val error = ChannelErrors.createPlatformToolsChannelError(this.channelName)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysPlatformToolsPluginError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kind 19 is the last platform tools kind and handles replies the same way as kinds 16
            // to 18.
            19 -> { // WysPlatformToolsPlugin
                if (message !is List<*>) {
                    val error = ChannelErrors.createPlatformToolsChannelError(this.channelName)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysPlatformToolsPluginError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kinds 20 to 25 all belong to the player group and wrap failures in WysPlayerError.
            20 -> { // WysPlayer
                if (message !is List<*>) {
                    // createPlayerChannelError builds the error for a non-list reply from
                    // channelName only.
                    val error = ChannelErrors.createPlayerChannelError(this.channelName)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                // A player reply with one element, for example [0], counts as success and its
                // value is dropped; only lists of two or more elements become a WysPlayerError.
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysPlayerError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kind 21 follows kind 20 in every step.
            21 -> { // WysPlayer
                if (message !is List<*>) {
                    val error = ChannelErrors.createPlayerChannelError(this.channelName)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysPlayerError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kind 22 is handled the same as kind 20.
            22 -> { // WysPlayer
                if (message !is List<*>) {
                    val error = ChannelErrors.createPlayerChannelError(this.channelName)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysPlayerError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kind 23 is handled the same as kind 20.
            23 -> { // WysPlayer
                if (message !is List<*>) {
                    val error = ChannelErrors.createPlayerChannelError(this.channelName)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysPlayerError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kind 24 is handled the same as kind 20.
            24 -> { // WysPlayer
                if (message !is List<*>) {
                    val error = ChannelErrors.createPlayerChannelError(this.channelName)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysPlayerError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kind 25 closes the player group with the same factory and error class.
            25 -> { // WysPlayer
                if (message !is List<*>) {
                    val error = ChannelErrors.createPlayerChannelError(this.channelName)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysPlayerError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kinds 26 to 28 use WysPushManagerPluginError and createPushManagerChannelError, the
            // same pair the else branch uses.
            26 -> { // WysPushManagerPlugin
                if (message !is List<*>) {
                    // Like the other factories, the push manager factory receives only
                    // channelName.
                    val error = ChannelErrors.createPushManagerChannelError(this.channelName)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysPushManagerPluginError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kind 27 follows kind 26 exactly.
            27 -> { // WysPushManagerPlugin
                if (message !is List<*>) {
                    val error = ChannelErrors.createPushManagerChannelError(this.channelName)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                // Two or more elements mean failure for the push manager kinds too.
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysPushManagerPluginError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            // Kind 28 is the last numbered kind and matches kinds 26 and 27.
            28 -> { // WysPushManagerPlugin
                if (message !is List<*>) {
                    val error = ChannelErrors.createPushManagerChannelError(this.channelName)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysPushManagerPluginError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
            else -> {
                // The else branch catches every kind outside 0 to 28 and handles it exactly like
                // the push manager kinds, so an unknown kind still produces a Result rather than
                // being ignored.
                if (message !is List<*>) {
                    val error = ChannelErrors.createPushManagerChannelError(this.channelName)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                    return
                }
                // Worked example for kind 99: ["denied", "Permission denied", null] becomes a
                // WysPushManagerPluginError with code "denied", since no other error class is
                // chosen for unknown kinds.
                if (message.size > 1) {
                    val errorCode = message[0] as String
                    val errorMessage = message[1] as String
                    val errorDetails = message[2] as String?
                    val error = WysPushManagerPluginError(errorCode, errorMessage, errorDetails)
                    TextUtils2.resumeWithFailure(Result.failure<Unit>(error), callback)
                } else {
                    // This is the last success path. For every kind, success reaches the callback
                    // only through StartupUtils.resumeWithMap with Unit.
                    StartupUtils.resumeWithMap(Unit, callback)
                }
            }
        }
    }
}
