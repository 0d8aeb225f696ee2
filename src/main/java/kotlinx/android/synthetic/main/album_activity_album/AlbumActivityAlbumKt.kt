// View accessors for layout album_activity_album, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.album_activity_album

import android.app.Activity
import android.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

val Activity.rlvAlbumList: RecyclerView
    get() = requireViewById(R.id.rlvAlbumList)

val Activity.toolbar: Toolbar
    get() = requireViewById(R.id.toolbar)
