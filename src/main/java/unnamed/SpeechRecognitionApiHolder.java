package unnamed;

public interface SpeechRecognitionApiHolder {
    /**
     * Implicitly static final, so every implementer shares this one instance.
     */
    SpeechRecognitionInterface instance = SpeechRecognitionInterface.INSTANCE;
}
