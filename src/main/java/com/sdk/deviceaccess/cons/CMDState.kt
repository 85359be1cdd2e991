/*
 * Three command states, declared in the order ready, excuting, finish.
 */
package com.sdk.deviceaccess.cons

enum class CMDState {
    ready, excuting, finish
}
