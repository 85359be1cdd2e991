package coverutil

import com.sdk.covercacher.impl.CoverCacherImpl

/** Points the channel cover cache at the logged-in user's own folder. */
object CoverCacheHelper {
    fun setUserId(coverCacher: CoverCacherImpl, userId: String) {
        coverCacher.diskCache.userId = userId
    }
}
