/*
 * Defines two named download result codes, each with an integer in its mutable code field.
 */
package com.sdk.deviceaccessoperator.download.engin.common.bean

enum class CLOUDSTORAGE_DOWNLOAD_CODE constructor( var code: Int) {

     UNKNOWN(100999),

     SUCCESS(200 );

}
