/*
 * Defines fixed-size binary records for a camera command protocol, along with the table of command
 * codes they carry. A caller fills a record's public fields and calls serialize, which returns
 * exactly GetStructSize() bytes. Integer fields pass through ByteOrderUtil before writing, and
 * byte arrays are copied raw. The deserialize companions go the other way: they skip iReadBefore
 * bytes of a buffer and read fields in wire order. GetStructSize lets a caller step through a
 * buffer holding several records. For example, an IPCCmdStruct placed right after an IPCDataHead
 * starts at offset 8 and ends at 24.
 */
package com.zalvolio.searchdevice.distribute_wifi

import com.zalvolio.searchdevice.internal.ByteOrderUtil
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException

/**
 * Only a namespace: it has no state of its own. Its nested classes are not inner, so each one is
 * created without an outer instance.
 */
class ServerIPCameraHeader {

    /**
     * Eight-byte record made of two ints, in the order headFlag then iLen.
     */
    class IPCDataHead {
        var headFlag: Int = 0
        /**
         * Stored exactly as bytes2int returns it. Nothing in this file compares it with the size
         * of any buffer.
         */
        var iLen: Int = 0

        @Throws(IOException::class)
        fun serialize(): ByteArray {
            // Every call builds fresh streams and a fresh ByteOrderUtil, so no state carries over
            // between calls except the object's own fields.
            val byteOut = ByteArrayOutputStream()
            val out = DataOutputStream(byteOut)
            val util = ByteOrderUtil()
            // Each field is converted by ntohl only for the written value, so the object keeps
            // its values. writeInt then writes the four bytes high-order first.
            out.writeInt(util.ntohl(headFlag))
            out.writeInt(util.ntohl(iLen))
            // Closing a ByteArrayOutputStream has no effect, and DataOutputStream writes straight
            // through without a buffer. toByteArray after both closes therefore still returns all
            // 8 bytes.
            byteOut.close()
            out.close()
            return byteOut.toByteArray()
        }

        companion object {
            /**
             * 获取 本结构体的 总长度
             */
            fun GetStructSize(): Int {
                // 4 bytes for headFlag plus 4 for iLen, which matches the length serialize
                // produces.
                return 8
            }

            /**
             * 反序列化
             * @param data 要解析的内容
             * @param  iReadBefore 前面要跳过的字节数
             * @return 返回的对象
             */
            fun deserialize(data: ByteArray?, iReadBefore: Int): IPCDataHead {
                // The stream starts at index 0 of data and can deliver data.size bytes. A null
                // data throws NullPointerException when the stream is constructed.
                val byteIn = ByteArrayInputStream(data)
                val `in` = DataInputStream(byteIn)
                val ipcDataHead = IPCDataHead()
                val util = ByteOrderUtil()
                // Skips by reading the first iReadBefore bytes back into data itself, starting at
                // index 0, so each byte lands on its own position and the contents do not change.
                // A count of 0 reads nothing. A negative count, or one larger than data.size,
                // throws IndexOutOfBoundsException from read's bounds check.
                `in`.read(data, 0, iReadBefore) //跳过前面
                //headFlag 4个字节
                val tmpArr = ByteArray(4)
                // tmpArr is reused for both fields, so bytes2int has to consume it before the next
                // read overwrites it. Example with iReadBefore 0: headFlag comes from bytes 0–3
                // and iLen from bytes 4–7. With iReadBefore 8, they come from bytes 8–11 and
                // 12–15.
                `in`.read(tmpArr, 0, 4)
                ipcDataHead.headFlag = util.bytes2int(tmpArr)
                //iLen 4个字节
                `in`.read(tmpArr, 0, 4)
                ipcDataHead.iLen = util.bytes2int(tmpArr)
                // No resources are held here: both streams only wrap an in-memory array.
                byteIn.close()
                `in`.close()
                return ipcDataHead
            }

        }

    }

    /**
     * Sixteen-byte record of four ints, written and read in the order cmdType, cmdID, cmdVer,
     * dataLen.
     */
    class IPCCmdStruct {
        var cmdType: Int = 0
        /**
         * Holds a code such as those in IPC_NetProtoCol. Any int is accepted; nothing here checks
         * it against that table.
         */
        var cmdID: Int = 0
        var cmdVer: Int = 0
        /**
         * Not tied to any payload inside this file. Whatever the caller sets is written unchanged
         * apart from the ntohl step.
         */
        var dataLen: Int = 0

        @Throws(IOException::class)
        fun serialize(): ByteArray {
            val byteOut = ByteArrayOutputStream()
            val out = DataOutputStream(byteOut)

            val util = ByteOrderUtil()

            // As in IPCDataHead, each field is converted by ntohl only for the written value.
            out.writeInt(util.ntohl(cmdType))

            out.writeInt(util.ntohl(cmdID))

            out.writeInt(util.ntohl(cmdVer))

            out.writeInt(util.ntohl(dataLen))
            byteOut.close()
            out.close()
            return byteOut.toByteArray()
        }

