/*
 * Turns throwables into three-element lists for sending back over plugin channels, and builds the
 * per-plugin connection errors. Each plugin-specific describe method checks for its own error
 * type: a match yields the error's code, message and details, and anything else falls back to the
 * simple class name, the toString() text, and one string joining the cause and the stack trace.
 * The unqualified describe methods always take that fallback. Every create method uses the code
 * "channel-error". The static fields hold NAT server state that NatServerObserver writes.
 */
package unnamed;

import android.util.Log;

import natserver.NatServerListener;

import io.flutter.plugin.common.MessageCodec;

import java.util.List;

/**
 * Builds the error lists and channel errors returned over plugin channels, and holds the NAT server state.
 */
public abstract class ChannelErrors {
    /**
     * Written by NatServerObserver: set from each connect event and cleared on disconnect; it
     * stays false until the first event arrives.
     */
    public static boolean connectedToNatServer;
    /**
     * Listener that NatServerObserver forwards NAT events to; while it is null, events only update
     * the flag or are dropped.
     */
    public static NatServerListener natServerCallback;
    /**
     * Created when this class initializes; its callbacks write back into the two fields above.
     */
    public static final NatServerObserver natObserver = new NatServerObserver();

    /**
     * Authentication errors become [code, message, details]; any other throwable gets the generic
     * [simple name, toString(), cause and stack trace] form. Both lists come from Arrays.asList,
     * so they are fixed-size and cannot be added to.
     */
    public static final List describeAuthenticationError(Throwable throwable) {
        if (!(throwable instanceof WysAuthenticationPluginError)) {
            String simpleName = throwable.getClass().getSimpleName();
            String text = throwable.toString();
            Throwable cause = throwable.getCause();
            // For new IllegalStateException("boom") with no cause this yields
            // ["IllegalStateException", "java.lang.IllegalStateException: boom", "Cause: null,
            // Stacktrace: ..."], because string concatenation prints a null cause as null.
            return java.util.Arrays.asList(new String[]{simpleName, text, "Cause: " + cause + ", Stacktrace: " + Log.getStackTraceString(throwable)});
        }
        WysAuthenticationPluginError wysAuthenticationPluginError = (WysAuthenticationPluginError) throwable;
        // The message comes from Throwable.getMessage(), while code and details come from the
        // error's own getters; null values go into the list unchanged.
        return java.util.Arrays.asList(new Object[]{wysAuthenticationPluginError.getCode(), throwable.getMessage(), wysAuthenticationPluginError.getDetails()});
    }

    /**
     * Same two-way choice as the authentication variant, keyed on WysAlbumPluginError.
     */
    public static final List describeAlbumError(Throwable throwable) {
        if (!(throwable instanceof WysAlbumPluginError)) {
            String simpleName = throwable.getClass().getSimpleName();
            String text = throwable.toString();
            Throwable cause = throwable.getCause();
            return java.util.Arrays.asList(new String[]{simpleName, text, "Cause: " + cause + ", Stacktrace: " + Log.getStackTraceString(throwable)});
        }
        WysAlbumPluginError wysAlbumPluginError = (WysAlbumPluginError) throwable;
        return java.util.Arrays.asList(new Object[]{wysAlbumPluginError.getCode(), throwable.getMessage(), wysAlbumPluginError.getDetails()});
    }

    /**
     * Matching uses instanceof, so subclasses of WysCallKitPluginError also get the typed [code,
     * message, details] form.
     */
    public static final List describeCallKitError(Throwable throwable) {
        if (!(throwable instanceof WysCallKitPluginError)) {
            String simpleName = throwable.getClass().getSimpleName();
            String text = throwable.toString();
            Throwable cause = throwable.getCause();
            return java.util.Arrays.asList(new String[]{simpleName, text, "Cause: " + cause + ", Stacktrace: " + Log.getStackTraceString(throwable)});
        }
        WysCallKitPluginError wysCallKitPluginError = (WysCallKitPluginError) throwable;
        return java.util.Arrays.asList(new Object[]{wysCallKitPluginError.getCode(), throwable.getMessage(), wysCallKitPluginError.getDetails()});
    }

