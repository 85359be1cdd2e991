package com.sdk.covercacher.database

import androidx.room.RoomDatabase
import app.database.AudioFileDao

/**
 * audio_file.db: the recorded voice clips (AudioFileModel); Room builds it as
 * AudioFileModelDatabase_Impl.
 */
abstract class AudioFileModelDatabase : RoomDatabase() {
    abstract fun audioFileDao(): AudioFileDao
}
