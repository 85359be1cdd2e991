/*
 * Declares an empty class with no fields, constructor parameters or methods.
 */
package com.zalvolio.wys_installer_device_manager

class InstallerParamHolder() {
}
