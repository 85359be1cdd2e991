package com.zalvolio.wys_album.cover

import com.sdk.covercacher.data.ThumbnailResult

/**
 * Wraps the thumbnail as the result type that ManagedTask expects.
 */
class CoverImageResult(val thumbnail: ThumbnailResult)
