package favoritemanager

import com.beldevo.devicecollection.impl.DeviceFavoriteManager

/** Hands the favourites plugin the one favourite channel-group manager. */
object FavoriteManagerHolder {
    val manager: DeviceFavoriteManager get() = DeviceFavoriteManager.instance
}
