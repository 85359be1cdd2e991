/*
 * Checks that CrashExceptionHandler writes an uncaught exception to a timestamped crash file
 * through its CrashStrategy and then hands the same exception on to the default handler. Each test
 * gives the strategy a fresh temp directory and swaps in a recording default handler. At the end
 * it quits the strategy's thread and deletes the directory.
 */
package crash

import app.core.AppFileUtils
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows

@RunWith(RobolectricTestRunner::class)
class CrashExceptionHandlerTest {
    @Test
    fun anUncaughtExceptionIsWrittenToACrashFileAndPassedOn() {
        val dir = Files.createTempDirectory("crash").toFile()
        val strategy = CrashStrategy(dir)
        var passedOn: Throwable? = null
        val handler = CrashExceptionHandler()
        handler.mCrashStrategy = strategy
        // Records the throwable instead of ending the process, so the test can go on to check.
        handler.defaultHandler = Thread.UncaughtExceptionHandler { _, e -> passedOn = e }

        val error = IllegalStateException("boom")
        handler.uncaughtException(Thread.currentThread(), error)
        // Runs anything still queued on the strategy's thread; the second test shows the file is
        // there even without this.
        Shadows.shadowOf(strategy.thread.looper).idle()

        assertSame(error, passedOn)
        val files = dir.listFiles()!!
        assertEquals(1, files.size)
        assertTrue(files[0].name.matches(Regex("crash_\\d+\\.txt")))
        val lines = files[0].readLines()
        // The first line is a time in six underscore-joined fields, and the second is the
        // exception's toString().
        assertTrue(lines[0].matches(Regex("\\d{4}_\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d\\d")))
        assertEquals("java.lang.IllegalStateException: boom", lines[1])
        // The crash upload prompt picks this file up as the newest one.
        AppFileUtils.crashFile = dir
        assertEquals(files[0].absolutePath, AppFileUtils.findLatestCrashFile())
        strategy.thread.quitSafely()
        dir.deleteRecursively()
    }

    @Test
    fun theCrashFileIsWrittenBeforeTheDefaultHandlerEndsTheApp() {
        val dir = Files.createTempDirectory("crash").toFile()
        val strategy = CrashStrategy(dir)
        var filesWhenPassedOn = -1
        val handler = CrashExceptionHandler()
        handler.mCrashStrategy = strategy
        // Counts files at the moment of hand-off with no looper idled, so the write must finish
        // before the default handler runs.
        handler.defaultHandler = Thread.UncaughtExceptionHandler { _, _ -> filesWhenPassedOn = dir.listFiles()!!.size }

        handler.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))

        assertEquals(1, filesWhenPassedOn)
        strategy.thread.quitSafely()
        dir.deleteRecursively()
    }
}