    /**
     * Cloud storage download variant: typed errors keep their code and details, and all others are
     * described generically.
     */
    public static final List describeCloudStorageDownloadError(Throwable throwable) {
        if (!(throwable instanceof WysCloudStorageDownloadPluginError)) {
            String simpleName = throwable.getClass().getSimpleName();
            String text = throwable.toString();
            Throwable cause = throwable.getCause();
            return java.util.Arrays.asList(new String[]{simpleName, text, "Cause: " + cause + ", Stacktrace: " + Log.getStackTraceString(throwable)});
        }
        WysCloudStorageDownloadPluginError wysCloudStorageDownloadPluginError = (WysCloudStorageDownloadPluginError) throwable;
        return java.util.Arrays.asList(new Object[]{wysCloudStorageDownloadPluginError.getCode(), throwable.getMessage(), wysCloudStorageDownloadPluginError.getDetails()});
    }

    /** Describes any throwable by its class name, text, cause and stack trace. */
    public static final List describeError(Throwable throwable) {
        // There is no type check, so plugin errors passed here also get the generic form and their
        // code and details fields are never read.
        String simpleName = throwable.getClass().getSimpleName();
        String text = throwable.toString();
        Throwable cause = throwable.getCause();
        return java.util.Arrays.asList(new String[]{simpleName, text, "Cause: " + cause + ", Stacktrace: " + Log.getStackTraceString(throwable)});
    }

    /**
     * Produces the same output as describeError: the simple name, the toString() text, then the
     * cause and stack trace in one string.
     */
    public static final List describeThrowable(Throwable throwable) {
        String simpleName = throwable.getClass().getSimpleName();
        String text = throwable.toString();
        Throwable cause = throwable.getCause();
        return java.util.Arrays.asList(new String[]{simpleName, text, "Cause: " + cause + ", Stacktrace: " + Log.getStackTraceString(throwable)});
    }

    /**
     * Another generic describer with the same three strings; no plugin error type is treated
     * specially.
     */
    public static final List describeException(Throwable throwable) {
        String simpleName = throwable.getClass().getSimpleName();
        String text = throwable.toString();
        Throwable cause = throwable.getCause();
        return java.util.Arrays.asList(new String[]{simpleName, text, "Cause: " + cause + ", Stacktrace: " + Log.getStackTraceString(throwable)});
    }

    /**
     * Fills the array one slot at a time but returns the same three strings as describeError.
     */
    public static final List describeUncaughtError(Throwable throwable) {
        String[] values = new String[3];
        values[0] = throwable.getClass().getSimpleName();
        values[1] = throwable.toString();
        Throwable cause = throwable.getCause();
        // Android's Log.getStackTraceString returns an empty string when the cause chain contains
        // an UnknownHostException, so the Stacktrace part can be blank even when a cause is
        // printed.
        String stackTraceString = Log.getStackTraceString(throwable);
        values[2] = "Cause: " + cause + ", Stacktrace: " + stackTraceString;
        return java.util.Arrays.asList(values);
    }

    /**
     * Device access variant; the typed branch's list holds Objects and the generic branch's holds
     * Strings, so the elements are not always Strings.
     */
    public static final List describeDeviceAccessError(Throwable throwable) {
        if (!(throwable instanceof WysDeviceAccessPluginError)) {
            String simpleName = throwable.getClass().getSimpleName();
            String text = throwable.toString();
            Throwable cause = throwable.getCause();
            return java.util.Arrays.asList(new String[]{simpleName, text, "Cause: " + cause + ", Stacktrace: " + Log.getStackTraceString(throwable)});
        }
        WysDeviceAccessPluginError wysDeviceAccessPluginError = (WysDeviceAccessPluginError) throwable;
        return java.util.Arrays.asList(new Object[]{wysDeviceAccessPluginError.getCode(), throwable.getMessage(), wysDeviceAccessPluginError.getDetails()});
    }

