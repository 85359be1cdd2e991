/*
 * Wires AppLogger with a console adapter and a file adapter over a temp directory, then logs
 * through it. The tests check level filtering, the message filter, line format in logcat and on
 * disk, and file rollover. install builds each adapter from its own format settings, and the disk
 * one writes through HandlerFileLogger on its own thread, so flush idles that thread's looper
 * before files are read. tearDown empties the shared adapter list, drops the filter and stops the
 * thread, since AppLogger's state outlives each test.
 */
package logging2

import logformat.LogFormatSettings
import com.sdk.evvanix.TLogLevel
import java.io.File
import java.nio.file.Files
import logformat.LogFormatStrategy
import logstrategy.DefaultLogStrategy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppLoggerTest {
    private val dir = Files.createTempDirectory("tLog").toFile()

    /** Wires the console and disk adapters the way LogTask does. */
    private fun install(maxFileSize: Int) {
        AppLogger.context = RuntimeEnvironment.getApplication()
        // The disk strategy gets the temp directory, which getDiskCacheDir must report back.
        AppLogger.diskStrategy = HandlerFileLogger(dir.absolutePath, AppLogger.MAX_LOG_SIZE)
        val printBuilder = LogFormatSettings(19, false)
        printBuilder.tag = "T_LOG"
        printBuilder.logStrategy = DefaultLogStrategy(17)
        AppLogger.printLogAdapter = FilteredLogger(LogFormatStrategy(printBuilder))
        val diskBuilder = LogFormatSettings(19, false)
        diskBuilder.tag = "T_LOG"
        diskBuilder.logStrategy = AppLogger.diskStrategy
        AppLogger.diskLogAdapter = FilteredLogWriter(LogFormatStrategy(diskBuilder))
        AppLogger.mLogger.adapters.add(AppLogger.printLogAdapter)
        AppLogger.mLogger.adapters.add(AppLogger.diskLogAdapter)
        // Limits are set after wiring: at most three files, each up to maxFileSize.
        AppLogger.diskStrategy.handler.maxFileCount = 3
        AppLogger.diskStrategy.handler.maxFileSize = maxFileSize
    }

    /**
     * Disk writes are queued on the strategy's thread, and idling its looper runs them.
     */
    private fun flush() = Shadows.shadowOf(AppLogger.diskStrategy.thread.looper).idle()

    @After
    fun tearDown() {
        AppLogger.mLogger.adapters.clear()
        AppLogger.logFilter = null
        AppLogger.diskStrategy.thread.quitSafely()
        dir.deleteRecursively()
    }

    @Test
    fun levelledMessagesGoToLogcatAndTheLogFileWithTheFilterApplied() {
        install(AppLogger.MAX_LOG_SIZE)
        AppLogger.logFilter = object : LogFilter {
            // Blanks password values before any adapter writes, so neither logcat nor the file
            // sees secret.
            override fun getFilterMsg(msg: String): String = msg.replace(Regex("\"password\":\".*?\""), "\"aa1\":\"\"")
        }
        AppLogger.setLogLevel(TLogLevel.I)
        AppLogger.logDebug("Net", "hidden")
        AppLogger.logInfo("Net", "login {\"password\":\"secret\"} try %d", 2)
        AppLogger.logError("Net", "failed")
        flush()

        assertEquals(AppLogger.getDiskCacheDir(), dir.absolutePath)
        val files = dir.listFiles()!!
        assertEquals(1, files.size)
        val lines = files[0].readLines()
        assertEquals(2, lines.size)
        assertTrue(lines[0], lines[0].matches(Regex("T_LOG-Net:\\[\\d{4}\\.\\d\\d\\.\\d\\d [\\d:.]+ I]login \\{\"aa1\":\"\"} try 2")))
        assertTrue(lines[1].endsWith(" E]failed"))
        val logcat = ShadowLog.getLogsForTag("T_LOG-Net")
        // Logcat priorities 4 and 6 are Log.INFO and Log.ERROR, one for each call that was kept.
        assertEquals(listOf(4, 6), logcat.map { it.type })
        assertFalse(logcat[0].msg.contains("secret"))
    }

    @Test
    fun fullFilesRollOverAndOnlyTheNewestThreeStay() {
        // Forty bytes is less than one formatted line, so each message rolls over into a new file.
        install(40)
        for (i in 0 until 5) {
            AppLogger.logWarning("Roll", "message number $i")
            flush()
            // The pause lets each rolled file take a different number in its name.
            Thread.sleep(5)
        }
        val names = dir.listFiles()!!.map { it.name }.sorted()
        assertEquals(3, names.size)
        assertTrue(names.all { it.matches(Regex("logs_\\d+\\.txt")) })
        val text = dir.listFiles()!!.sortedBy { it.name }.joinToString("") { it.readText() }
        // Of five one-message files only the newest three remain, so the first message is gone and
        // the last is kept.
        assertFalse(text.contains("message number 0"))
        assertTrue(text.contains("message number 4"))
    }
}
