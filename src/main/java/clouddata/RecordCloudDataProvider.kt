package clouddata

import com.sdk.deviceaccessoperator.deviceCloud.business.section.WysCloudStorageSectionHandler

/** The cloud record data cached per device, channel and day, under the name the start tasks clear it by. */
typealias RecordCloudDataProvider = WysCloudStorageSectionHandler
