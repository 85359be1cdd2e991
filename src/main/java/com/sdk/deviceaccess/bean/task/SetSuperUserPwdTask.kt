/*
 * Task record holding a password, a credential string and a Long request time, created with
 * isOnceTask true.
 */
package com.sdk.deviceaccess.bean.task

/**
 * 设置超级密码的任务
 */
class SetSuperUserPwdTask : BaseTask(true) {
    var szPassword=""
    var szCredential=""
    var llReqTime=0L

}
