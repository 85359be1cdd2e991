package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SpeechRecognitionInterface {
    public static final SpeechRecognitionInterface INSTANCE = new SpeechRecognitionInterface();
    /**
     * Built once on first access under a lock, then reused.
     */
    public static final Lazy codec = LazyKt.lazy(WysSpeechRecognitionInterface$Companion$codec$2.INSTANCE);
}
