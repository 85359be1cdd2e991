/*
 * Describes one recording; the stop-recorder callbacks send it as their optional last element.
 */
package unnamed

data class RecordFile (
    val resourceId: String,
    val filePath: String,
    val fileName: String,
    val coverImagePath: String,
    val startTime: Long,
    val endTime: Long,
    val actualDuration: Long,
)
