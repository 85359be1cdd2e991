package unnamed;

public interface WakelockPlusApi {
    /**
     * Implicitly static final, and it always refers to WakelockPlusApiSetup.INSTANCE.
     */
    WakelockPlusApiSetup SETUP = WakelockPlusApiSetup.INSTANCE;
}
