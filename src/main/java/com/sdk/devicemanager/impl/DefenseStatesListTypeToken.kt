/*
 * Captures ResponseResultRpy<List<DefenseStates>> as a runtime type, letting Gson deserialize the
 * generic list despite erasure.
 */
package com.sdk.devicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.devicemanager.net.rpyBean.DefenseStates
import com.sdk.devicemanager.net.rpyBean.ResponseResultRpy

internal class DefenseStatesListTypeToken : TypeToken<ResponseResultRpy<List<DefenseStates>>>()
