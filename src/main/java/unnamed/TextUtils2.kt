/*
 * Static helpers, callable from Java through JvmStatic, that build strings with StringBuilder, mix
 * hash values and hand a Result to a callback. Methods that take a builder append to the caller's
 * builder and return its whole contents, so that builder keeps the appended text afterwards.
 */
package unnamed

import android.util.Log
import kotlin.Result

object TextUtils2 {
    @JvmStatic
    fun appendFourStrings(stringBuilder: StringBuilder, str: String, str2: String, str3: String, str4: String) {
        stringBuilder.append(str)
        stringBuilder.append(str2)
        stringBuilder.append(str3)
        stringBuilder.append(str4)
    }

    /** Passes the failure to [lambda], which must be a [ResultCallback], as a [Result]. */
    @JvmStatic
    fun resumeFailureOnLambda(
        result: Result<Any?>,
        lambda: Any
    ) {
        // The cast to a one-argument function is checked at run time, so anything else throws
        // ClassCastException before a callback runs. The type argument is not checked.
        @Suppress("UNCHECKED_CAST")
        (lambda as (Result<Any?>) -> Any?).invoke(result)
    }

    /** Passes the failure to [lambda] as a [Result]. */
    @JvmStatic
    fun <T> resumeWithFailure(result: Result<T>, lambda: (Result<T>) -> Any?) {
        // Invokes lambda with the same Result, success or failure alike, and discards its return
        // value.
        lambda.invoke(result)
    }

    /** Passes [value] to [lambda] as a successful [Result]. */
    @JvmStatic
    fun resumeWithValue(value: Any?, lambda: (Result<Any?>) -> Any?) {
        lambda.invoke(
            Result.success(value)
        )
    }

    /**
     * Computes (seed + value.hashCode()) * multiplier in Int arithmetic, which wraps on overflow;
     * a Float hashes to its bit pattern, so 0.0f and -0.0f give different results.
     */
    @JvmStatic
    fun hashWithFloat(seed: Int, value: Float, multiplier: Int): Int = ((seed + value.hashCode()) * multiplier)

    /**
     * Here the value comes first, unlike in the other hashWith overloads; an Int hashes to itself,
     * so hashWithInt(5, 31, 31) is (31 + 5) * 31 = 1116.
     */
    @JvmStatic
    fun hashWithInt(value: Int, seed: Int, multiplier: Int): Int = ((seed + value.hashCode()) * multiplier)

    /**
     * A Long hashes to its high and low 32 bits XORed, so non-negative values below 2^31 hash to
     * themselves.
     */
    @JvmStatic
    fun hashWithLong(seed: Int, multiplier: Int, value: Long): Int = ((seed + value.hashCode()) * multiplier)

    @JvmStatic
    fun hashWithString(seed: Int, multiplier: Int, value: String): Int = ((seed + value.hashCode()) * multiplier)

    /**
     * offset counts back from the end: 1 gives the last element, while 0 or an offset larger than
     * the size throws IndexOutOfBoundsException.
     */
    @JvmStatic
    fun elementFromEnd(offset: Int, list: ArrayList<*>): Any? = list[list.size - offset]

    /**
     * The output is prefix, number, prefix, number: formatIntsAndStrings(7, 2, "a", "b") gives
     * "a7b2".
     */
    @JvmStatic
    fun formatIntsAndStrings(appId: Int, floatType: Int, appIdString: String, floatTypeString: String) =
        StringBuilder(appIdString).append(appId).append(floatTypeString).append(floatType).toString()

    @JvmStatic
    fun concatIntAndString(appId: Int, appIdString: String) = StringBuilder(appIdString).append(appId).toString()

    @JvmStatic
    fun appendIntAndString(appId: Int, appIdString: String, builder: StringBuilder): String {
        builder.append(appId)
        builder.append(appIdString)
        return builder.toString()
    }

    @JvmStatic
    fun concatLongAndString(floatType: Long, floatTypeString: String) = StringBuilder(floatTypeString).append(floatType).toString()

