package com.zalvolio.module.pushsdk.manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.zip

suspend fun collectAllSelectedRead(
    read2Flow: Flow<Int>,
    read1Flow: Flow<Int>,
    result: (Int) -> Unit
) {
    // Succeeds if either side succeeded, otherwise reports the remote code.
    read2Flow.zip(read1Flow) { code2, code1 ->
        if (code2 == 200 || code1 == 200) 200 else code2
    }.collect {
        // zip stops at the shorter flow, so result runs once per pair of codes.
        result(it)
    }
}
