package com.sdk.qrcode

/** Extras of a scan result handed to CaptureNewActivity: the scanned text and its type. */
const val ScanResultKey = "ScanResult"
const val ScanQrCodeTypeKey = "ScanQrCodeType"
