// View accessors for layout verify_activity_record_video (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.verify_activity_record_video.view

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.elralix.verification.video.VideoVerifyCodeView
import com.ixrovio.app.R
import com.velvatra.android.record.CameraView
import com.velvatra.lux.widget.toolbar.LuxToolbar

/**
 * Each getter searches this view and its descendants by id with requireViewById on every read. It
 * throws if the id is absent, so the receiver must contain the record-video layout.
 */
val View.bottomLinear: LinearLayout
    get() = requireViewById(R.id.bottomLinear)

val View.btnRecord: Button
    get() = requireViewById(R.id.btnRecord)

val View.cameraView: CameraView
    get() = requireViewById(R.id.cameraView)

val View.progressBar: ProgressBar
    get() = requireViewById(R.id.progressBar)

val View.recordText: TextView
    get() = requireViewById(R.id.recordText)

/**
 * toolbar is also the name of the Activity-receiver accessor in the parent package. The receiver
 * type decides which one a call resolves to.
 */
val View.toolbar: LuxToolbar
    get() = requireViewById(R.id.toolbar)

val View.topContainer: FrameLayout
    get() = requireViewById(R.id.topContainer)

val View.videoCode: VideoVerifyCodeView
    get() = requireViewById(R.id.videoCode)
