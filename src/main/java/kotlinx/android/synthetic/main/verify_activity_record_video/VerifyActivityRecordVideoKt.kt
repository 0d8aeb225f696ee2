// View accessors for layout verify_activity_record_video, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.verify_activity_record_video

import android.app.Activity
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
 * Each getter calls requireViewById on every read, with no caching. It throws if the activity's
 * content has no view with that id.
 */
val Activity.bottomLinear: LinearLayout
    get() = requireViewById(R.id.bottomLinear)

val Activity.btnRecord: Button
    get() = requireViewById(R.id.btnRecord)

val Activity.cameraView: CameraView
    get() = requireViewById(R.id.cameraView)

val Activity.progressBar: ProgressBar
    get() = requireViewById(R.id.progressBar)

val Activity.recordText: TextView
    get() = requireViewById(R.id.recordText)

/**
 * Another package also declares an Activity.toolbar extension, so importing both causes a name
 * clash.
 */
val Activity.toolbar: LuxToolbar
    get() = requireViewById(R.id.toolbar)

val Activity.topContainer: FrameLayout
    get() = requireViewById(R.id.topContainer)

val Activity.videoCode: VideoVerifyCodeView
    get() = requireViewById(R.id.videoCode)
