// View accessors for layout anchorcenter_activity_xxq_permission, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.anchorcenter_activity_xxq_permission

import android.app.Activity
import com.ixrovio.anchorcenter.permission.XxqPermissionItemView
import com.ixrovio.app.R
import com.ixrovio.lux.widget.lux.XxqLuxToolbar

/**
 * All six permission accessors share the XxqPermissionItemView type and differ only in the ID they
 * look up. Each read searches the activity's hierarchy afresh, so holding the result in a local
 * avoids repeated searches.
 */
val Activity.permissionAlert: XxqPermissionItemView
    get() = requireViewById(R.id.permissionAlert)

val Activity.permissionAudio: XxqPermissionItemView
    get() = requireViewById(R.id.permissionAudio)

val Activity.permissionCamera: XxqPermissionItemView
    get() = requireViewById(R.id.permissionCamera)

val Activity.permissionLocation: XxqPermissionItemView
    get() = requireViewById(R.id.permissionLocation)

val Activity.permissionPush: XxqPermissionItemView
    get() = requireViewById(R.id.permissionPush)

val Activity.permissionStorage: XxqPermissionItemView
    get() = requireViewById(R.id.permissionStorage)

/**
 * Throws IllegalArgumentException when no view with this ID is attached to the window, such as
 * before setContentView runs.
 */
val Activity.permissionToolbar: XxqLuxToolbar
    get() = requireViewById(R.id.permissionToolbar)
