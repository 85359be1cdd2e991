/*
 * Pairs the ADD and DEL operators with integer type codes 1 and 2.
 */
package com.zalvolio.module.pushsdk.manager.bean

enum class BlockOperator(val type: Int) {
    ADD(1),
    DEL(2);
}
