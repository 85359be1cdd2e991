package com.zalvolio.module.pushsdk.manager

suspend fun readTwoCombine(readState1: Int,readState2:Int): Int {

        // If either source reports 200 the result is success. Otherwise source two's code is
        // returned.
        return if (readState1 == 200|| readState2 == 200) {
            200
        } else {
            readState2
        }
}
