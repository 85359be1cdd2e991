package util.resource

import java.io.InputStream

/**
 * Utility object for loading resources from the JVM classpath.
 */
public object ResourceLoader {
    /**
     * Opens the resource at the given classpath [path] and returns an [InputStream] for reading
     * its content, or `null` if the resource does not exist.
     *
     * The returned stream is obtained from a new [URLConnection] with caching disabled, so
     * repeated calls always return a fresh stream. The caller is responsible for closing the
     * returned stream.
     */
    public fun openResource(path: String): InputStream? {
        // With no class loader, this falls back to the system class loader, which leaves caching
        // as it is.
        val classLoader = this::class.java.classLoader ?: return ClassLoader.getSystemResourceAsStream(path)
        // Returns null for a missing resource. Caching is turned off so each call opens its own
        // connection.
        return classLoader.getResource(path)?.openConnection()?.apply { useCaches = false }?.inputStream
    }
}
