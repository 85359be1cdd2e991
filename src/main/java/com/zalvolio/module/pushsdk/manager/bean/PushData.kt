/*
 * Turns raw 1.0 and 2.0 push payloads into one display record, PushData, whose private-setter
 * fields are filled only by the companion factories transFromPush1Data and transFromPush2Info.
 * Each factory copies and normalizes title, body, ids, device and channel names, event time and
 * images. It then keeps the source object, so later read-state changes go back to it through the
 * pushIsRead setter. For 2.0 data, handleMsgType or handleInstallerMsgType classifies the message
 * from push2Url and the event type, so both must be set before either is called. Event times are
 * held as DeviceTime and turned into display text by getPushEventTimeStr.
 */
package com.zalvolio.module.pushsdk.manager.bean

import com.google.gson.reflect.TypeToken
import com.sdk.common.datadefine.device.time.DeviceTimeFormat
import com.sdk.common.utils.GsonUtils
import com.zalvolio.module.pushsdk.manager.utils.GUid
import app.media2.MediaHelper
import datetime.DateFormats
import time.DeviceTime
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.ParseException
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.TimeZone

/**
 *  @Description 内部使用的推送数据
 */

open class PushData {

      /**
       * Fields with private setters change only inside this class, so on a bare PushData() they
       * keep the defaults shown.
       */
      var pushTitle: String = ""
            private set
      var pushBody: String = ""
            private set
      var pushImgUrl: String = ""
            private set
      var pushImages: List<PushImage> = ArrayList()
            private set
      var pushMsgId: String = ""
            private set
      /**
       * Setting this also copies the flag into the kept source: readStatus 1 or 0 on the 2.0 info
       * when validPush2 holds, else isRead on the 1.0 info. Both factories attach the source only
       * after assigning this, so the initial value is not written back.
       */
      var pushIsRead: Boolean = false
            set(value) {
                  field = value
                  if (validPush2()) {
                        originalPush2Info?.readStatus = if (field) 1 else 0
                  } else {
                        originalPush1Info?.isRead = field
                  }
            }
      var pushDevSn: String = ""
            private set
      var pushDevName: String = ""
            private set
      var pushChannelName: String = ""
            private set
      var pushChannelIndex: Int = 0 //通道实际索引
            private set
      var pushChannelId: String = ""
            private set
      var pushEventId: String = ""
            private set
      var pushEventName: String = ""
            private set
      var pushEventSourceName: String = ""
            private set
      /**
       * Holds either a DEV-tagged value or plain seconds, depending on which parse path built it,
       * and getPushEventTimeStr depends on that tag.
       */
      var pushEventTime: DeviceTime = DeviceTime(0)//此处获取到的是设备时间
            private set
      var pushEventTimeStr: String = ""//用于显示的时间
            private set
      /**
       * Public setter; handleMsgType reads it, so change it before reclassifying a 2.0 message.
       */
      var pushEventType: String = ""
      var pushTransDataMessage: Boolean = false
            private set
      var pushExtension: String = ""
            private set
      var pushPriority: Int = 1
            private set
      var pushViewType: Int = 8193//消息页面类型
            private set
      /**
       * Kept so that pushIsRead can write back; a factory sets only the source matching its
       * version, and the other stays null.
       */
      var originalPush1Info: Push1Info? = null
            private set
      var originalPush2Info: Push2Info? = null
            private set
      //消息类型 2:平台推送消息 3:系统消息 1:设备消息
      var pushMsgType: Int = 1
      /**
       * handleMsgType and handleInstallerMsgType branch on this value, and "/fake/service/query"
       * (the factory default) makes them take the caller's msgType as is.
       */
      var push2Url: String = ""//消息用到的接口地址
      /**
       * Defaults to 2.0, so validPush2 also needs originalPush2Info to be non-null before the read
       * flag goes to the 2.0 source.
       */
      var pushVer: Int = PushVer.PUSH_VER_2//消息的版本 1：1.0推送 2：2.0推送
            private set
      var pushStatus: Int = 0
      //myRing
      var ringResult: Int = 0 //ring推送回调结果
      var systemMsgInfo: SystemMsgInfo? = null
      var startTime: String = ""
      var endTime: String = ""
      var siteId: String = ""
      var siteName: String = ""
      var siteOwner: String = ""
      var imageAiContent: String = ""

