/*
 * Holds only a file-private log tag constant.
 */
package com.sdk.deviceaccess.cmd.pridemex.bitstream.bean

private const val TAG = "FlutterStreamConfig"
