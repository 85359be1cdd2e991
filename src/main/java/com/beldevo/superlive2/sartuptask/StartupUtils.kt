package com.beldevo.superlive2.sartuptask

import androidx.sqlite.db.SupportSQLiteStatement

/**
 * String and reply helpers that the cloud SDK and the plugins call as StartupUtils (the same
 * helpers stand as top-level functions in LogFormatter.kt).
 */
object StartupUtils {

    @JvmStatic
    fun concatFour(first: String?, second: String?, third: String?, fourth: String?): String =
        "$first$second$third$fourth"

    /**
     * The callback runs at once on the calling thread with the value (a result map, a list or a
     * code) as a successful Result.
     */
    @JvmStatic
    fun <T> resumeWithMap(value: T, callback: (Result<T>) -> Any?) {
        callback(Result.success(value))
    }

    /** head, number, middle, count, then tail: "a", 1, "-", "!", 2 gives "a1-2!". */
    @JvmStatic
    fun buildMixedString(head: String, number: Int, middle: String, tail: String, count: Int): StringBuilder =
        StringBuilder(head).append(number).append(middle).append(count).append(tail)

    /** Replaces every match of the pattern in the input; "$1" in the replacement inserts group 1. */
    @JvmStatic
    fun replaceByRegex(pattern: String, input: String, replacement: String): String =
        pattern.toRegex().replace(input, replacement)

    @JvmStatic
    fun startBuilder(text: String): StringBuilder = StringBuilder().append(text)

    @JvmStatic
    fun concatThree(first: String, second: String, third: String): StringBuilder =
        StringBuilder(first).append(second).append(third)

    /** Binds NULL at the four positions: the columns of an embedded object that is null. */
    @JvmStatic
    fun bindNullArgs(statement: SupportSQLiteStatement, first: Int, second: Int, third: Int, fourth: Int) {
        statement.bindNull(first)
        statement.bindNull(second)
        statement.bindNull(third)
        statement.bindNull(fourth)
    }
}