    /**
     * Device manager variant with the same typed-or-generic choice.
     */
    public static final List describeDeviceManagerError(Throwable throwable) {
        if (!(throwable instanceof WysDeviceManagerPluginError)) {
            String simpleName = throwable.getClass().getSimpleName();
            String text = throwable.toString();
            Throwable cause = throwable.getCause();
            return java.util.Arrays.asList(new String[]{simpleName, text, "Cause: " + cause + ", Stacktrace: " + Log.getStackTraceString(throwable)});
        }
        WysDeviceManagerPluginError wysDeviceManagerPluginError = (WysDeviceManagerPluginError) throwable;
        return java.util.Arrays.asList(new Object[]{wysDeviceManagerPluginError.getCode(), throwable.getMessage(), wysDeviceManagerPluginError.getDetails()});
    }

    /**
     * Tests for the installer device manager type first instead of last, but the two outcomes
     * match the other typed describers.
     */
    public static final List describeInstallerDeviceManagerError(Throwable throwable) {
        if (throwable instanceof WysInstallerDeviceManagerPluginError) {
            WysInstallerDeviceManagerPluginError wysInstallerDeviceManagerPluginError = (WysInstallerDeviceManagerPluginError) throwable;
            return java.util.Arrays.asList(new Object[]{wysInstallerDeviceManagerPluginError.getCode(), throwable.getMessage(), wysInstallerDeviceManagerPluginError.getDetails()});
        }
        String simpleName = throwable.getClass().getSimpleName();
        String text = throwable.toString();
        Throwable cause = throwable.getCause();
        return java.util.Arrays.asList(new String[]{simpleName, text, "Cause: " + cause + ", Stacktrace: " + Log.getStackTraceString(throwable)});
    }

    /**
     * Local manager variant: typed errors keep code, message and details; all others use the
     * generic form.
     */
    public static final List describeLocalManagerError(Throwable throwable) {
        if (!(throwable instanceof WysLocalManagerPluginError)) {
            String simpleName = throwable.getClass().getSimpleName();
            String text = throwable.toString();
            Throwable cause = throwable.getCause();
            return java.util.Arrays.asList(new String[]{simpleName, text, "Cause: " + cause + ", Stacktrace: " + Log.getStackTraceString(throwable)});
        }
        WysLocalManagerPluginError wysLocalManagerPluginError = (WysLocalManagerPluginError) throwable;
        return java.util.Arrays.asList(new Object[]{wysLocalManagerPluginError.getCode(), throwable.getMessage(), wysLocalManagerPluginError.getDetails()});
    }

    /**
     * Generic-only describer whose output matches describeError for every input.
     */
    public static final List describeFailure(Throwable throwable) {
        String simpleName = throwable.getClass().getSimpleName();
        String text = throwable.toString();
        Throwable cause = throwable.getCause();
        return java.util.Arrays.asList(new String[]{simpleName, text, "Cause: " + cause + ", Stacktrace: " + Log.getStackTraceString(throwable)});
    }

    /**
     * Generic-only, with the same three strings; a non-null cause appears as its own toString()
     * text after "Cause: ".
     */
    public static final List describeUnexpectedError(Throwable throwable) {
        String simpleName = throwable.getClass().getSimpleName();
        String text = throwable.toString();
        Throwable cause = throwable.getCause();
        return java.util.Arrays.asList(new String[]{simpleName, text, "Cause: " + cause + ", Stacktrace: " + Log.getStackTraceString(throwable)});
    }

