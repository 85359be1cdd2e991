package com.sdk.qrcode

/** Extra of a scan result handed to CaptureNewActivity: the scanned text's type. */
const val ScanQrCodeTypeKey = "ScanQrCodeType"
