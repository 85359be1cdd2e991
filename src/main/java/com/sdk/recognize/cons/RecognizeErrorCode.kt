package com.sdk.recognize.cons

/**
 * Result codes of face capture (and the default error text of a QR scan), handed to Dart with
 * the picked image.
 */
enum class RecognizeErrorCode(val code: Int, val message: String) {
    FACE_SUCCESS(0, "success"),
    DEFAULT_ERROR(-1, "error"),
    IMAGE_ERROR(1, "image error"),
    FACE_COUNT_ERROR(2, "face count error"),
    FACE_INVALID(3, "face invalid"),
    ALBUM_ERROR(4, "album error")
}
