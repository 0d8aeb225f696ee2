/*
 * Fragment that hosts the personal room preview page and ties its lifetime to the shared
 * StmRoomDriver. newInstance stores the live type in the arguments. initData2 reads it back,
 * reports a mapped type code to the tracker and starts the driver's preview, and onDestroyView
 * ends that preview. When the request code checked in onActivityResult returns OK, its four path
 * and URL extras go to updateCoverPaths on the PreviewTopView inside the preview content frame.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.StmRoomDriver
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.elralix.ui.base.BaseFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

@PageId(name = "PageId-G8BC4E34")
class PersonalRoomPreviewFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.stm_fragment_preview
    /**
     * Resolved lazily from StmRoomDriver.instance on first use, so every call in this fragment
     * goes to that one instance.
     */
    val driver: StmRoomDriver by lazy { StmRoomDriver.instance }
    override fun initData2() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2630, 1).isSupported) {
            return
        }
        AppMethodBeat.i(96200);
        super.initData2()

        // The key must match the one newInstance writes. requireArguments throws if the fragment
        // has no arguments, and getInt returns 0 when the key is missing.
        val liveType = requireArguments().getInt("liveType")
        // The tracker gets the mapped code as a string, not the raw live type.
        YppTracker.setFragmentParams(this, "type", mapLiveType(liveType).toString())
        // Starts the preview as a normal room type; onDestroyView calls previewDestroy to end it.
        driver.previewCreate(RoomType.NORMAL.type, liveType)

        AppMethodBeat.o(96200);
    }

    /**
     * Maps a push live type to the type code reported to the tracker.
     */
    fun mapLiveType(liveType: Int): Int {
        // A supported patch result replaces the mapping below.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(liveType), this, false, 2630, 2)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(96204);
        // Branches are tested from top to bottom, so if two PushStmType ids share a value, the
        // earlier code wins. For example, the audio id gives 3, the default type gives 4, and any
        // unmatched value gives 0.
        val mapLiveTyoe = when (liveType) {
            PushStmType.instance.videoLiveTypeId -> {
                2
            }
            PushStmType.instance.audioLiveTypeId -> {
                3
            }
            PushStmType.instance.fallbackType -> {
                1
            }
            PushStmType.instance.defaultType -> {
                4
            }
            else -> {
                0
            }
        }
        AppMethodBeat.o(96204);
        return mapLiveTyoe
    }
    override fun onDestroyView() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2630, 3).isSupported) {
            return
        }
        AppMethodBeat.i(96205);
        super.onDestroyView()
        // Ends the preview started in initData2, after the parent's view teardown.
        driver.previewDestroy()
        AppMethodBeat.o(96205);
    }

    companion object {
        /**
         * Factory that writes liveType into the arguments; initData2 later requires them.
         */
        fun newInstance(liveType: Int): PersonalRoomPreviewFragment {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(liveType), this, false, 2628, 0)
            if (result.isSupported) {
                return result.result as PersonalRoomPreviewFragment
            }
            AppMethodBeat.i(96188);
            val fragment = PersonalRoomPreviewFragment()
            val bundle = Bundle()
            bundle.putInt("liveType", liveType)
            fragment.arguments = bundle
            AppMethodBeat.o(96188);
            return fragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(requestCode, resultCode, data), this, false, 2630, 4).isSupported) {
            return
        }
        AppMethodBeat.i(96206);
        // Any other request code, or a result that is not OK, skips the update and goes straight
        // to super.
        if (resultCode == Activity.RESULT_OK && requestCode == 1101) {
            // Each extra is null when data is null or lacks the key; all four are passed on
            // unchanged.
            val paths = data?.getStringExtra("rectangle_path")
            val urls = data?.getStringExtra("rectangle_url")
            val verticalPaths = data?.getStringExtra("vertical_path")
            val verticalUrls = data?.getStringExtra("vertical_url")
            // The top view is searched only inside previewContent; if the view, the frame or the
            // top view is missing, the result is dropped.
            view?.findViewById<FrameLayout>(R.id.previewContent)?.findViewById<PreviewTopView>(R.id.previewTopView)?.updateCoverPaths(
                paths, urls, verticalPaths, verticalUrls)
        }
        // super runs for every result that is not patched, after any cover update above.
        super.onActivityResult(requestCode, resultCode, data)
        AppMethodBeat.o(96206);
    }


}
