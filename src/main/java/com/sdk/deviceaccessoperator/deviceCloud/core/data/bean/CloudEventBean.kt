/*
 * Holds an event's id and storage id with its cloud section, and builds a one-line debug summary
 * of the section's recording times and name.
 */
package com.sdk.deviceaccessoperator.deviceCloud.core.data.bean

data class CloudEventBean(
    val eventId: String,
    val storageId: String,
    val section: CloudSectionBean
) {
    // get the common params for debug.
    val simpleDesc: String
        get() = "{startRecDevTime = ${section.startRecDevTime}, " +
            "endRecDevTime = ${section.endRecDevTime}, startRecUtcTime = ${section.startRecUtcTime}, sectionName = ${section.sectionName}}"
}
