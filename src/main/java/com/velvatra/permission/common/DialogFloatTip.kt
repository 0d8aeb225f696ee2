/*
 * Shows a permission hint as a dialog fragment pinned to the top of the screen. show copies the
 * title and content from the text model into the fragment arguments and then shows the fragment.
 * initViews later reads those texts back by the TITLE and CONTENT keys, and setupWindow sets the
 * window's placement and size. Most methods first ask PatchDispatcher.dispatch and return at once
 * when it reports isSupported, skipping the body. Otherwise each AppMethodBeat.i call is paired
 * with an AppMethodBeat.o call that uses the same number.
 */
package com.velvatra.permission.common

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.base.LuxBaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.permission.R

/**
 * DialogFragment实现
 *
 */
internal class DialogFloatTip : LuxBaseDialogFragment(), IPermissionFloatTip {


    override fun show(activity: Activity?, textModelBlock: () -> CommonTextModel) {
        if (PatchDispatcher.dispatch(arrayOf<kotlin.Any?>(activity,textModelBlock) as Array<Any?>, this, false, 17766, 2).isSupported) {
            return
        }

        AppMethodBeat.i(2056)

        // The model block runs only once, here. Only its two strings are kept, in the arguments
        // bundle.
        val model = textModelBlock()
        val bundle = Bundle()
        bundle.putString(TITLE, model.floatTitle)
        bundle.putString(CONTENT, model.floatContent)
        // Arguments must be set before showing, because initViews reads the texts from them when
        // the view is built.
        arguments = bundle

        // An activity that is not a FragmentActivity yields a null fragment manager here.
        show((activity as? FragmentActivity)?.supportFragmentManager)
        AppMethodBeat.o(2056)
    }

    override fun getLayoutId(): Int {
        return R.layout.permission_common_dialog
    }

    override fun initViews(view: View) {
        if (PatchDispatcher.dispatch(arrayOf<kotlin.Any?>(view) as Array<Any?>, this, false, 17766, 0).isSupported) {
            return
        }

        AppMethodBeat.i(2051)

        // Missing arguments or missing keys give null, which leaves the TextView empty.
        val title = arguments?.getString(TITLE)
        val content = arguments?.getString(CONTENT)

        requireView().findViewById<TextView>(R.id.commonFloatTitle).text = title
        requireView().findViewById<TextView>(R.id.commonFloatContent).text = content
        AppMethodBeat.o(2051)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(2068)
        super.onDestroyView()

        AppMethodBeat.o(2068)
    }

    override fun setupWindow(window: Window?) {
        if (PatchDispatcher.dispatch(arrayOf<kotlin.Any?>(window) as Array<Any?>, this, false, 17766, 1).isSupported) {
            return
        }

        AppMethodBeat.i(2053)
        super.setupWindow(window)
        window?.apply {
            // The dialog sits at the top edge, spans the full screen width, wraps its content
            // height and has no dim behind it.
            attributes?.apply {
                gravity = Gravity.TOP
                width = LuxScreenUtil.getScreenWidth()
                height = WindowManager.LayoutParams.WRAP_CONTENT
                windowAnimations = -1
                dimAmount = 0f
            }
            // Assigning the params back makes the window apply the changed fields. Editing them in
            // place does not notify the window.
            attributes = attributes
        }
        AppMethodBeat.o(2053)
    }

    override fun dismissTip() {
        if (PatchDispatcher.dispatch(arrayOf<kotlin.Any?>() as Array<Any?>, this, false, 17766, 3).isSupported) {
            return
        }

        AppMethodBeat.i(2059)
        // Lets callers that hold only an IPermissionFloatTip close the dialog.
        dismiss()
        AppMethodBeat.o(2059)
    }

    companion object {

        /**
         * Argument keys shared by show, which writes them, and initViews, which reads them.
         */
        internal const val TITLE = "title"
        internal const val CONTENT = "content"
    }
}
