/*
 * Holds event search filters: a time range, a result limit, channel indexes and event names.
 */
package com.sdk.deviceaccess.devapi.request

class EventSearchIndexReq {

    constructor() {

    }

    var startTime = 0L
    var endTime = 0L
    var limit = 0
    var chlIndexList = mutableListOf<Int>()
    var eventList = mutableListOf<String>()
}