        companion object {
            /**
             * 获取 本结构体的 总长度
             */
            fun GetStructSize(): Int {
                // Four ints of 4 bytes each, which matches serialize's output length.
                return 16
            }

            /**
             * 反序列化
             * @param data 要解析的内容
             * @param iReadBefore 前面要跳过的字节数
             * @return 返回的对象
             */
            fun deserialize(data: ByteArray?, iReadBefore: Int): IPCCmdStruct {
                // Null data fails here with NullPointerException, as in IPCDataHead.deserialize.
                val byteIn = ByteArrayInputStream(data)
                val `in` = DataInputStream(byteIn)
                val util = ByteOrderUtil()
                val ipcCmdStruct = IPCCmdStruct()
                // Same self-copying skip as IPCDataHead. Example: iReadBefore 8 places cmdType at
                // bytes 8–11, cmdID at 12–15, cmdVer at 16–19 and dataLen at 20–23, so data needs
                // 24 bytes to fill every field.
                `in`.read(data, 0, iReadBefore) //跳过前面
                val tmpArr = ByteArray(4)

                //cmdType
                `in`.read(tmpArr, 0, 4)
                // bytes2int decides the byte order used to assemble the int. Each field is taken
                // from tmpArr right after its read, before the buffer is reused.
                ipcCmdStruct.cmdType = util.bytes2int(tmpArr)

                //cmdID
                `in`.read(tmpArr, 0, 4)
                ipcCmdStruct.cmdID = util.bytes2int(tmpArr)

                //cmdVer
                `in`.read(tmpArr, 0, 4)
                ipcCmdStruct.cmdVer = util.bytes2int(tmpArr)

                //dataLen
                `in`.read(tmpArr, 0, 4)
                // Last field, so after this line the stream has consumed iReadBefore + 16 bytes.
                ipcCmdStruct.dataLen = util.bytes2int(tmpArr)
                byteIn.close()
                `in`.close()
                return ipcCmdStruct
            }
        }

    }

    /**
     * Sixty-eight-byte record: one int length followed by a fixed 64-byte buffer.
     */
    class NetActiveDevice {
        /**
         * Written independently of passWord's contents. Nothing here keeps it within 64 or makes
         * it match the number of meaningful bytes.
         */
        var pwdLen = 0
        /**
         * Exactly 64 bytes are always written from this array. If it is replaced by a shorter
         * array, serialize throws IndexOutOfBoundsException. If it is replaced by a longer one,
         * only the first 64 bytes are sent.
         */
        var passWord = ByteArray(64)

        @Throws(IOException::class)
        fun serialize(): ByteArray {

            val byteOut = ByteArrayOutputStream()
            val out = DataOutputStream(byteOut)
            val util = ByteOrderUtil()
            // pwdLen is converted only for the written value, as in the other serialize methods.
            out.writeInt(util.ntohl(pwdLen))
            // The raw bytes follow the 4-byte length directly, with no terminator or padding added
            // beyond what the array already holds.
            out.write(passWord, 0, 64)

            byteOut.close()
            out.close()
            return byteOut.toByteArray()
        }

        companion object {
            /**
             * 获取 本结构体的 总长度
             */
            fun GetStructSize(): Int {
                // 4 for pwdLen plus 64 for passWord.
                return 68
            }
        }
    }

    /**
     * Record made only of byte arrays, so serialize applies no byte-order conversion. The output
     * is the three arrays concatenated, 192 bytes in all.
     */
    class ScanSetNetInfo {
        var szSSID = ByteArray(32)
        var szPass = ByteArray(32)
        /**
         * Sent as-is. A fresh ByteArray starts filled with zeros, so these 128 bytes stay zero
         * unless a caller fills them.
         */
        var noused = ByteArray(128)

        @Throws(IOException::class)
        fun serialize(): ByteArray {
            val byteOut = ByteArrayOutputStream()
            val out = DataOutputStream(byteOut)
            // Each write needs its array to hold at least the written length. Setting szSSID to a
            // 10-byte array, for example, throws IndexOutOfBoundsException.
            out.write(szSSID, 0, 32)
            out.write(szPass, 0, 32)
            out.write(noused, 0, 128)

            byteOut.close()
            out.close()
            return byteOut.toByteArray()
        }

        companion object {
            /**
             * 获取 本结构体的 总长度
             */
            fun GetStructSize(): Int {
                // 32 for szSSID plus 32 for szPass plus 128 for noused.
                return 192
            }
        }
    }


    /**
     * IPC登录结构体
     */
    class IPCLoginStruct {
        /**
         * The first 4 bytes on the wire, converted through ntohl in serialize.
         */
        var connectType = 0 //int 4
        var userName = ByteArray(32)
        var password = ByteArray(32)
        /**
         * Twenty-eight bytes wide, unlike the 32 used for userName and password. Offsets after it
         * depend on this width.
         */
        var computerName = ByteArray(28)
        /**
         * Eight raw bytes copied without interpretation. The layout inside them is set by whoever
         * fills the array.
         */
        var IP = ByteArray(8)
        var MAC = ByteArray(6)
        /**
         * Two bytes that bring the MAC field to 8 bytes, so netprotocolver starts at offset 112.
         */
        var resv = ByteArray(2)
        /**
         * The last 4 bytes of the record, at offsets 112–115.
         */
        var netprotocolver = 0 //int 4

        @Throws(IOException::class)
        fun serialize(): ByteArray {

            val byteOut = ByteArrayOutputStream()
            val out = DataOutputStream(byteOut)

            val util = ByteOrderUtil()
            //connectType 4
            // Only connectType and netprotocolver pass through ntohl. The byte arrays are copied
            // exactly as the caller filled them. Each array must hold at least the length written
            // for it below, or write throws.
            out.writeInt(util.ntohl(connectType))

            //userName 32
            out.write(userName, 0, 32)

            //password 32
            out.write(password, 0, 32)

            //computerName 28
            out.write(computerName, 0, 28)

            //IP 8
            out.write(IP, 0, 8)

            //MAC 6
            out.write(MAC, 0, 6)

            //resv 2
            out.write(resv, 0, 2)

            //netprotocolver 4
            out.writeInt(util.ntohl(netprotocolver))

            // As in the other serialize methods, closing first does not lose data. The returned
            // array holds all 116 bytes.
            byteOut.close()
            out.close()
            return byteOut.toByteArray()

        }

