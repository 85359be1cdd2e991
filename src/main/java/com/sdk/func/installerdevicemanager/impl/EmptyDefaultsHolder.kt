/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.sdk.func.installerdevicemanager.impl

class EmptyDefaultsHolder
