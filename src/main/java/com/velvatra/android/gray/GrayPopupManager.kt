/*
 * Fetches a popup model from the update API and, once the request succeeds with a non-null model
 * while the activity is not finishing, turns the model into an update configuration and shows an
 * update dialog through the activity's fragment manager. The returned Disposable lets the caller
 * cancel the pending request.
 */
package com.velvatra.android.gray

import androidx.fragment.app.FragmentActivity
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.android.gray.component.UpdateDialog
import com.velvatra.android.gray.component.UpdaterConfig
import com.velvatra.android.gray.net.GrayPopupDialogMo
import com.velvatra.android.gray.net.UpdateApi
import io.reactivex.disposables.Disposable

class GrayPopupManager {
    companion object {
        fun requestGrayPopup(activity: FragmentActivity): Disposable {
            return UpdateApi.fetchPopupDialog().subscribeWith(object : ResultSubscriber<GrayPopupDialogMo>() {
                override fun onSuccesses(model: GrayPopupDialogMo?) {
                    super.onSuccesses(model)
                    // The callback can arrive after the activity began finishing, so the result is
                    // dropped instead of showing a dialog on it.
                    if (activity.isFinishing) return
                    model?.let { showGrayPopup(activity, model) }
                }
            })
        }

        fun showGrayPopup(activity: FragmentActivity, model: GrayPopupDialogMo) {
            createUpdateDialog(activity, model).show(activity.supportFragmentManager)
        }

        fun createUpdateDialog(activity: FragmentActivity, model: GrayPopupDialogMo): UpdateDialog {
            val updateConfig = UpdaterConfig.Builder()
                    .appName(UpdaterUtils.getAppLabel(activity))
                    .desc(model.desc)
                    .downloadUrl(model.downloadUrl)
                    .fileName(model.fileName)
                    .versionName(model.versionName)
                    .forceUpdate("1" == model.forceUpdate)
                    .wifiOnly(true)
                    .updateType(1)
                    .build()

            return UpdateDialog.newInstance(updateConfig)
        }
    }

}