        companion object {
            /**
             * 获取 本结构体的 总长度
             */
            fun GetStructSize(): Int {
                // 4 + 32 + 32 + 28 + 8 + 6 + 2 + 4 = 116.
                return 116
            }
        }
    }

    /**
     * Record that is only read, never written: it has deserialize but no serialize. It is 160
     * bytes long.
     */
    class CustomerInfo {
        var szProduct = ByteArray(24)
        var szCustomer = ByteArray(24)
        var szProductType = ByteArray(16)
        /**
         * The declaration order of these three bytes differs from the wire order. deserialize
         * reads ucLanguage first, then defaultInputNorm, then pwdLevel.
         */
        var defaultInputNorm: Byte = 0 //char类型的 占用一个字节
        var pwdLevel: Byte = 0 //char类型的 占用一个字节
        var ucLanguage: Byte = 0
        var customerAdministrator = ByteArray(20)
        /**
         * Trailing 73 bytes that make the parsed total 160. They are read into the object but
         * nothing else uses them.
         */
        var noused = ByteArray(73)

        companion object {
            /**
             * 获取 本结构体的 总长度
             */
            fun GetStructSize(): Int {
                // 24 + 24 + 16 + 1 + 1 + 1 + 20 + 73 = 160.
                return 160
            }

            /**
             * 反序列化
             * @param data 要解析的内容
             * @param iReadBefore 前面要跳过的字节数
             */
            fun deserialize(data: ByteArray?, iReadBefore: Int): CustomerInfo {
                // Null data throws NullPointerException here. These streams are never closed,
                // which holds nothing open because they wrap an in-memory array.
                val byteIn = ByteArrayInputStream(data)
                val `in` = DataInputStream(byteIn)
                val customerInfo = CustomerInfo()
                // Same self-copying skip as the other deserialize methods. Each array read below
                // fills as many bytes as remain, up to its size.
                `in`.read(data, 0, iReadBefore) //跳过前面
                //szProduct 24个字节
                `in`.read(customerInfo.szProduct, 0, customerInfo.szProduct.size)
                //szCustomer 24个字节
                `in`.read(customerInfo.szCustomer, 0, customerInfo.szCustomer.size)
                //szProductType 16个字节
                `in`.read(customerInfo.szProductType, 0, customerInfo.szProductType.size)
                //ucLanguage 1个字节
                customerInfo.ucLanguage = `in`.readByte()
                //defaultInputNorm 1个字节
                customerInfo.defaultInputNorm = `in`.readByte()

                //pwdLevel 1个字节
                customerInfo.pwdLevel = `in`.readByte()
                //customerAdministrator 20个字节
                `in`.read(customerInfo.customerAdministrator, 0, customerInfo.customerAdministrator.size)
                // Offsets with iReadBefore 0: szProduct 0–23, szCustomer 24–47, szProductType
                // 48–63, ucLanguage 64, defaultInputNorm 65, pwdLevel 66, customerAdministrator
                // 67–86, noused 87–159. The three readByte calls throw EOFException if the data
                // ends before them, unlike the array reads.
                `in`.read(customerInfo.noused, 0, customerInfo.noused.size)
                return customerInfo
            }
        }
    }

    /**
     * Command codes grouped by base numbers spaced 0x100 apart. A request usually equals its base
     * plus a small index, and many replies add 0x1000000. Example: CMD_BASENUM_LOGIN 0x100 + 1 =
     * CMD_REQUEST_LOGIN 0x101, and + 0x1000000 = CMD_REPLY_LONGIN_SUCC 0x1000101. These are const
     * vals, so callers inline them at compile time, and changing a value needs those callers
     * recompiled.
     */
    object IPC_NetProtoCol {

        /**
         * IPC 2.0网络协议的命令定义
         */
        const val CMD_BASENUM_LOGIN = 0x100
        const val CMD_BASENUM_CTRL = 0x200
        const val CMD_BASENUM_CHNN_CTRL = 0x300
        const val CMD_BASENUM_CFG = 0x400
        const val CMD_BASENUM_DATA = 0x500
        const val CMD_BASENUM_TALK = 0x700
        const val CMD_BASENUM_SYSTEM_UPDATE = 0x800
        /**
         * 0x1000 equals 16 × 0x100. The smart and VFD bases sit above the 0x100-step series, so a
         * single byte above 0xff is not enough to tell them apart.
         */
        const val CMD_BASENUM_SMART_SUBSCRIBE = 0x1000
        const val CMD_BASENUM_UPDATE = 0xa00
        const val CMD_BASENUM_SD_RECORD = 0x900
        const val CMD_BASENUM_PTZ = 0x600
        const val CMD_BASENUM_UPLOAD = 0xf00
        const val CMD_BASENUM_ALARM_CONTROL = 0xb00
        const val CMD_BASENUM_REQUEST_VFD_MATCH = 0x2000
        /**
         * IPC主动请求命令 0x1000000
         */
        const val CMD_HTTP_REQUEST = 0x1010d00 // HTTP请求

        /**
         * SCM回应
         */
        const val CMD_HTTP_REPLY = 0x1010d01

