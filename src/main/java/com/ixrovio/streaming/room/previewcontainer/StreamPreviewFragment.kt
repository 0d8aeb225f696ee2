/*
 * Runs the screen shown before going live and drives a two-step image flow. A result for
 * requestCodeSelect carries a selected image path, and openCropper sends that path to the
 * "/image/crop" route under request code 102. The result for 102 carries the UCrop output, whose
 * path goes to the PreviewTopView inside previewContent. newInstance stores the live type in the
 * fragment's arguments.
 */
package com.ixrovio.streaming.room.previewcontainer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.previewcontainer.room.PreviewTopView
import com.yalantis.ucrop.UCrop
import com.mivomex.common.FragmentResultRouter
import com.elralix.ui.base.BaseFragment
import com.velvatra.tracker.annotation.PageId
import kotlinx.android.synthetic.main.stm_fragment_preview.*

/**
 * 描述:直播准备前控制页
 */
@PageId(name = "PageId-G8BC4E34")
class StreamPreviewFragment : BaseFragment() {

    companion object {

        /**
         * liveType is stored under the "liveType" key so it survives fragment recreation with the
         * arguments bundle.
         */
        fun newInstance(liveType: Int): StreamPreviewFragment {
            AppMethodBeat.i(1232)

            val fragment = StreamPreviewFragment()
            val args = Bundle()
            args.putInt("liveType", liveType)
            fragment.arguments = args

            AppMethodBeat.o(1232)
            return fragment
        }

        /**
         * The crop step uses the literal 102, so this code must stay different from it or the two
         * branches would collide.
         */
        const val requestCodeSelect = 101

        const val defaultValue = 1L

    }

    override fun getLayoutId(): Int {
        return R.layout.stm_fragment_preview
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(1233)

        // Non-OK results, such as a cancelled picker, skip both branches but still reach super.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                requestCodeSelect -> {
                    // A missing intent or missing extra becomes "", which openCropper treats as
                    // nothing to crop.
                    val path = data?.getStringExtra("extra_result_selection_path") ?: ""
                    openCropper(path)
                }
                102 -> {
                    data?.let {
                        // UCrop.getOutput may return null, in which case null is passed on as the
                        // crop path.
                        val uri = UCrop.getOutput(data)
                        // If the view hierarchy is gone or lacks previewTopView, the crop result
                        // is dropped quietly.
                        previewContent?.let {
                            it.findViewById<PreviewTopView>(R.id.previewTopView)?.let {
                                it.setCropImagePath(uri?.path)
                            }
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)

        AppMethodBeat.o(1233)
    }


    private fun openCropper(path: String) {
        AppMethodBeat.i(1234)

        // Closes the trace pair before the early return, so every AppMethodBeat.i still gets its
        // o.
        if (TextUtils.isEmpty(path)) {
            AppMethodBeat.o(1234)
            return
        }

        // The crop screen's result comes back through onActivityResult with request code 102.
        FragmentResultRouter.build(this@StreamPreviewFragment,
            "/image/crop")
            .withBoolean("imageRatio", true)
            .withString("imagePath", path)
            .navigate(102, null)

        AppMethodBeat.o(1234)

    }

    override fun onDestroyView() {
        AppMethodBeat.i(1235)

        super.onDestroyView()

        AppMethodBeat.o(1235)
    }
}
