package com.sdk.func.installerdevicemanager.dao

/**
 * The type converters that the installer's DeviceManagerDataBase names. No annotation processor runs and nothing
 * opens that database, so no converter is called.
 */
class DeviceDbConverter
