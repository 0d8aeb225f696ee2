/*
 * Handles a choice from the anchor-level picker for LinkPrivacyDialog. It maps the picked index
 * through levelList and saves the result at once through the dialog's view model. It then assigns
 * a copy of the updated setting to the LiveData so that the dialog's observer redraws its rows.
 * Both lateinit properties must be assigned before the picker calls back, or reading them throws.
 */
package com.ixrovio.streaming.room.gamecontainer.link.more

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.data.bean.AVLinkPrivacySetting
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.component.picker.pickerview.listener.LuxPickerOptionsSelectListener

class LinkPrivacyLevelPickerListener : LuxPickerOptionsSelectListener {
    lateinit var dialog: LinkPrivacyDialog
    lateinit var levelList: ArrayList<Int>

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(options1, options2, options3, v), this, false, 2023, 0).isSupported) {
            return
        }

        AppMethodBeat.i(91582)
        // Indexes outside levelList are ignored; for example, with [0, 10, 20], options1 = 1 saves
        // 10 and options1 = 3 does nothing.
        if (levelList.size > options1) {
            val pickValue = levelList[options1]
            LinkPrivacyDialog.getViewModel(dialog)?.settingLiveData?.value?.let(fun(it: AVLinkPrivacySetting) {
                // Saved before the local update, using the picked level together with the stored
                // flags.
                LinkPrivacyDialog.getViewModel(dialog)?.saveSetting(pickValue, it.sameunion, it.myfollow)
            })
            LinkPrivacyDialog.getViewModel(dialog)?.settingLiveData?.value?.anchorLevel = pickValue
            // The in-place write above notifies no one, so assigning this copy to the LiveData is
            // what triggers the observers.
            val setting = LinkPrivacyDialog.getViewModel(dialog)?.settingLiveData?.value?.copy()
            LinkPrivacyDialog.getViewModel(dialog)?.settingLiveData?.let(fun(it: MutableLiveData<AVLinkPrivacySetting>) {
                it.value = setting
            })
        }
        AppMethodBeat.o(91582)
    }
}