      /**
       * True only for a 2.0 record that holds its source; a 1.0 record fails on the version, and a
       * fresh PushData fails on the null source.
       */
      private fun validPush2(): Boolean {
            return pushVer == PushVer.PUSH_VER_2 && originalPush2Info != null
      }

      var pushType: Int = 1

      /**
       * Reads push2Url and pushEventType, so both must be set first, as transFromPush2Info does.
       * Example: url "/device/event" with event type "ac_video_talk" gives 2, with any other type
       * it gives 1, and an unknown url gives 1. Only a result of 3 builds systemMsgInfo from
       * push2Info.
       */
      fun handleMsgType(msgType: Int, push2Info: Push2Info) {
            if (push2Url == "/fake/service/query") {
                  pushMsgType = msgType
            } else {
                  pushMsgType = when (push2Url) {
                        "/message/publish", "/message/bus/publish" -> {
                              3
                        }
                        "/device/event", "/device/bind#response" -> {
                              //ac_video_talk是双向对讲
                              if (pushEventType == "DoorbellVideoTalkInvite" || pushEventType == "ac_video_talk") {
                                    2
                              } else {
                                    1
                              }
                        }
                        else -> {
                              1
                        }
                  }
            }

            if (pushMsgType == 3) {
                  systemMsgInfo = push2Info.transform2SystemMsgInfo()
            }

      }


      /**
       * Unlike handleMsgType, the publish urls give 3 only when push2Info.type is 2 and otherwise
       * 1. The device event and bind urls always give 2 whatever the event type, and systemMsgInfo
       * is rebuilt for every outcome, not just 3.
       */
      fun handleInstallerMsgType(msgType: Int, push2Info: Push2Info) {

            if (push2Url == "/fake/service/query") {
                  pushMsgType = msgType
            } else {
                  pushMsgType = when (push2Url) {
                        "/message/publish", "/message/bus/publish" -> {
                              when {
                                    //SysMsg 系统消息
                                    push2Info.type == 2 -> {
                                          3
                                    }
                                    //EventMsg
                                    else -> {
                                          1
                                    }
                              }
                        }
                        "/device/event", "/device/bind#response" -> {
                              2
                        }
                        else -> {
                              1
                        }
                  }
            }

            systemMsgInfo = push2Info.transform2SystemMsgInfo()
      }


      /**
       * Prints the image count instead of the list, plus the source ids of both versions; a source
       * that is not set prints as null.
       */
      override fun toString(): String {
            val builder: StringBuilder = StringBuilder("PushData(")
                  .append("pushTitle='").append(this.pushTitle).append("', ")
                  .append("pushBody='").append(this.pushBody).append("', ")
                  .append("pushImgUrl='").append(this.pushImgUrl).append("', ")
                  .append("pushImgListSize='").append(this.pushImages.size).append("',")
            builder.append(
                  "pushMsgId='${this.pushMsgId}', " +
                          "pushIsRead=${this.pushIsRead}, " +
                          "pushDevSn='${this.pushDevSn}', " +
                          "pushDevName='${this.pushDevName}', " +
                          "pushChannelName='${this.pushChannelName}', " +
                          "pushChannelIndex='${this.pushChannelIndex}', " +
                          "pushEventName='${this.pushEventName}', " +
                          "pushEventType='${this.pushEventType}', " +
                          "pushEventSourceName='${this.pushEventSourceName}', " +
                          "pushEventTime='${this.pushEventTime}', " +
                          "pushEventTimeStr='${this.pushEventTimeStr}', " +
                          "pushEventId='${this.pushEventId}', " +
                          "pushExtension='${this.pushExtension}',"
            )
            builder.append("push2Url='").append(this.push2Url).append("', ")
                  .append("pushVer='").append(this.pushVer).append("',")
                  .append("push1Id:='").append(this.originalPush1Info?.msgId).append(",")
                  .append("push2Id:='").append(this.originalPush2Info?.id).append("')")
            return builder.toString()
      }

