// View accessors for layout live_competitionn_view (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_competitionn_view.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R
import com.ixrovio.lego.iconfont.IconFontDrawableView

val View.idPackUp: IconFontDrawableView
    get() = requireViewById(R.id.idPackUp)

val View.rvCompetition: RecyclerView
    get() = requireViewById(R.id.rvCompetition)