    /**
     * Platform tools variant keyed on WysPlatformToolsPluginError.
     */
    public static final List describePlatformToolsError(Throwable throwable) {
        if (!(throwable instanceof WysPlatformToolsPluginError)) {
            String simpleName = throwable.getClass().getSimpleName();
            String text = throwable.toString();
            Throwable cause = throwable.getCause();
            return java.util.Arrays.asList(new String[]{simpleName, text, "Cause: " + cause + ", Stacktrace: " + Log.getStackTraceString(throwable)});
        }
        WysPlatformToolsPluginError wysPlatformToolsPluginError = (WysPlatformToolsPluginError) throwable;
        return java.util.Arrays.asList(new Object[]{wysPlatformToolsPluginError.getCode(), throwable.getMessage(), wysPlatformToolsPluginError.getDetails()});
    }

    /**
     * Generic-only describer with the same output as describeError.
     */
    public static final List describeGenericError(Throwable throwable) {
        String simpleName = throwable.getClass().getSimpleName();
        String text = throwable.toString();
        Throwable cause = throwable.getCause();
        return java.util.Arrays.asList(new String[]{simpleName, text, "Cause: " + cause + ", Stacktrace: " + Log.getStackTraceString(throwable)});
    }

    /**
     * Platform view variant keyed on WysPlatformViewPluginError.
     */
    public static final List describePlatformViewError(Throwable throwable) {
        if (!(throwable instanceof WysPlatformViewPluginError)) {
            String simpleName = throwable.getClass().getSimpleName();
            String text = throwable.toString();
            Throwable cause = throwable.getCause();
            return java.util.Arrays.asList(new String[]{simpleName, text, "Cause: " + cause + ", Stacktrace: " + Log.getStackTraceString(throwable)});
        }
        WysPlatformViewPluginError wysPlatformViewPluginError = (WysPlatformViewPluginError) throwable;
        return java.util.Arrays.asList(new Object[]{wysPlatformViewPluginError.getCode(), throwable.getMessage(), wysPlatformViewPluginError.getDetails()});
    }

    /**
     * Player variant keyed on WysPlayerError, with the same typed-or-generic split.
     */
    public static final List describePlayerError(Throwable throwable) {
        if (!(throwable instanceof WysPlayerError)) {
            String simpleName = throwable.getClass().getSimpleName();
            String text = throwable.toString();
            Throwable cause = throwable.getCause();
            return java.util.Arrays.asList(new String[]{simpleName, text, "Cause: " + cause + ", Stacktrace: " + Log.getStackTraceString(throwable)});
        }
        WysPlayerError wysPlayerError = (WysPlayerError) throwable;
        return java.util.Arrays.asList(new Object[]{wysPlayerError.getCode(), throwable.getMessage(), wysPlayerError.getDetails()});
    }

    /**
     * Push manager variant keyed on WysPushManagerPluginError.
     */
    public static final List describePushManagerError(Throwable throwable) {
        if (!(throwable instanceof WysPushManagerPluginError)) {
            String simpleName = throwable.getClass().getSimpleName();
            String text = throwable.toString();
            Throwable cause = throwable.getCause();
            return java.util.Arrays.asList(new String[]{simpleName, text, "Cause: " + cause + ", Stacktrace: " + Log.getStackTraceString(throwable)});
        }
        WysPushManagerPluginError wysPushManagerPluginError = (WysPushManagerPluginError) throwable;
        return java.util.Arrays.asList(new Object[]{wysPushManagerPluginError.getCode(), throwable.getMessage(), wysPushManagerPluginError.getDetails()});
    }

    /**
     * Speech recognition variant keyed on WysSpeechRecognitionError.
     */
    public static final List describeSpeechRecognitionError(Throwable throwable) {
        if (!(throwable instanceof WysSpeechRecognitionError)) {
            String simpleName = throwable.getClass().getSimpleName();
            String text = throwable.toString();
            Throwable cause = throwable.getCause();
            return java.util.Arrays.asList(new String[]{simpleName, text, "Cause: " + cause + ", Stacktrace: " + Log.getStackTraceString(throwable)});
        }
        WysSpeechRecognitionError wysSpeechRecognitionError = (WysSpeechRecognitionError) throwable;
        return java.util.Arrays.asList(new Object[]{wysSpeechRecognitionError.getCode(), throwable.getMessage(), wysSpeechRecognitionError.getDetails()});
    }

