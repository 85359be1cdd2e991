/*
 * Int resource ids for two attributes; the private constructor prevents instances.
 */
package com.sdk.face_recognize;

public final class R$attr {
   public static int camera_id = 2130903202;
   public static int show_fps = 2130904139;

   private R$attr() {
   }
}
