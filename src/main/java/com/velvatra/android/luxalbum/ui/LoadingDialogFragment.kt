/*
 * Shows a loading dialog that plays an APNG animation in its iv_loading image. The dialog does not
 * dim the background and is not dismissed by touches outside it.
 */
package com.velvatra.android.luxalbum.ui

import android.annotation.SuppressLint
import android.widget.ImageView
import com.elralix.ui.widget.dialog.BaseDialogFragment
import com.velvatra.android.luxalbum.R
import com.velvatra.animation.apng.APNGDrawable

class LoadingDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(): LoadingDialogFragment {
            val f = LoadingDialogFragment()
            return f
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.luxalbum_fragment_loading_dialog_layout
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // The non-null assertion throws if the raw APNG resource cannot be turned into a drawable.
        val apngDrawable = APNGDrawable.fromResource(context, R.raw.luxalbum_apng_loading)!!
        apngDrawable.setPlayTimes(0)
        rootView.findViewById<ImageView>(R.id.iv_loading).setImageDrawable(apngDrawable)
    }

    /**
     * A zero dim amount leaves the content behind the dialog undimmed.
     */
    override fun getDimAmount(): Float {
        return 0f
    }

    override fun canceledOnTouchOutside(): Boolean {
        return false
    }
}
