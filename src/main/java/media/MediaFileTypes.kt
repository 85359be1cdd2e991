package media

/** Lowercase file extensions that AppFileUtils.guessMimeType sorts into video and image. */
object MediaFileTypes {
    val VIDEO_EXTENSIONS = setOf("mp4", "3gp", "mkv", "avi", "mov", "webm", "ts")
    val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
}
