package com.beldevo.albumsdk.impl

/**
 * Common utilities for the album SDK
 */
class AlbumSdkSupport {

    /**
     * An empty companion lets extensions be called as AlbumSdkSupport.name().
     */
    companion object
}
