package com.sdk.devicemanager.dao

/**
 * The type converters that DeviceManagerDataBase names. No annotation processor runs and nothing opens that
 * database, so no converter is called.
 */
class ConvList
