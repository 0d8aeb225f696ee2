/*
 * Fills a LinearLayout with one image view per user label. bindLabels clears the layout, then for
 * each label asks createFactory for a factory chosen by the label's type and appends the view it
 * builds, so the views keep the list order. createFactory maps types 1 and 2 to UserLabelViewFac,
 * 7 and 8 to UserMedalViewFac, and 11 to NobleMedalViewFac. Both methods first hand the call to
 * PatchDispatcher and return its outcome when it reports isSupported.
 */
package com.ixrovio.lux.widget.userlabel

import android.widget.LinearLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.lux.widget.userlabel.data.UserLabelCase
import com.ixrovio.lux.widget.userlabel.item.AbsLabelViewFactory
import com.ixrovio.lux.widget.userlabel.item.DefaultLabelViewFac
import com.ixrovio.lux.widget.userlabel.item.NobleMedalViewFac
import com.ixrovio.lux.widget.userlabel.item.UserLabelViewFac
import com.ixrovio.lux.widget.userlabel.item.UserMedalViewFac
import com.velvatra.avenger.base.PatchDispatcher

object UserLabelManager {
    init {
        AppMethodBeat.i(83833)
        AppMethodBeat.o(83833)
    }

    fun createFactory(userLabel: UserLabel?, ulc: UserLabelCase): AbsLabelViewFactory {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(userLabel, ulc), this, false, 11850, 1)
        if (patchResult.isSupported) {
            return patchResult.result as AbsLabelViewFactory
        }
        AppMethodBeat.i(83828);
        // A null label gives a null type and, like any unlisted type such as 3, falls to
        // DefaultLabelViewFac.
        val result: AbsLabelViewFactory = when (userLabel?.type) {
            1 -> {
                UserLabelViewFac(userLabel, ulc)
            }
            2 -> {
                UserLabelViewFac(userLabel, ulc)
            }
            8 -> {
                UserMedalViewFac(userLabel, ulc)
            }
            7 -> {
                UserMedalViewFac(userLabel, ulc)
            }
            11 -> {
                NobleMedalViewFac(userLabel, ulc)
            }
            else -> {
                DefaultLabelViewFac(userLabel, ulc)
            }
        }
        AppMethodBeat.o(83828)
        return result
    }

    fun bindLabels(linearLayout: LinearLayout?, labelList: List<UserLabel>?, ulc: UserLabelCase) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(linearLayout, labelList, ulc), this, false, 11850, 0).isSupported) {
            return
        }
        AppMethodBeat.i(83824);
        // The trace is closed before this early return so that every AppMethodBeat.i call stays
        // paired with its o call.
        if (linearLayout == null) {
            AppMethodBeat.o(83824);
            return;
        }
        // Clearing first makes a repeated bind replace the earlier labels rather than add to them,
        // and a null list leaves the layout empty.
        linearLayout.removeAllViews()
        labelList?.forEachIndexed { _, userLabel ->
            val tmpFac = createFactory(userLabel, ulc)
            linearLayout.addView(tmpFac.createView(linearLayout.context))
        }
        AppMethodBeat.o(83824);
    }
}
