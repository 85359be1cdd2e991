package com.sdk.covercacher.impl

import java.io.File

/**
 * Newest thumbnail folder first, so the oldest is last; folders are named by their creation time
 * (createTimestampFolder), and the modification time orders them.
 */
class FoldersSortedByCreationDateComparator : Comparator<File> {
    override fun compare(first: File, second: File): Int = second.lastModified().compareTo(first.lastModified())
}