      companion object {

            const val Install_Package_Name = "com.app.superlivepartner"

            const val PUSH_MESSAGE_TIME_FORMAT_ALL = "yyyy/MM/dd HH:mm:ss"
            const val PUSH_MESSAGE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"

            /**原图 URL
             *
             */
            const val IMAGE_TYPE_ORIGINAL = "20"

            /**
             * 大图
             */
            const val IMAGE_TYPE_TARGET = "21"

            /**
             * M+细节小图
             */
            const val IMAGE_TYPE_COMPARISON = "22"

            /**
             * M+蒙版子图
             */
            const val IMAGE_TYPE_SUB_ORIGINAL = "23"

            /**
             * Display order used by orderPushImgList; images whose dataType is not listed here are
             * dropped.
             */
            private val imageListOrder = arrayListOf(IMAGE_TYPE_TARGET, IMAGE_TYPE_COMPARISON, IMAGE_TYPE_SUB_ORIGINAL, IMAGE_TYPE_ORIGINAL)
            /**
             * Event subtypes for which the body shows the device name alone, matched in
             * getPush1Body and getPush2Body.
             */
            private val onlyDevEvent1 = arrayOf(
                  "noDisk",
                  "networkBreak",
                  "ipConflict"
            )
            private val onlyDevEvent2 = arrayOf(
                  "sys_abn_ipConflict",
                  "sys_disk_none",
                  "sys_abn_netDisconnect"
            )

            /**
             * Matches when an entry appears in pushMsgSubType or the subtype appears in an entry,
             * case ignored; an empty subtype is contained in every entry and so also matches.
             * Example: device "Cam", channel "Door" and subtype "NoDisk" give "Cam", while subtype
             * "motion" gives "Cam - Door".
             */
            private fun getPush1Body(push1Info: Push1Info): String {
                  var result = ""
                  val isOnlyDevEvent1 = onlyDevEvent1.firstOrNull { push1Info.pushMsgSubType.contains(it, true) || it.contains(push1Info.pushMsgSubType, true) } != null
                  result = if (isOnlyDevEvent1 || push1Info.channelName.isEmpty()) {
                        push1Info.devName ?: ""
                  } else {
                        (push1Info.devName ?: "") + " - " + push1Info.channelName
                  }
                  return result
            }

            /**
             * Builds a 1.0 record. The id is pdId when present, else it is derived from msgId by
             * transPushMsgId, and it also serves as pushEventId. pushEventTimeStr must be set
             * after pushEventTime because it is computed from it.
             */
            @JvmStatic
            fun transFromPush1Data(push1Info: Push1Info): PushData {
                  val pushData = PushData()
                  //1.0推送
                  pushData.pushTitle = push1Info.pushMsgDes.orEmpty().ifEmpty { "pushTitle1.0" }
                  pushData.pushBody = getPush1Body(push1Info)
                  pushData.pushImages = ArrayList()
                  pushData.pushImgUrl = ""
                  pushData.pushMsgId = push1Info.pdId.ifEmpty { transPushMsgId(push1Info.msgId) }
                  pushData.pushIsRead = push1Info.isRead
                  pushData.pushDevSn = push1Info.devMD5SN.orEmpty()
                  pushData.pushDevName = push1Info.devName.orEmpty()
                  pushData.pushChannelName = push1Info.channelName.orEmpty()
                  pushData.pushChannelIndex = push1Info.channelIndex
                  pushData.pushChannelId = push1Info.channelID.orEmpty()
                  pushData.pushEventId = pushData.pushMsgId
                  pushData.pushEventName = push1Info.pushMsgDes.orEmpty()
                  pushData.pushEventType = push1Info.pushMsgSubType.orEmpty()
                  // Falls back to the device name when the channel name is empty.
                  pushData.pushEventSourceName = push1Info.channelName.orEmpty().ifEmpty { push1Info.devName.orEmpty() }
                  pushData.pushEventTime = getPush1EventTime(push1Info)
                  pushData.pushEventTimeStr = getPushEventTimeStr(pushData.pushEventTime)
                  pushData.pushTransDataMessage = false
                  pushData.pushExtension = push1Info.transData
                  pushData.push2Url = ""
                  pushData.pushVer = PushVer.PUSH_VER_1
                  pushData.originalPush1Info = push1Info
                  //将push1Info的pdId修正为正确的id
                  pushData.originalPush1Info?.pdId = pushData.pushMsgId
                  return pushData
            }

            /**
             * A device time text takes the DEV path, parsed in the phone's zone and shifted by the
             * current offset; without it, pushMsgTime is parsed as UTC and stored as plain
             * seconds.
             */
            private fun getPush1EventTime(push1Info: Push1Info): DeviceTime {
                  val eventTime: DeviceTime
                  if (push1Info.pushMsgDevTime.isNotEmpty()) {
                        val df: DateFormat = DateFormats.localDateFormat()
                        var ts: Long = -1
                        ts = try {
                              df.parse(push1Info.pushMsgDevTime).time
                        } catch (e: ParseException) {
                              e.printStackTrace()
                              -1
                        }
                        // A failed parse leaves -1 ms, and Long division truncates toward zero, so
                        // this becomes 0 and the result is the offset alone.
                        ts /= 1000
                        // Example at +08:00: the offset is 28800, so a parsed epoch t is stored as
                        // t + 28800, the device's wall clock read as if it were UTC.
                        val zoneId: ZoneOffset = ZonedDateTime.now().offset
                        eventTime = DeviceTime(ts + zoneId.totalSeconds, DeviceTimeFormat.DEV)
                  } else {
                        val createTimeStr: String = push1Info.pushMsgTime.orEmpty()
                        val df: DateFormat = DateFormats.utcDateFormat()
                        // Makes the parse independent of whatever zone the returned format
                        // carries; a failed parse ends as DeviceTime(0).
                        df.timeZone = TimeZone.getTimeZone("UTC")
                        var ts: Long = -1
                        ts = try {
                              df.parse(createTimeStr).time
                        } catch (e: ParseException) {
                              e.printStackTrace()
                              -1
                        }
                        ts /= 1000
                        eventTime = DeviceTime(ts)
                  }
                  return eventTime
            }


            /**
             * Builds a 2.0 record. The title falls back from eventName to title to a fixed text,
             * and the body falls back from getPush2Body to content.
             */
            @JvmStatic
            fun transFromPush2Info(push2Info: Push2Info, msgUrl: String = "/fake/service/query", msgType: Int = 1): PushData {
                  val pushData = PushData()

                  //2.0推送
                  pushData.pushTitle = push2Info.eventName.orEmpty().ifEmpty { push2Info.title.ifEmpty { "pushTitle2.0" } } //2.0 标题显示事件名称
                  pushData.pushBody = getPush2Body(push2Info).ifEmpty { push2Info.content }
                  pushData.pushImages = orderPushImgList(push2Info.images ?: ArrayList())
                  // Prefers the first image with pushFlag in the ordered list, then the first
                  // image, then an empty string.
                  pushData.pushImgUrl = pushData.pushImages.firstOrNull { it.pushFlag }?.imgUrl ?: (pushData.pushImages.firstOrNull()?.imgUrl ?: "")
                  pushData.pushMsgId = push2Info.id
                  pushData.pushIsRead = push2Info.readStatus == 1
                  pushData.pushStatus = push2Info.status
                  // ringResult is read from the extension JSON, with a null extension parsed as an
                  // empty string; a null parse result gives 0.
                  val type: Type = object : TypeToken<RingResult>() {}.type
                  val ringResult: RingResult? = GsonUtils.gson.fromJson(push2Info.extension ?: "", type)
                  pushData.ringResult = ringResult?.ringResult ?: 0
                  pushData.pushDevSn = push2Info.sn.orEmpty()
                  pushData.pushDevName = push2Info.devName.orEmpty()
                  pushData.pushChannelName = push2Info.eventSourceName.orEmpty()
                  pushData.pushChannelIndex = push2Info.chlIndex
                  pushData.pushChannelId = ""
                  pushData.pushEventId = push2Info.eventId.orEmpty()
                  pushData.pushEventName = push2Info.eventName.orEmpty()
                  pushData.pushEventType = push2Info.eventType.orEmpty()
                  // Falls back to pushDevName when the event source name is empty.
                  pushData.pushEventSourceName = push2Info.eventSourceName.orEmpty().ifEmpty { push2Info.pushDevName.orEmpty() }
                  pushData.startTime = push2Info.startTime.toString()
                  pushData.endTime = push2Info.endTime.toString()
                  pushData.pushEventTime = getPush2EventTime(push2Info)
                  pushData.pushEventTimeStr = getPushEventTimeStr(pushData.pushEventTime)
                  pushData.pushTransDataMessage = push2Info.pushDataMessage
                  pushData.pushExtension = push2Info.extension.orEmpty()
                  pushData.pushVer = PushVer.PUSH_VER_2
                  pushData.push2Url = msgUrl
                  pushData.imageAiContent = push2Info.aiImageTitle.orEmpty()
                  // Runs after push2Url and pushEventType are set, since it reads both.
                  pushData.handleMsgType(msgType, push2Info)
                  // Attached after pushIsRead was assigned, so building the record does not write
                  // the read flag back into push2Info.
                  pushData.originalPush2Info = push2Info
                  pushData.siteId=push2Info.siteId
                  pushData.siteName=push2Info.siteName
                  pushData.siteOwner=push2Info.siteOwner

                  return pushData
            }

            /**
             * Applies the same device-only rule as getPush1Body to eventType and eventSourceName,
             * then appends a non-empty siteName after a space. Example: device "Cam", source
             * "Door" and site "Home" give "Cam - Door Home", and with eventType "sys_disk_none"
             * they give "Cam Home".
             */
            private fun getPush2Body(push2Info: Push2Info): String {
                  var result = ""
                  val isOnlyDevEvent2 = onlyDevEvent2.firstOrNull { push2Info.eventType.contains(it, true) || it.contains(push2Info.eventType, true) } != null
                  result = if (isOnlyDevEvent2 || push2Info.eventSourceName.isEmpty()) {
                        push2Info.devName ?: ""
                  } else {
                        (push2Info.devName ?: "") + " - " + push2Info.eventSourceName
                  }

                  if (push2Info.siteName.isNotEmpty()) {
                        result += " ${push2Info.siteName}"
                  }

                  return result
            }

            /**
             * With devEventTime present it uses the same DEV conversion as getPush1EventTime,
             * including the offset-only result on a parse failure; otherwise the value stays in
             * plain seconds.
             */
            private fun getPush2EventTime(push2Info: Push2Info): DeviceTime {
                  // 如果devEventTime可用，则使用他，否则就用push2Info的改字段
                  val eventTime = if (!push2Info.devEventTime.isNullOrEmpty()) {
                        val df: DateFormat = DateFormats.localDateFormat()
                        var ts: Long = -1
                        ts = try {
                              df.parse(push2Info.devEventTime).time
                        } catch (e: ParseException) {
                              e.printStackTrace()
                              -1
                        }
                        ts /= 1000
                        val zoneId: ZoneOffset = ZonedDateTime.now().offset
                        DeviceTime(ts + zoneId.totalSeconds, DeviceTimeFormat.DEV)
                  } else {
                        //取最大时间，时间单位秒
                        val ts = MediaHelper.maxLong(push2Info.eventTime, push2Info.startTime)
                        DeviceTime(ts)
                  }
                  return eventTime
            }

            /**
             * Example at +08:00: a DEV value of t + 28800 becomes t again and prints the device's
             * wall-clock text in the phone's zone, while a non-DEV value is printed from its
             * seconds directly. The shift here and the one in the parsers both use the current
             * offset, so they cancel only while that offset is unchanged.
             */
            fun getPushEventTimeStr(pushEventTime: DeviceTime): String {
                  // A DEV time holds the device's wall-clock seconds as if they were UTC, so the
                  // current offset is taken off before formatting in the phone's zone.
                  val offset = if (pushEventTime.format === DeviceTimeFormat.DEV) ZonedDateTime.now().offset.totalSeconds.toLong() else 0L
                  return DateFormats.localDateFormat().format(java.util.Date((pushEventTime.timeSecond - offset) * 1000))
            }

            /**
             * Groups images by dataType in imageListOrder and keeps input order within a group.
             * Example: types 20, 21, 99, 22 come out as 21, 22, 20, with 99 dropped.
             */
            private fun orderPushImgList(list: List<PushImage>): List<PushImage> {
                  if (list.isEmpty()) {
                        return ArrayList()
                  }

                  val result = ArrayList<PushImage>()
                  for (imageType in imageListOrder) {
                        result.addAll(list.filter { it.dataType == imageType })
                  }

                  return result
            }


            /**
             * Ids that already contain a dash are kept. Others go through GUid.parse and are
             * reformatted, and when parsing yields null a value from GUid.randomGuid() is
             * formatted instead.
             */
            private fun transPushMsgId(msgId: String): String {
                  return if (msgId.contains("-")) {
                        msgId
                  } else {
                        (GUid.parse(msgId) ?: GUid.randomGuid()).format()
                  }
            }

      }

}
