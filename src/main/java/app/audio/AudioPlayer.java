/*
 * Holds an audio player's state as plain fields: an AudioTrack, a queue of audio chunks, two
 * ReentrantLocks, playback flags and an output format that defaults to 8000 Hz mono.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.sdk.mediacore.audio.bean.AudioChunkData;

import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public final class AudioPlayer {

    public static final SyntheticConstructorStub stub = new SyntheticConstructorStub(null);
    public final ReentrantLock trackLock = new ReentrantLock();
    public final ReentrantLock queueLock = new ReentrantLock();
    public final int bufferSize = 2;
    public AudioTrack audioTrack;
    public LinkedList<AudioChunkData> chunkQueue;
    /**
     * Volatile, so a write made on one thread is seen by other threads without taking either lock.
     */
    public volatile boolean running;
    public boolean paused;
    public boolean ready = true;
    public int sampleRate = 8000;
    public int state = -1;
    public int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
    public boolean enabled = true;
}