    /**
     * Each create method builds its plugin's error with the code "channel-error", a message
     * quoting the channel name and an empty details string; for the channel "x.y" the message is
     * "Unable to establish connection on channel: 'x.y'."
     */
    public static final WysAuthenticationPluginError createAuthenticationChannelError(String channelName) {
        return new WysAuthenticationPluginError("channel-error", "Unable to establish connection on channel: '" + channelName + "'.", "");
    }

    /**
     * Call kit error with the same code and message pattern; a null channel name puts the text
     * null between the quotes.
     */
    public static final WysCallKitPluginError createCallKitChannelError(String channelName) {
        return new WysCallKitPluginError("channel-error", "Unable to establish connection on channel: '" + channelName + "'.", "");
    }

    /**
     * Cloud storage download channel error, with the same fixed code and message format.
     */
    public static final WysCloudStorageDownloadPluginError createCloudStorageDownloadChannelError(String channelName) {
        return new WysCloudStorageDownloadPluginError("channel-error", "Unable to establish connection on channel: '" + channelName + "'.", "");
    }

    /**
     * Device manager channel error, built the same way.
     */
    public static final WysDeviceManagerPluginError createDeviceManagerChannelError(String channelName) {
        return new WysDeviceManagerPluginError("channel-error", "Unable to establish connection on channel: '" + channelName + "'.", "");
    }

    /**
     * Platform tools channel error, built the same way.
     */
    public static final WysPlatformToolsPluginError createPlatformToolsChannelError(String channelName) {
        return new WysPlatformToolsPluginError("channel-error", "Unable to establish connection on channel: '" + channelName + "'.", "");
    }

    /**
     * Platform view channel error with the same code and format.
     */
    public static final WysPlatformViewPluginError createPlatformViewChannelError(String channelName) {
        return new WysPlatformViewPluginError("channel-error", "Unable to establish connection on channel: '" + channelName + "'.", "");
    }

    /**
     * Player channel error with the fixed code and the quoted channel name.
     */
    public static final WysPlayerError createPlayerChannelError(String channelName) {
        return new WysPlayerError("channel-error", "Unable to establish connection on channel: '" + channelName + "'.", "");
    }

    /**
     * Push manager channel error with the same code and message pattern.
     */
    public static final WysPushManagerPluginError createPushManagerChannelError(String channelName) {
        return new WysPushManagerPluginError("channel-error", "Unable to establish connection on channel: '" + channelName + "'.", "");
    }

    /**
     * Speech recognition channel error, built like the others.
     */
    public static final WysSpeechRecognitionError createSpeechRecognitionChannelError(String channelName) {
        return new WysSpeechRecognitionError("channel-error", "Unable to establish connection on channel: '" + channelName + "'.", "");
    }

    /**
     * Web view channel error, built like the others.
     */
    public static final WysWebViewPluginError createWebViewChannelError(String channelName) {
        return new WysWebViewPluginError("channel-error", "Unable to establish connection on channel: '" + channelName + "'.", "");
    }

    /**
     * Web view variant: typed errors keep code, message and details, and all others get the
     * generic three strings.
     */
    public static final List describeWebViewError(Throwable throwable) {
        if (!(throwable instanceof WysWebViewPluginError)) {
            String simpleName = throwable.getClass().getSimpleName();
            String text = throwable.toString();
            Throwable cause = throwable.getCause();
            return java.util.Arrays.asList(new String[]{simpleName, text, "Cause: " + cause + ", Stacktrace: " + Log.getStackTraceString(throwable)});
        }
        WysWebViewPluginError wysWebViewPluginError = (WysWebViewPluginError) throwable;
        return java.util.Arrays.asList(new Object[]{wysWebViewPluginError.getCode(), throwable.getMessage(), wysWebViewPluginError.getDetails()});
    }

}
