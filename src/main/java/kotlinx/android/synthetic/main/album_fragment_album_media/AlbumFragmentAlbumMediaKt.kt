// View accessors for layout album_fragment_album_media, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.album_fragment_album_media

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

val Fragment.rlvAlbumMedia: RecyclerView
    get() = requireView().requireViewById(R.id.rlvAlbumMedia)