        /**
         * 回复命令
         */
        // 回复命令基数  0x1000000
        const val CMD_BASENUM_REPLY_LOGIN = 0x1000100
        /**
         * 0x1000000 + CMD_BASENUM_TALK 0x700. The name keeps its doubled Y, and references must
         * use that exact spelling.
         */
        const val CMD_BASENUM_REPLYY_TALK = 0x1000700
        const val CMD_BASENUM_REPLY_CTRL = 0x1000200
        const val CMD_BASENUM_REPLY_CHNN_CTRL = 0x1000300
        const val CMD_BASENUM_REPLY_CFG = 0x1000400
        /**
         * Its low part 0xb00 matches CMD_BASENUM_ALARM_CONTROL, but the reply codes below in this
         * range cover PTZ names, SD info and analysis results, not only alarm control.
         */
        const val CMD_BASENUM_REPLY_STATUS = 0x1000b00
        const val CMD_BASENUM_REPLY_UPDATE = 0x1000a00
        const val CMD_BASENUM_REPLY_SYSTEM_UPDATE = 0x1000800
        /**
         * 0x1000000 + CMD_BASENUM_DATA 0x500. The SD data replies 0x1000501–0x1000508 fall in this
         * range.
         */
        const val CMD_BASENUM_REPLY_SEARCH = 0x1000500
        const val CMD_BASENUM_REPLY_PTZ = 0x1000600
        /**
         * No request base in this object has the low part 0xc00. The stream replies
         * 0x1000c01–0x1000c05 form their own range.
         */
        const val CMD_BASENUM_REPLY_STREAM = 0x1000c00
        const val CMD_BASENUM_REPLY_SMART_SUBSCRIBE = 0x1001000
        const val CMD_BASENUM_REPLY_LOAD = 0x1000d00
        const val CMD_BASENUM_REPLY_SD_RECORD = 0x1000900
        const val CMD_BASENUM_REPLY_VFD_MATCH = 0x1002000
        /**
         * One above CMD_REQUEST_CHECK_WIFI 0x20a, while CMD_REQUEST_ACTIVE_DEVICE 0x213 lies above
         * it. A range test that stops at this end value leaves 0x213 outside.
         */
        const val CMD_END_CTRL = 0x20b
        const val CMD_REQUEST_LOGIN = 0x101 //设备主动登录请求 0x101
        const val CMD_REQUEST_LOGOUT = 0x102
        const val CMD_REQUEST_STREAM_BRIEF = 0x103
        const val CMD_REQUEST_STREAM_START = 0x201
        const val CMD_REQUEST_STREAM_STOP = 0x202
        const val CMD_REQUEST_KEYFRAME = 0x203
        const val CMD_REQUEST_SHUTDOWN = 0x204
        const val CMD_REQUEST_REBOOT = 0x205
        const val CMD_REQUEST_CLIENT_INFO = 0x206
        const val CMD_REQUEST_DATA_TO_SERVER = 0x209
        const val CMD_REQUEST_CHANGE_TIME = 0x207
        const val CMD_REQUEST_SEARCH_WIFI = 0x208
        const val CMD_REQUEST_CHECK_WIFI = 0x20a
        /**
         * Its reply is CMD_REPLY_ACTIVE_DEVICE 0x1000211, not 0x1000213. Requests and replies here
         * are paired by name, not always by adding 0x1000000.
         */
        const val CMD_REQUEST_ACTIVE_DEVICE = 0x213
        const val CMD_REQUEST_COLOR_SET = 0x301
        const val CMD_REQUEST_COLOR_CANCEL = 0x302
        const val CMD_REQUEST_SET_WHITE_BALANCE = 0x303
        const val CMD_REQUEST_CANCE_WHITE_BALANCE = 0x304
        const val CMD_REQUEST_SET_DYNANIC_RANGE = 0x305
        const val CMD_REQUEST_CANCE_DYNAMIC_RANGE = 0x306
        const val CMD_REQUEST_CANCE_SHARPEN = 0x30c
        /**
         * Declared after CMD_REQUEST_CANCE_SHARPEN 0x30c, but its value 0x30b is lower. Source
         * order in this object says nothing about numeric order.
         */
        const val CMD_REQUEST_SET_SHARPEN = 0x30b
        const val CMD_REQUEST_SET_DENOISE = 0x307
        const val CMD_REQUEST_CANCE_DENOISE = 0x308
        const val CMD_REQUEST_SET_IRISTYPE = 0x309
        const val CMD_REQUEST_CANCE_IRISTYPE = 0x30a
        const val CMD_REQUEST_BAD_PIXEL_CHECK = 0x30d
        const val CMD_REQUEST_DAY_NIGHT = 0x30e
        const val CMD_REQUEST_SET_DAY_NIGHT_MODE = 0x30f
        const val CMD_REQUEST_CANCLE_DAY_NIGHT_MODE = 0x310
        const val CMD_REQUEST_SET_OSD_MASK = 0x311
        const val CMD_REQUEST_SET_EXPOSE_MODE = 0x312
        const val CMD_REQUEST_CANCLE_SET_EXPOSE_MODE = 0x313
        const val CMD_REQUEST_SET_EXPOSE_VALUE = 0x314
        const val CMD_REQUEST_CANCLE_SET_EXPOSE_VALUE = 0x315
        const val CMD_REQUEST_ADJUST_VOLUME = 0x316
        const val CMD_REQUEST_ADJUST_VOLUME_CANCEL = 0x317
        const val CMD_REQUEST_SET_DAY_NIGNT_TIME = 0x318
        const val CMD_REQUEST_SET_IMAGE_MIRROR = 0x319
        const val CMD_REQUEST_SET_IMAGE_FILP = 0x31a
        const val CMD_REQUEST_SET_IMAGE_ROTATO = 0x31b
        const val CMD_REQUEST_SET_AUTOFOCUS = 0x31c
        const val CMD_REQUEST_SET_BLC = 0x31d
        const val CMD_REQUEST_CANCEL_SET_BLC = 0x320
        const val CMD_REQUEST_SET_HLC = 0x31e
        const val CMD_REQUEST_CANCEL_SET_HLC = 0x321
        const val CMD_REQUEST_SET_AGC = 0x31f
        const val CMD_REQUEST_CNACEL_SET_AGC = 0x322
        const val CMD_REQUEST_SET_HDYNANIC_RANGE = 0x323
        const val CMD_REQUEST_CANCE_HDYNAMIC_RANGE = 0x324
        const val CMD_REQUEST_LENS_CALIBRATION = 0x326
        const val CMD_REQUEST_LENS_INIT = 0x327
        const val CMD_REQUEST_SET_CDS_VALUE = 0x325
        /**
         * Its reply is 0x1000307, so here too the pair cannot be computed from the request value.
         */
        const val CMD_REQUEST_SCAN_SET_NERWORK = 0x32b
        const val CMD_REQUEST_PTZ_START = 0x601
        const val CMD_REQUEST_PTZ_MOVE = 0x602
        const val CMD_REQUEST_PTZ_ADJUST = 0x603
        const val CMD_REQUEST_PTZ_STOP = 0x604
        const val CMD_REQUEST_PTZ_WRITECOMM = 0x605
        const val CMD_REQUEST_CFG_DEFAULT = 0x401
        const val CMD_REQUEST_CFG_SET = 0x408
        const val CMD_REQUEST_CFG_NET = 0x402
        const val CMD_REQUEST_CFG_MAIL_TEST = 0x403
        const val CMD_REQUEST_CFG_FTP_TEST = 0x404
        const val CMD_REQUEST_CFG_ENTER = 0x405
        const val CMD_REQUEST_CFG_LEAVE = 0x406
        const val CMD_REQUEST_CFG_GET = 0x407
        const val CMD_REQUEST_CFG_NET_V2 = 0x409
        const val CMD_REQUEST_CFG_ADD_IPHONE_TOKEN = 0x40a
        const val CMD_REQUEST_CFG_DEL_IPHONE_TOKEN = 0x40b
        const val CMD_REQUEST_CFG_SUPPORT_IPHONE_PUSH = 0x40c
        const val CMD_REQUEST_CFG_EXIST_IPHONE_TOKEN = 0x40d
        const val CMD_REQUEST_CFG_CUSTOMER_GET = 0x40e
        const val CMD_REQUEST_CHANNEL_CRRENT_VIDEO_ENCODE_INFO = 0x40f
        const val CMD_REQUEST_MODIFY_CHANNEL_VIDEO_ENCODE_INFO = 0x410
        const val CMD_REQUEST_DATA_SD_ALL_DATE = 0x501
        const val CMD_REQUEST_DATA_SD_SEARCH_NAME = 0x502
        const val CMD_REQUEST_DATA_SD_GET_PIC = 0x503
        const val CMD_REQUEST_DISK_FORMAT = 0x504
        const val CMD_REQUEST_DISK_POP_SDCARD = 0x505
        /**
         * Its value falls in the SD_RECORD range 0x900, although it is declared next to the DATA
         * range 0x500 constants.
         */
        const val CMD_REQUEST_DATA_SD_GET_EVENT = 0x903
        const val CMD_REQUEST_DATA_SD_SEARCH_EVENT = 0x904
        const val CMD_REQUEST_EVENT_SD_ALL_DATE = 0x905
        const val CMD_REQUEST_MANUAL_RECORD = 0x901 // 手动录像
        const val CMD_REQUEST_MANUAL_STOP = 0x902 // 取消手动录像
        const val CMD_REQUEST_PLAY_EVENT_STREAM = 0x906
        const val CMD_REQUEST_SUSPEND_EVENT_STREAM = 0x907
        const val CMD_REQUEST_STOP_EVENT_STREAM = 0x908
        const val CMD_REQUEST_PULL_ENENT_STREAM = 0x909
        const val CMD_REQUEST_DATA_SD_GET_EVENT_LIST = 0x90b
        const val CMD_REQUEST_TALK_START = 0x701
        const val CMD_REQUEST_TALK_STREAM = 0x702
        const val CMD_REQUEST_TALK_STOP = 0x703
        const val CMD_REQUEST_SYSTEM_UPDATE_DATA = 0x801
        const val CMD_REQUEST_UBOOT_UPDATE_DATA = 0x802
        const val CMD_REQUEST_UPDATE_START = 0xa01
        const val CMD_REQUEST_UPDATE_DATA = 0xa02
        const val CMD_REQUEST_UPDATE_END = 0xa03
        /**
         * Base 0x1000 plus 2. Its reply CMD_REPLY_SMART_SUBSCRIBE 0x1001002 is exactly this value
         * plus 0x1000000.
         */
        const val CMD_REQUEST_SMART_SUBSCRIBE = 0x1002
        const val CMD_REQUEST_GET_SMART_STATE = 0x1001
        const val CMD_REQUEST_SMART_RENEW = 0x1003
        const val CMD_REQUEST_SMART_UNSUBSCRIBE = 0x1004
        const val CMD_REQUEST_ALARM_OUT_START = 0xb01 //报警连接
        const val CMD_REQUEST_ALARM_OUT_STOP = 0xb02 //报警断开
        /**
         * The CDM_ prefix stands as written. Its value 0x90a puts it in the SD_RECORD range.
         */
        const val CDM_REQUEST_SEND_DATA_BAG = 0x90a
        const val CMD_REQUEST_PEA_RULE_INFO = 0xb03 // 配置周界入侵规则
        const val CMD_REQUEST_OSC_RULE_INFO = 0xb04 // 配置徘徊规则
        const val CMD_REQUEST_CPC_RULE_INFO = 0xb05 // 配置人数统计规则
        const val CMD_REQUEST_IPD_RULE_INFO = 0xb06 // 配置折返规则
        const val CMD_REQUEST_UPLOAD_OSD_IMG_DATA = 0xf01 //发送OSD图片数据
        const val CMD_REQUEST_UPLOAD_HTTPS_CERT_DATA = 0xf02 //发送证书文件数据

