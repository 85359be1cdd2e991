/*
 * The CameraBridgeViewBase array holds the R$attr ids camera_id and show_fps, at the positions
 * given by the two index fields.
 */
package com.sdk.face_recognize;

public final class R$styleable {
   public static int CameraBridgeViewBase_camera_id = 0;
   public static int CameraBridgeViewBase_show_fps = 1;
   public static int[] CameraBridgeViewBase = new int[]{2130903202, 2130904139};

   private R$styleable() {
   }
}
