/*
 * Runs at section end, moving the handler to the next event after the current section and
 * reporting whether it found one.
 */
package com.sdk.deviceaccessoperator.deviceCloud.business

class SectionEndLookupCallback(
    private val handler: CloudStorageBusinessHandler,
    private val onSectionEnd: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(data: Boolean) {
        //查找下一个事件
        val nextEvent = handler.section?.let {
            handler.findNextEvent(it.sectionName)
        }
        if (nextEvent != null) {
            //设置为下个事件
            handler.storageId = nextEvent.storageId
            handler.section = nextEvent.section
            onSectionEnd.invoke(true)
        } else {
            onSectionEnd.invoke(false)
        }
    }
}