        //图库
        const val CMD_REQUEST_ADD_ALBUM = 0x2001 //添加图库
        const val CMD_REQUEST_DELE_ALBUM = 0x2002 //删除图库
        const val CMD_REQUEST_QUERY_ALBUM = 0x2003 //查询图库
        const val CMD_REQUEST_MODIFY_ALBUM = 0x2004 //更新图库
        const val CMD_REQUEST_IMPORT_ALBUM = 0x2006 //发送图库数据
        const val CMD_REQUEST_EXPORT_ALBUM = 0x2007 //请求导出图库
        const val CMD_REQUEST_IMPORT_EXPORT_START = 0x2005 //连接
        const val CMD_REQUEST_IMPORT_EXPORT_STOP = 0x2008 //断开

        //cardid
        const val CMD_REQUEST_CARID_CAR_PICTURE_DATA = 0x1000f05
        const val CMD_REQUEST_CARID_ALARM_EVENT_INFO = 0x1000f06

        /**
         * IPC回复类命令
         */
        const val CMD_REPLY_CLIENT_INFO = 0x1000201
        /**
         * LONGIN is the spelling used by callers. SUCC and FAIL are base + 1 and base + 2 in the
         * login reply range 0x1000100.
         */
        const val CMD_REPLY_LONGIN_SUCC = 0x1000101
        const val CMD_REPLY_LONGIN_FAIL = 0x1000102
        const val CMD_REPLY_STREAM_BRIEF = 0x1000103
        const val CMD_REPLY_DATA_TO_CLIENT = 0x1000203
        const val CMD_REPLY_SEARCH_WIFI = 0x1000202
        const val CMD_REPLY_CHECK_WIFI = 0x1000204
        const val CMD_REPLY_CAN_UPDATE = 0x1000a01 //可以更新，要求客户端发送更新文件数据
        const val CMD_REPLY_NOT_UPDATE = 0x1000a02 //不可以更新，要求客户端停止更新文件数据
        const val CMD_REPLY_UPDATE_FAIL = 0x1000a03 //更新错误，要求客户端停止更新文件数据
        const val CMD_REPLY_UPDATE_PERCENT = 0x1000a04 //更新进度百分比
        const val CMD_REPLY_SYSTEM_UPDATE_FAIL = 0x1000801
        const val CMD_REPLY_SYSTEM_UPDATE_PERCENT = 0x1000802
        const val CMD_REPLY_PTZ_PRESET_INFO = 0x1000601
        /**
         * Its value falls in the 0x1000b00 status range, not the PTZ reply range 0x1000600 where
         * CMD_REPLY_PTZ_PRESET_INFO sits.
         */
        const val CMD_REPLY_PTZ_PRESET_NAME = 0x1000b04
        const val CMD_REPLY_PTZ_CURISE_NAME = 0x1000b05 //巡航名称
        const val CMD_REPLY_PTZ = 0x1000b06
        const val CMD_REPLY_SD_INFO = 0x1000b07
        const val CMD_REPLY_TRAJECT = 0x1000b08
        const val CMD_REPLY_BAD_PIXEL_CHECK = 0x1000302
        const val CMD_REPLY_LENS_CALIBRATION = 0x1000304 //镜头校准
        const val CMD_REPLY_LENS_INIT = 0x1000305   //镜头 电动镜头初始化复位返回校准值
        const val CMD_REPLY_SET_CDS_VALUE = 0x1000303 //发送校准结果给ipc设备
        const val CMD_REPLY_SCAN_SET_NERWORK = 0x1000307 //获取ssid和密码信息，连接wifi

