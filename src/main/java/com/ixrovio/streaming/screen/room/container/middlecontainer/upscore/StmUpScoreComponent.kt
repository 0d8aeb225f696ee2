/*
 * Creates an UpScoreAnchorHelper when the component is created and routes two live-bus events to
 * it: a saved carry-info event goes to onCarryInfoSaved and a screen up-score click goes to
 * checkOpenUpScore. The helper is null until onCreate runs, so events that arrive earlier are
 * dropped by the safe calls. Each method first calls PatchDispatcher.dispatch and returns at once
 * when the result isSupported, skipping the rest of its body. A private checkShow shows a guide
 * image, gated by a StreamPreference flag.
 */
package com.ixrovio.streaming.screen.room.container.middlecontainer.upscore

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.streaming.R
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.previewcontainer.upscore.UpScoreAnchorHelper
import com.ixrovio.streaming.screen.common.utils.data.HelperRepository
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.setVisible
import com.velvatra.util.log.LogUtil

/**
 * Up-score entry of the room: keeps the anchor helper and forwards the up-score events to it.
 */
class StmUpScoreComponent : StmComponent() {

    private var anchorHelper: UpScoreAnchorHelper? = null


    override fun onCreate() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3176, 0).isSupported) {
            return
        }
        AppMethodBeat.i(99559)
        super.onCreate()
        LogUtil.log("StmUpScoreComponent onCreate")
        // The category id falls back to 0 when HelperRepository has no category or that category
        // has no id; the second argument is always passed as null.
        anchorHelper = UpScoreAnchorHelper(this, null, HelperRepository.inst.category?.categoryId
                ?: 0)
        AppMethodBeat.o(99559)
    }



    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 3176, 1).isSupported) {
            return
        }
        AppMethodBeat.i(99560)
        super.onReceiveEvent(event)
        // Link start and link end events match but do nothing here, and any other event type falls
        // through the when with no action.
        when (event) {
            is LiveEvent.H5UpScoreCarryInfoSavedEvent -> {
                anchorHelper?.onCarryInfoSaved()
            }
            is LiveEvent.ScreenClickUpScoreEvent -> {
                anchorHelper?.checkOpenUpScore()
            }
            is LiveEvent.LinkStarEvent -> {
            }
            is LiveEvent.LinkEndEvent -> {
            }
        }
        AppMethodBeat.o(99560)

    }

    private fun checkShow() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3176, 2).isSupported) {
            return
        }
        AppMethodBeat.i(99561)
        // booleanOrFalse turns a missing StreamPreference instance or a null result into false, so
        // the guide is shown whenever the flag cannot be read.
        if (!StreamPreference.getInstance()?.isPkOnMoreUpScoreTipShow(false).booleanOrFalse) {
            val imageView = getView(R.id.ivPkUpScoreGuide) as YppImageView?
            imageView?.setVisible(true)
            imageView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 3175, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(99554)
                    imageView?.setVisible(false)
                    AppMethodBeat.o(99554)
                }

            })
            // The flag is written right after the guide is made visible, before any click, so the
            // guide is shown once per stored flag even if it is never tapped.
            StreamPreference.getInstance()?.setPkOnMoreUpScoreTipShow(true)
        }
        AppMethodBeat.o(99561)
    }

}
