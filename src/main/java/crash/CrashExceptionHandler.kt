package crash

class CrashExceptionHandler : Thread.UncaughtExceptionHandler {

    var defaultHandler: Thread.UncaughtExceptionHandler? = null
    lateinit var mCrashStrategy: CrashStrategy

    override fun uncaughtException(t: Thread, e: Throwable) {
        val message = mCrashStrategy.writer.obtainMessage(0, e)
        mCrashStrategy.writer.dispatchMessage(message)
        // The write runs on this thread and completes first. With no default handler, the process is killed
        // right after.
        defaultHandler?.uncaughtException(t, e) ?: android.os.Process.killProcess(android.os.Process.myPid())
    }
}
