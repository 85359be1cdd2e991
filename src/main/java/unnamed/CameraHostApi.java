/*
 * Declares camera host operations, each taking a long identifier first. Face picking, photo
 * capture and the flash and camera-facing queries reply through a ResultCallback. The check-rect,
 * flash, camera-swap and lifecycle calls return nothing, and onBackPressed answers directly with a
 * boolean. All of them share the PlatformViewMessageCodec instance.
 */
package unnamed;

import callbacks.ResultCallback;

import java.util.List;
import java.util.Map;

public interface CameraHostApi {
  PlatformViewMessageCodec codec =
      PlatformViewMessageCodec.instance;

  void pickFace(long identifier, List<Long> faceCountList, Map<Object, Object> thumbParams, ResultCallback callback);
  void takePhoto(long identifier, List<Long> faceCountList, Map<Object, Object> thumbParams, ResultCallback callback);
  void setCheckRect(long identifier, long x, long y, long width, long height, long coordinateScale);
  void openFlash(long identifier);
  void closeFlash(long identifier);
  void flashIsOpen(long identifier, ResultCallback callback);
  void isFrontCamera(long identifier, ResultCallback callback);
  void swapFrontAndBackCameras(long identifier);
  void onPageHide(long identifier);
  void onPageShow(long identifier);
  void onForeground(long identifier);
  void onBackground(long identifier);
  boolean onBackPressed(long identifier);
}
