/*
 * Turns a recorded audio entry into a WAV file and stores it. saveRecordAudio checks the proxy's
 * user flag and the entry's path. If the path is not already audioDirPath/createTime.wav, it
 * copies the source bytes into that file behind a 44-byte PCM header. After a successful copy it
 * deletes the source, repoints the model and rereads the duration. Finally it inserts the model
 * into the proxy's repository when one is set.
 */
package com.sdk.covercacher;

import android.media.AudioRecord;

import com.sdk.covercacher.database.AudioFileModel;
import com.sdk.covercacher.proxy.AudioRecordFileProxy;

import app.imageio.ImageFileUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import logging2.AppLogger;

import app.database.AudioFileRepository;

import unnamed.TextUtils2;

public final class RecordAudioSaver {

    /**
     * Shared instance; the constructor is still public, so other instances can be made.
     */
    public static final RecordAudioSaver instance = new RecordAudioSaver();

    public final AudioRecordFileProxy proxy;

    public RecordAudioSaver() {
        this.proxy = AudioRecordFileProxy.INSTANCE;
    }

    /**
     * Returns 2 when the proxy has no user, 4097 for a null or empty path, and 200 otherwise, even
     * when the copy fails or no repository is set.
     */
    public final int saveRecordAudio(AudioFileModel audioFileModel) {
        String audioFilePath;
        long createTime;
        String fileNewPath;
        int minBufferSize;
        String fileOldPath;

        // This default is returned unchanged when hasUserId() is false, because nothing else runs
        // in that case.
        int result = 2;
        boolean userId = AudioRecordFileProxy.hasUserId();
        if (userId) {
                
            audioFilePath = audioFileModel.audioFilePath;
            // The emptiness check returns early, so a later FileInputStream is never opened on an
            // empty path.
            if (audioFilePath == null || audioFilePath.length() == 0) {
                result = 4097;
            } else {
                    
                createTime = audioFileModel.createTime;
                // Target path is the audio directory plus the creation time, e.g. createTime 1000
                // gives audioDirPath + "/1000.wav".
                fileNewPath = TextUtils2.appendLongAndString(
                        new StringBuilder().append(AudioRecordFileProxy.audioDirPath).append('/'), createTime, ".wav");
                                                        
                // A model already pointing at its target WAV skips conversion and goes straight to
                // the repository insert.
                if (audioFilePath.equals(fileNewPath)) {
                    AppLogger.logInfo("WysLocalManagerPlugin", "saveRecordAudio: modify old file");
                } else {
                    AppLogger.logInfo("WysLocalManagerPlugin", "saveRecordAudio:new file");
                    String fileNewPath2 = "";
                    // Creates or empties the target by writing an empty string; if that reports
                    // false, no copy is made and the model keeps its old path.
                    boolean create = ImageFileUtils.writeTextToPath(fileNewPath, fileNewPath2);
                    if (create) {
                        // Copy buffer sized as the minimum for 8 kHz, mono, 16-bit PCM capture,
                        // matching the format written into the header.
                        minBufferSize = AudioRecord.getMinBufferSize(8000, 16, 2);
                        int bufferSize = minBufferSize;
                        byte[] buffer = new byte[bufferSize];
                        // Set only as the last step of the try, so an IOException at any point
                        // leaves it false and the source file is kept.
                        boolean copied = false;
                    
                        try {
                           
                            try (FileInputStream inputStream = new FileInputStream(audioFilePath);
                                 FileOutputStream outputStream = new FileOutputStream(fileNewPath)) {
                                                    
                            // The whole source file length is taken as PCM data, so any header
                            // already in the source is copied as audio.
                            long fileLength = inputStream.getChannel().size();
                            long pcmLength = fileLength;
                            long mSampleRate = 8000;
                            long totalByteLen = 16000;
                                                    
                            // 44-byte WAV header: 8 kHz, mono, 16-bit PCM
                            byte[] pcmHead = new byte[44];

                            // RIFF chunk size is file length + 36, split into four little-endian
                            // bytes by these shifts; e.g. 32000 bytes gives 32036 = 0x7D24,
                            // written as 0x24, 0x7D, 0, 0.
                            long a0 = (pcmLength + 44 - 8);
                            long a1 = (pcmLength + 44 - 8) >> 8;
                            long a2 = (pcmLength + 44 - 8) >> 16;
                            long a3 = (pcmLength + 44 - 8) >> 24;
                                                    
                            // Sample rate 8000 = 0x1F40 goes out as 0x40, 0x1F, 0, 0.
                            long b0 = mSampleRate;
                            long b1 = (mSampleRate >> 8);
                            long b2 = (mSampleRate >> 16);
                            long b3 = (mSampleRate >> 24);
                                                    
                            // Byte rate is 8000 samples × 2 bytes = 16000 = 0x3E80, written as
                            // 0x80, 0x3E, 0, 0.
                            long c0 = totalByteLen;
                            long c1 = (totalByteLen >> 8);
                            long c2 = (totalByteLen >> 16);
                            long c3 = (totalByteLen >> 24);
                                                    
                            // Data chunk size equals the source length; e.g. 32000 = 0x7D00 gives
                            // 0x00, 0x7D, 0, 0.
                            long d1 = (pcmLength >> 8);
                            long d2 = (pcmLength >> 16);
                            long d0 = pcmLength;
                            long d3 = (pcmLength >> 24);
                                                    
                            pcmHead[0] = 'R'; 
                            pcmHead[1] = 'I';  
                            pcmHead[2] = 'F'; 
                            pcmHead[3] = 'F'; 
                            pcmHead[4] = (byte) (a0 & 255);
                            pcmHead[5] = (byte) (a1 & 255);  
                            pcmHead[6] = (byte) (a2 & 255); 
                            pcmHead[7] = (byte) (a3 & 255);
                            pcmHead[8] = 'W'; 
                            pcmHead[9] = 'A'; 
                            pcmHead[10] = 'V'; 
                            pcmHead[11] = 'E'; 
                            pcmHead[12] = 'f';
                            pcmHead[13] = 'm'; 
                            pcmHead[14] = 't'; 
                            pcmHead[15] = ' '; 
                            // The fmt chunk body is 16 bytes long.
                            pcmHead[16] = 16;
                            pcmHead[17] = 0; 
                            pcmHead[18] = 0; 
                            pcmHead[19] = 0; 
                            // Audio format 1 (PCM), then channel count 1.
                            pcmHead[20] = 1;
                            pcmHead[21] = 0; 
                            pcmHead[22] = 1;
                            pcmHead[23] = 0; 
                            pcmHead[24] = (byte) (b0 & 255);
                            pcmHead[25] = (byte) (b1 & 255);
                            pcmHead[26] = (byte) (b2 & 255); 
                            pcmHead[27] = (byte) (b3 & 255); 
                            pcmHead[28] = (byte) (c0 & 255);
                            pcmHead[29] = (byte) (c1 & 255); 
                            pcmHead[30] = (byte) (c2 & 255); 
                            pcmHead[31] = (byte) (c3 & 255); 
                            // Block align is 2 bytes per frame, followed by 16 bits per sample.
                            pcmHead[32] = 2;
                            pcmHead[33] = 0; 
                            pcmHead[34] = 16;
                            pcmHead[35] = 0; 
                            pcmHead[36] = 'd'; 
                            pcmHead[37] = 'a'; 
                            pcmHead[38] = 't';
                            pcmHead[39] = 'a'; 
                            pcmHead[40] = (byte) (d0 & 255);
                            pcmHead[41] = (byte) (d1 & 255);
                            pcmHead[42] = (byte) (d2 & 255);
                            pcmHead[43] = (byte) (d3 & 255);
                            // The header must be written before any sample bytes, because readers
                            // expect it at offset 0.
                            outputStream.write(pcmHead, 0, 44);
                                
                            int length;
                            // Copies in buffer-sized chunks until read returns -1, writing only
                            // the bytes actually read each time.
                            while ((length = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, length);
                            }
                            inputStream.close();
                            outputStream.close();
                            copied = true;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The source is deleted and the model repointed only after a successful copy.
                        // The duration is then read from the new WAV path.
                        if (copied) {
                        fileOldPath = audioFilePath;
                        ImageFileUtils.deleteFileAtPath(fileOldPath);
                        String fileNewPath3 = fileNewPath;
                        audioFileModel.audioFilePath = fileNewPath3;
                        audioFilePath = audioFileModel.audioFilePath;
                        int duration = AudioRecordFileProxy.getAudioDuration(audioFilePath);
                        audioFileModel.duration = duration;
                        }
                    }
                }
                // The insert runs on every path that reaches here, whether or not a conversion was
                // attempted or succeeded.
                AudioFileRepository storage = AudioRecordFileProxy.storage;
                if (storage != null) {
                    AudioFileModel notNullAudioFileModel = audioFileModel;
                    storage.insert(notNullAudioFileModel);
                }
                // Reached for every non-empty path, so 200 does not confirm that the WAV
                // conversion happened.
                result = 200;
            }
        }
        return result;
    }
}
