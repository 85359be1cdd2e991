package com.beldevo.albumsdk.data

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity

/**
 * 相册项数据基础属性集合
 * @property id Long 数据库唯一键
 * @property albumItemId String 相册唯一ID
 * @property associatedId String 视频与图片关联的ID
 * @property basicInfo BasicInfo 基础信息
 * @property downloadInfo DownloadInfo 下载数据信息
 * @property pictureInfo MediaInfo? 图片数据
 * @property videoInfo MediaInfo? 视频数据
 * @property albumType AlbumType 数据类型
 * @property createTime Long 创建时间
 */
@Entity(tableName = "local_album",
    primaryKeys = ["album_item_id"])
/**
 * The primary key is album_item_id, so id is an ordinary column and not generated. The pic_ and
 * video_ prefixes keep the two embedded MediaInfo column sets apart. The no-arg constructor leaves
 * both media fields null.
 */
data class AlbumItem(
    var id: Long = 0L,

    @ColumnInfo(name = "album_item_id")
    var albumItemId: String,

    @ColumnInfo(name = "associated_id")
    var associatedId: String = "",

    // 数据类型
    @ColumnInfo(name = "album_type")
    var albumType: AlbumType,

    // 创建时间
    @ColumnInfo(name = "create_time")
    var createTime: Long,

    // 基础相册信息
    @Embedded()
    var basicInfo: BasicInfo,

    // 下载数据信息
    @Embedded()
    var downloadInfo: DownloadInfo,

    // 图片文件数据
    @Embedded(prefix = "pic_")
    var pictureInfo: MediaInfo? = null,

    // 视频文件数据
    @Embedded(prefix = "video_")
    var videoInfo: MediaInfo? = null
){
    /**
     * 无参构造
     */
    constructor() : this(0L, "", "",
        AlbumType.IMAGE, 0L, BasicInfo(), DownloadInfo())
}
