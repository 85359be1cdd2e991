/*
 * Sizes pools from the processor count once at class load and exposes one shared executor through
 * instance.
 */
package app.async;

import executor.TaskExecutor;

/**
 * 持有共享执行器，并按 CPU 核数给出核心与最大线程数 */
public final class ThreadPoolHolder {
    public static final int corePoolSize;
    public static final int maxPoolSize;
    public static final ThreadPoolHolder instance = new ThreadPoolHolder();

    public final TaskExecutor executor = new TaskExecutor(1);

    static {
        // With 4 processors, corePoolSize is 5 and maxPoolSize is 9.
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        corePoolSize = availableProcessors + 1;
        maxPoolSize = (availableProcessors * 2) + 1;
    }
}
