/*
 * List adapter that fills one album_item_album row per Album. Each row shows the cover image
 * loaded from the album's cover path, the display name with its item count, and an arrow rendered
 * with the icon font. convert runs for each item as it is bound to a row.
 */
package com.ixrovio.album.adapter

import android.widget.ImageView
import android.widget.TextView
import com.Album
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.album.R
import com.ixrovio.album.util.AlbumImageLoader
import com.ixrovio.lego.iconfont.IconFontUtils
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class AlbumAdapter(c: List<Album?>) : BaseQuickAdapter<Album, BaseViewHolder>(
    R.layout.album_item_album, c
) {

    /**
     * The init block only records trace entry and exit; it does no setup.
     */
    init {
        AppMethodBeat.i(18335)
        AppMethodBeat.o(18335)
    }

    override fun convert(viewHolder: BaseViewHolder, album: Album) {
        AppMethodBeat.i(18333)
        val albumImage: ImageView = viewHolder.getView(R.id.ivFirstImage) as ImageView
        val nameAlbum: TextView = viewHolder.getView(R.id.tvAlbumName) as TextView
        val tvArrow: TextView = viewHolder.getView(R.id.tvArrow) as TextView
        // The icon font is reapplied to the arrow on every bind.
        IconFontUtils.applyIconFont(tvArrow)
        // For example, an album named Camera with count 12 shows as "Camera(12)".
        nameAlbum.text = "${album.mDisplayName}(${album.count})"
        val coverPath = album.coverPath
        AlbumImageLoader.loadImageDefault(coverPath, albumImage)
        AppMethodBeat.o(18333)
    }
}