    /**
     * floatType is appended before floatTypeString, so ("x", 1, "-", "y", 2) gives "x1-2y".
     */
    @JvmStatic
    fun concatMixed(appIdString: String, appId: Int, b: String, floatTypeString: String, floatType: Int):
            String = StringBuilder(appIdString).append(appId).append(b).append(floatType).append(floatTypeString).toString()

    /**
     * Appends to the caller's builder and returns its contents: a builder holding "n=", given 5
     * and ";", yields "n=5;".
     */
    @JvmStatic
    fun appendLongAndBuild(builder: StringBuilder, value: Long, suffix: String): String =
        builder.append(value).append(suffix).toString()

    @JvmStatic
    fun concatStrings(floatTypeString: String, floatTypeString2: String) = StringBuilder(floatTypeString).append(floatTypeString2).toString()

    @JvmStatic
    fun concatThreeStrings(
        appIdString: String, floatTypeString: String,
        floatTypeString2: String
    ) = StringBuilder(appIdString).append(floatTypeString).append(floatTypeString2).toString()

    @JvmStatic
    fun appendIntAndChar(str: StringBuilder, number: Int, char: Char): String {
        str.append(number)
        str.append(char)
        return str.toString()
    }

    @JvmStatic
    fun appendIntAndThreeStrings(
        str: StringBuilder,
        number: Int,
        s1: String,
        s2: String,
        s3: String
    ): String {
        str.append(number)
        str.append(s1)
        str.append(s2)
        str.append(s3)
        return str.toString()
    }

    @JvmStatic
    fun appendLongAndString(str: StringBuilder, number: Long, s: String): String {
        str.append(number)
        str.append(s)
        return str.toString()
    }

    @JvmStatic
    fun appendObjectAndChar(str: StringBuilder, serialNo: Any?, char: Char): String {
        // serialNo goes through append(Object), so null adds the text "null" and any other object
        // adds its toString.
        str.append(serialNo)
        str.append(char)
        return str.toString()
    }

    @JvmStatic
    fun appendTwoStrings(str: StringBuilder, id: String, name: String): String {
        str.append(id)
        str.append(name)
        return str.toString()
    }

    @JvmStatic
    fun appendFourStringsToText(sb: StringBuilder, id: String, b: String, s: String, c: String): String {
        sb.append(id)
        sb.append(b)
        sb.append(s)
        sb.append(c)
        return sb.toString()
    }

    @JvmStatic
    fun appendBooleanAndChar(str: StringBuilder, number: Boolean, char: Char): String {
        str.append(number)
        str.append(char)
        return str.toString()
    }

    /**
     * Appends t.cause rather than t, so a throwable without a cause adds "null"; the stack trace
     * comes from log, which can be a different throwable than t.
     */
    @JvmStatic
    fun appendCauseAndStackTrace(t: Throwable, str: StringBuilder, sep: String, log: Throwable): String {
        str.append(t.cause)
        str.append(sep)
        str.append(Log.getStackTraceString(log))
        return str.toString()
    }

    @JvmStatic
    fun newBuilderIntAndStrings(a: Int, b: String, c: String): StringBuilder {
        // The builder starts with b, then a, then c: (5, "id=", ";") gives "id=5;".
        return StringBuilder(b).append(a).append(c)
    }

    @JvmStatic
    fun newEmptyBuilder(b: String, other: String): StringBuilder {
        return StringBuilder()
    }

    @JvmStatic
    fun concatFiveStrings(a: String, b: String, c: String, d: String, e: String): StringBuilder {
        return StringBuilder(a).append(b).append(c).append(d).append(e)
    }


    /**
     * T allows null, so a null value still reaches v as a success.
     */
    @JvmStatic
    fun <T : Boolean?> resumeWithBoolean(value: T, v: (Result<T>) -> Any?) {
        v.invoke(Result.success(value))
    }

    @JvmStatic
    fun requireNull(v: Any?) {
        // Returns normally only for null; any other value throws a ClassCastException with no
        // message.
        if(v != null) throw ClassCastException()
    }
}
