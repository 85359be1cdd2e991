package unnamed;

import callbacks.ResultCallback;

import java.util.List;
import java.util.Map;

public interface CameraHostApi {
  /**
   * Interface fields are implicitly public static final, so every implementer shares this one
   * codec instance.
   */
  PlatformViewMessageCodec cameraApi =
      PlatformViewMessageCodec.instance;

  /**
   * Results come back through the callback, not a return value.
   */
  void pickFace(long sessionId, List<Long> sendAis, Map<Object, Object> params, ResultCallback callback);
  void takePhoto(long sessionId, List<Long> sendAis, Map<Object, Object> params, ResultCallback callback);
  void setCheckRect(long sndx, long syndx, long endx, long eyndx, long right, long top);
  void openFlash(long sndx);
  void closeFlash(long sndx);
  void flashIsOpen(long sndx, ResultCallback callback);
  void isFrontCamera(long sndx, ResultCallback callback);
  void swapFrontAndBackCameras(long sndx);
  void onPageHide(long sndx);
  void onPageShow(long sndx);
  void onForeground(long sndx);
  void onBackground(long sndx);
  boolean onBackPressed(long sndx);
}