        //VFD_MATCH-------比对服务器
        const val CMD_REPLY_VFD_MATCH_RESULT = 0x1002001

        /**
         * IPS发送服务器文件流 0x1000000
         */
        const val CMD_REPLY_PLAY_STREAM = 0x1000c02

        /**
         * IPS发送语音流 0x1000000
         */
        const val CMD_REPLY_TALK_STREAM = 0x1000c03

        /**
         * IPS回复客户端语音流 0x1000000
         */
        const val CMD_REPLY_LIVE_STREAM = 0x1000c01 // IPS发送服务器实时流

        /**
         * The upload replies use the 0x1000d00 LOAD range, while their requests use the 0xf00
         * UPLOAD base.
         */
        const val CMD_REPLY_UPLOAD_OSD_IMG_DATA = 0x1000d01
        const val CMD_REPLY_UPLOAD_HTTPS_CERT_DATA = 0x1000d02

        /**
         * 配置相关
         */
        const val CMD_REPLY_CFG_SUCC = 0x1000401
        const val CMD_REPLY_CFG_FAIL = 0x1000402
        const val CMD_REPLY_CFG_MAIL_TEST = 0x1000403
        const val CMD_REPLY_CFG_FTP_TEST = 0x1000404
        const val CMD_REPLY_CFG_DATA = 0x1000405
        const val CMD_REPLY_CFG_DEFAULT = 0x1000406
        const val CMD_REPLY_CFG_ADD_IPHONE_TOKEN = 0x1000407
        const val CMD_REPLY_CFG_DEL_IPHONE_TOKEN = 0x1000408
        const val CMD_REPLY_CFG_SUPPORT_IPHONE_PUSH = 0x1000409
        const val CMD_REPLY_CFG_EXIST_IPHONE_TOKEN = 0x100040a
        const val CMD_REPLY_CFG_CUSTOMER_REPLY = 0x100040b
        const val CMD_REPLY_CHANNEL_CRRENT_VIDEO_ENCODE_INFO = 0x100040c
        const val CMD_REPLY_MODIFY_CHANNEL_VIDEO_ENCODE_INFO_SUCC = 0x100040d
        /**
         * The uppercase hex digit has the same value as lowercase. This constant is 0x100040e, one
         * below CMD_END_REPLY_CFG 0x100040f.
         */
        const val CMD_REPLY_MODIFY_CHANNEL_VIDEO_ENCODE_INFO_FAIL = 0x100040E // 修改通道属性失败

