// View accessors for layout livecommon_audio_scene_seat_container (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.livecommon_audio_scene_seat_container.view

import android.view.View
import android.widget.LinearLayout
import com.ixrovio.app.R
import com.ixrovio.livecommon.audio.widget.AudioSceneSectionASeatItemView
import com.ixrovio.livecommon.audio.widget.AudioSceneSectionBSeatItemView

/**
 * The two rows are looked up apart from the seat views, and reading a seat does not go through its
 * row. A seat still resolves after the rows are rearranged, as long as it stays under the
 * receiver.
 */
val View.llFirstRow: LinearLayout
    get() = requireViewById(R.id.llFirstRow)

val View.llSecondRow: LinearLayout
    get() = requireViewById(R.id.llSecondRow)

/**
 * no1 to no4 are typed AudioSceneSectionASeatItemView and no5 to no9
 * AudioSceneSectionBSeatItemView. If the layout gives a seat id the other section's class, that
 * getter throws ClassCastException.
 */
val View.no1SeatView: AudioSceneSectionASeatItemView
    get() = requireViewById(R.id.no1SeatView)

val View.no2SeatView: AudioSceneSectionASeatItemView
    get() = requireViewById(R.id.no2SeatView)

val View.no3SeatView: AudioSceneSectionASeatItemView
    get() = requireViewById(R.id.no3SeatView)

val View.no4SeatView: AudioSceneSectionASeatItemView
    get() = requireViewById(R.id.no4SeatView)

val View.no5SeatView: AudioSceneSectionBSeatItemView
    get() = requireViewById(R.id.no5SeatView)

val View.no6SeatView: AudioSceneSectionBSeatItemView
    get() = requireViewById(R.id.no6SeatView)

val View.no7SeatView: AudioSceneSectionBSeatItemView
    get() = requireViewById(R.id.no7SeatView)

val View.no8SeatView: AudioSceneSectionBSeatItemView
    get() = requireViewById(R.id.no8SeatView)

val View.no9SeatView: AudioSceneSectionBSeatItemView
    get() = requireViewById(R.id.no9SeatView)
