/*
 * Reuses the sealed picture base class, adding no fields or behaviour.
 */
package com.sdk.deviceaccess.devapi.result

class ObjPicDataRes : PicDataRes() {
}
