/*
 * Supplies Gson with the full generic type ResponseResultRpy<AppUpgradeInfo> so handleCheckUpgrade
 * can deserialize the wrapped reply.
 */
package com.beldevo.superlive2.upgrade

import com.google.gson.reflect.TypeToken
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.beldevo.superlive2.upgrade.bean.AppUpgradeInfo

class AppUpgradeInfoTypeToken : TypeToken<ResponseResultRpy<AppUpgradeInfo>>()