        const val CMD_REPLY_ACTIVE_DEVICE = 0x1000211

        /**
         * PTZ云台控制
         */
        const val CMD_REPLY_PTZ_START_SUCC = 0x1000602
        const val CMD_REPLY_PTZ_START_FAIL = 0x1000603

        /**
         * 开始对讲
         */
        const val CMD_REPLY_TALK_START_SUCC = 0x1000701
        const val CMD_REPLY_TALK_START_FAIL = 0x1000702

        /**
         * 硬盘存储
         */
        const val CMD_REPLY_DATA_SD_ALL_DATE = 0x1000501
        const val CMD_REPLY_DATA_SD_SEARCH_NAME = 0x1000502
        const val CMD_REPLY_DATA_SD_GET_PIC = 0x1000503
        const val CMD_REPLY_DISK_FAIL = 0x1000504
        const val CMD_REPLY_FORMAT_FAIL = 0x1000505
        const val CMD_REPLY_FORMAT_PERCENT = 0x1000506
        const val CMD_REPLY_POP_SDCARD_SUCC = 0x1000507
        const val CMD_REPLY_POP_SDCARD_FAIL = 0x1000508
        /**
         * The SD event reply is placed in the stream range 0x1000c00 and lies above
         * CMD_END_REPLY_STREAM 0x1000c04.
         */
        const val CMD_REPLY_DATA_SD_GET_EVENT = 0x1000c05
        const val CMD_REPLY_EVENT_SD_ALL_DATE = 0x1000907
        const val CMD_REPLY_MANUAL_RECORD_SUCC = 0x1000901 // 手动录像回复
        const val CMD_REPLY_MANUAL_RECORD_FAIL = 0x1000902
        const val CMD_REPLY_MANUAL_STOP_SUCC = 0x1000903 // 停止回复
        const val CMD_REPLY_MANUAL_STOP_FAIL = 0x1000904
        const val CMD_REPLY_GET_EVENT = 0x1000905 // REPLY 文件结束
        const val CMD_REPLY_PULL_ENENT_STREAM = 0x1000908 // 拉取硬盘事件流
        const val CMD_REPLY_DATA_SD_SEARCH_EVENT = 0x1000906 // 硬盘搜索事件

        /**
         * 0x1000909 is one above CMD_REPLY_PULL_ENENT_STREAM 0x1000908 in the SD_RECORD reply
         * range.
         */
        const val CMD_REPLY_GET_EVENT_LIST = 0x1000909

        /**
         * 发送服务器 智能分析数据
         */
        const val CMD_REPLY_GET_SMART_STATE = 0x1001001 //智能分析状态更新
        const val CMD_REPLY_SMART_ALARM_MESSAGE = 0x1001005 //推 送智能分析消息
        const val CMD_REPLY_SMART_RENEW = 0x1001003 //续订
        const val CMD_REPLY_SMART_SUBSCRIBE = 0x1001002 //订阅结果
        const val CMD_REPLY_SMART_UNSUBSCRIBE = 0x1001004 //注销
        const val CMD_REPLY_ADD_ALBUM = 0x1002002 //添加图库
        const val CMD_REPLY_DELE_ALBUM = 0x1002003 //删除图库
        const val CMD_REPLY_QUERY_ALBUM = 0x1002004 //查询图库
        const val CMD_REPLY_MODIFY_ALBUM = 0x1002005 //更新图库
        const val CMD_REPLY_IMPORT_EXPORT_START = 0x1002006 //导出连接
        const val CMD_REPLY_IMPORT_ALBUM = 0x1002007 //导入
        const val CMD_REPLY_EXPORT_ALBUM = 0x1002008 //导出数据
        const val CMD_REPLY_IMPORT_EXPORT_STOP = 0x1002009 //导入导出断开连接

