/*
 * Gives implementers of the speech recognition interface its singleton as a constant.
 */
package unnamed;

public interface SpeechRecognitionApiHolder extends WysSpeechRecognitionInterface {
    SpeechRecognitionInterface instance = SpeechRecognitionInterface.INSTANCE;
}
