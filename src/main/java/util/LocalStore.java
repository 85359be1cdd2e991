/*
 * Stores push data as JSON text files whose paths start with directory. saveServerInfo writes
 * LocalServer.txt and saveDeviceToken writes LocalDeviceToken.txt, each replacing any earlier
 * content. directory must be set before saving, because checkInitialized only logs when it is
 * empty and does not stop the write. Failures are logged through PushLogger rather than thrown.
 */
package util;

import com.google.gson.Gson;
import com.zalvolio.sdk.pushv1sdk.push.PushMessageHeader;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.locks.ReentrantLock;

import log.PushLogger;
import unnamed.TextUtils2;

/**
 * Local data storage class can store DeviceToken locally
 */
public final class LocalStore {
    /**
     * Path prefix the stored files are written under
     */
    public String directory = "";

    public final ReentrantLock readLock = new ReentrantLock();

    /**
     * Held only around Gson serialization, not around the file write.
     */
    public final ReentrantLock writeLock = new ReentrantLock();


    /**
     * Logs a message if no directory has been set yet
     */
    public void checkInitialized() {
        if(directory.isEmpty()) {
            PushLogger.logger.log("PushMessageDataUtil must call init first!");
        }
    }

    /**
     * Returns the text from "<DevPushCfgs>" through "</DevPushCfgs>" inclusive, where 14 is the
     * length of the closing tag. It returns "" when either tag is missing, when the opening tag
     * sits at index 0, or when the closing tag comes first.
     */
    public static String extractDevPushCfgs(String stringValue) {
        int startNodeIndex = stringValue.indexOf("<DevPushCfgs>");
        int endNodeIndex = stringValue.indexOf("</DevPushCfgs>");
        if (startNodeIndex > 0 && endNodeIndex > 0) {
            if (startNodeIndex < endNodeIndex) {
                return stringValue.substring(startNodeIndex, endNodeIndex + 14);
            }
        }
        return "";
    }

    /**
     * Save push server info
     *
     * @param serverInfo push service information
     */
    public void saveServerInfo(PushMessageHeader.ServerMessageInfo serverInfo) {
        checkInitialized();
        String filePath = TextUtils2.appendTwoStrings(new StringBuilder(), directory, "LocalServer.txt");
        File file = new File(filePath);
        // A FileWriter opened with append false truncates the file when it opens, so the
        // exists/createNewFile check that follows normally finds the file already present.
        try (
                FileWriter output = new FileWriter(filePath, false);
        ) {
            if (file.exists() || file.createNewFile()) {
                Gson gson = new Gson();
                String jsonStr;
                writeLock.lock();
                try {
                    jsonStr = gson.toJson(serverInfo);
                } finally {
                    writeLock.unlock();
                }
                //Write to file
                output.write(jsonStr);
            }
        } catch (Exception e) {
            PushLogger.logException(e);
        }
    }

    /**
     * Save push device token
     *
     * @param deviceToken push device token
     */
    public void saveDeviceToken(PushMessageHeader.PushDeviceToken deviceToken) {
        checkInitialized();
        String filePath = TextUtils2.appendTwoStrings(new StringBuilder(), directory, "LocalDeviceToken.txt");
        File file = new File(filePath);
        try (FileWriter output = new FileWriter(filePath, false);
        ) {
            if (file.exists() || file.createNewFile()) {
                Gson gson = new Gson();
                String jsonStr;
                writeLock.lock();
                try {
                    jsonStr = gson.toJson(deviceToken);
                } finally {
                    writeLock.unlock();
                }
                //Write to file
                output.write(jsonStr);
            }
        } catch (Exception e) {
            PushLogger.logException(e);
        }
    }

}
