/*
 * Int resource ids of two raw files; the private constructor prevents instances.
 */
package com.sdk.face_recognize;

public final class R$raw {
   public static int face_detection_yunet_2023mar = 2131689476;
   public static int lbpcascade_frontalface = 2131689479;

   private R$raw() {
   }
}
