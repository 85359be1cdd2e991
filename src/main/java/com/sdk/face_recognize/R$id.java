/*
 * Int resource ids for three ids, any, back and front; not instantiable.
 */
package com.sdk.face_recognize;

public final class R$id {
   public static int any = 2131230809;
   public static int back = 2131230821;
   public static int front = 2131230981;

   private R$id() {
   }
}
