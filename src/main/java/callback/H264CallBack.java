package callback;

/**
 * Video-data request callback that H264Decode.setH264CallBack accepts (and does not keep).
 */
public interface H264CallBack {
}