        /**
         * ======================智能分析相关=========================
         */
        const val CMD_REPLY_PEA = 0x1000b09 // 周界入侵辅助
        /**
         * Each rule-info reply is a separate code from the matching request. For example,
         * CMD_REQUEST_PEA_RULE_INFO 0xb03 is answered under 0x1000b0f, not 0x1000b03.
         */
        const val CMD_REPLY_PEA_RULE_INFO = 0x1000b0f
        const val CMD_REPLY_OSC = 0x1000b0a // 异常行为辅助
        const val CMD_REPLY_OSC_RULE_INFO = 0x1000b10
        const val CMD_REPLY_CPC = 0x1000b0e // 人数统计辅助
        const val CMD_REPLY_CPC_RULE_INFO = 0x1000b13
        const val CMD_REPLY_IPD = 0x1000b12 // 折返辅助
        const val CMD_REPLY_IPD_RULE_INFO = 0x1000b14
        const val CMD_REPLY_AVD = 0x1000b0b // 场景变换辅助
        const val CMD_REPLY_AVD_SCENE_STATUS = 0x1000b1a
        const val CMD_REPLY_OSC_STATUS = 0x1000b19
        const val CMD_REPLY_PEA_TARGET = 0x1000b32
        const val CMD_REPLY_CPC_STATUS = 0x1000b1e
        const val CMD_REPLY_AVD_CLARITY_STATUS = 0x1000b1b
        const val CMD_REPLY_AVD_COLOR_STATUS = 0x1000b1c
        const val CMD_REPLY_IPD_STATUS = 0x1000b20 // 折返辅助
        const val CMD_REPLY_VFD_RULE_INFO = 0x1000b15
        const val CMD_REPLY_VFD = 0x1000b0d
        const val CMD_REPLY_VFD_STATUS = 0x1000b1d
        const val CMD_REPLY_PERIMETER_STATUS = 0x1000b17 //PEA
        const val CMD_REPLY_TRIP_DATA = 0x1000b0c
        const val CMD_REPLY_TRIP_STATUS = 0x1000b18
        const val CMD_REPLY_CDD_STATUS = 0x1000b1f
        const val CMD_REPLY_CDD = 0x1000b11
        const val CMD_REPLY_FISHEYE_POS = 0x1000b21
        /**
         * The VEHICE spelling stands as written and is shared by the status and rule-info codes
         * below.
         */
        const val CMD_REPLY_VEHICE = 0x1000b23
        const val CMD_REPLY_VEHICE_RULE_INFO = 0x1000b25
        const val CMD_REPLY_VEHICE_STATUS = 0x1000b24
        const val CMD_REPLY_VFD_MATCH_STATUS = 0x1000b22
        const val CMD_REPLY_AOIENTRY = 0x1000b26
        const val CMD_REPLY_AOIENTRY_STATUS = 0x1000b28
        const val CMD_REPLY_AOIENTRY_RULE_INFO = 0x1000b27
        const val CMD_REPLY_AOILEAVE = 0x1000b29
        const val CMD_REPLY_AOILEAVE_STATUS = 0x1000b2b
        const val CMD_REPLY_AOILEAVE_RULE_INFO = 0x1000b2a
        const val CMD_REPLY_PASSLINECOUNT = 0x1000b2c
        const val CMD_REPLY_PASSLINECOUNT_STATUS = 0x1000b2e
        const val CMD_REPLY_PASSLINECOUNT_RULE_INFO = 0x1000b2d
        const val CMD_REPLY_CHNN_CTRL_COLOR = 0x1000301  //色彩控制  回复命令基数+主命令
        const val CMD_REPLY_CHNN_NAME = 0x1000b03 //通道名字

        //traffic
        const val CMD_REPLY_TRAFFIC = 0x1000b2f
        const val CMD_REPLY_TRAFFIC_RULE_INFO = 0x1000b30
        const val CMD_REPLY_TRAFFIC_STATUS = 0x1000b31
        const val CMD_REPLY_MOTION = 0x1000b01 // 移动侦测辅助
        const val CMD_REPLY_SENSOR = 0x1000b02
        const val CMD_REPLY_MOTION_AREA = 0x1000b16 // 移动侦测区域

        const val CMD_REPLY_CARID_CAR_PICTURE_DATA = 0x1000f07
        const val CMD_REPLY_CARID_ALARM_EVENT_INFO = 0x1000f08
        /**
         * One above CMD_REQUEST_STREAM_BRIEF 0x103, the highest login request.
         */
        const val CMD_END_LOGIN = 0x104
        const val CMD_END_CHNN_CTRL = 0x328
        const val CMD_END_DATA = 0x506
        const val CMD_END_CFG = 0x411
        const val CMD_END_SYSTEM_UPDATE = 0x803
        const val CMD_END_TALK = 0x704
        const val CMD_END_PTZ = 0x606
        const val CMD_END_UPLOAD = 0xf03
        /**
         * This end value sits in the update range 0xa00, one above CMD_REQUEST_UPDATE_END 0xa03.
         * The motion-area reply itself is 0x1000b16.
         */
        const val CMD_END_MOTION_AREA = 0xa04
        const val CMD_END_ALARM_CONTROL = 0xb07
        const val CMD_END_REPLY_LOGIN = 0x1000104
        const val CMD_END_REPLY_CTRL = 0x1000205
        const val CMD_END_REPLY_CHNN_CTRL = 0x1000306
        const val CMD_END_REPLY_CFG = 0x100040f
        /**
         * One above CMD_REPLY_PEA_TARGET 0x1000b32, the highest value in the 0x1000b00 range.
         */
        const val CMD_END_REPLY_STATUS = 0x1000b33
        const val CMD_END_REPLY_UPDATE = 0x1000a05
        const val CMD_END_REPLY_SEARCH = 0x1000509
        const val CMD_END_REPLY_PTZ = 0x1000604
        const val CMD_END_REPLY_SYSTEM_UPDATE = 0x1000803
        const val CMD_END_REPLY_TALK = 0x1000703
        const val CMD_END_REPLY_LOAD = 0x1000d03
        const val CMD_END_REPLY_STREAM = 0x1000c04
        /**
         * One above CMD_REPLY_IMPORT_EXPORT_STOP 0x1002009, the highest value in the VFD match
         * reply range.
         */
        const val CMD_END_REPLY_VFD_MATCH = 0x100200a
        const val CMD_END_REQUEST_VFD_MATCH = 0x2009

    }
}
