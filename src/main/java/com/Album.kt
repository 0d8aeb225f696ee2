package com

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One media album (a MediaStore bucket): its id, cover file, name and item count. mediaType 0
 * lists the album's images, a positive one the videos.
 */
@Parcelize
class Album(
    var id: String? = null,
    var coverPath: String? = null,
    var mDisplayName: String? = null,
    var count: Long = 0,
    var mediaType: Int = 0
) : Parcelable
