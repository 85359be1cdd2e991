/*
 * Reads Android system properties by calling the hidden android.os.SystemProperties.get(key,
 * default) through reflection.
 */
package rom.detect

/**
 * 读取系统属性的百宝箱。
 *
 */
internal object SystemPropertyReader {

    fun getProperty( property: String ): String
    {
        val systemPropertyClass = Class.forName( "android.os.SystemProperties" )

        val getMethod = systemPropertyClass.getMethod(
            "get",
            String::class.java,
            String::class.java )

        // get is static, so the receiver is ignored. An unset property returns the empty default.
        val value = getMethod.invoke( systemPropertyClass, property, "" )

        return value as String
    }
}
