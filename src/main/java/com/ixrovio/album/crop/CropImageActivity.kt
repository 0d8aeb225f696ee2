/*
 * Crop screen reached through the /image/crop route. It crops the file at imagePath inside a
 * UCropFragment, at 16:9 when imageRatio is true and 1:1 otherwise. The output is written to a new
 * .jpg in cacheDir. The confirm button starts the crop, and the fragment reports back through
 * onCropFinish. That callback hands the result code and data to the caller as this activity's
 * result and then closes the screen.
 */
package com.ixrovio.album.crop

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.ixrovio.album.R
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropFragment
import com.yalantis.ucrop.UCropFragmentCallback
import com.elralix.ui.base.BaseAppCompatActivity
import com.elralix.ui.util.ActivityUtils
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import java.io.File
import java.util.UUID

@Route(path = "/image/crop")
class CropImageActivity : BaseAppCompatActivity(), UCropFragmentCallback {

    /**
     * Defaults to false, which gives a square crop when the caller does not pass imageRatio.
     */
    @Autowired(name = "imageRatio")
    @JvmField
    var imageRatio: Boolean = false

    /**
     * initView turns this into a file Uri, so it must name a local file path.
     */
    @Autowired(name = "imagePath")
    @JvmField
    var imagePath: String? = null

    /**
     * Assigned in initView; the confirm button's listener relies on it having been set there.
     */
    private lateinit var mCropFragment: UCropFragment

    companion object {
        const val ENABLED = true
        const val CROP_REQUEST_CODE = 102
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(18338)
        // Injection runs before super.onCreate, so the routed fields are filled before the base
        // class's creation logic runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(18338)
    }


    override fun getLayoutId(): Int {
        return R.layout.album_activity_crop_image
    }

    override fun initView() {
        AppMethodBeat.i(18339)
        val toolbar: Toolbar = findViewById(R.id.uf_toolbar)
        val uri = Uri.fromFile(File(imagePath))
        toolbar.setNavigationOnClickListener { view ->
            AppMethodBeat.i(18336)
            onBackPressed()
            AutoTrackerHelper.trackViewOnClick(view)
            AppMethodBeat.o(18336)
        }
        // A random UUID file name keeps each crop from overwriting an earlier output in the cache
        // directory.
        val destinationUri: Uri = Uri.fromFile(File(cacheDir, UUID.randomUUID().toString() + ".jpg"))
        val options = UCrop.Options().apply {
            d(true)
            c(false)
            // For example, imageRatio true fixes the frame at 16:9, and false fixes it at 1:1.
            if (imageRatio) {
                withAspectRatio(16f, 9f)
            } else {
                withAspectRatio(1f, 1f)
            }
        }
        mCropFragment = UCrop.of(uri, destinationUri)
            .withOptions(options)
            .getFragment()
        // The crop fragment is placed into the fl_crop container of this layout.
        ActivityUtils.addFragment(supportFragmentManager, mCropFragment, R.id.fl_crop)
        findViewById<QMUIAlphaButton>(R.id.btn_ensure).setOnClickListener { view ->
            AppMethodBeat.i(18337)
            // The crop result is not returned here; it arrives later through onCropFinish.
            mCropFragment.cropAndSaveImage()
            AutoTrackerHelper.trackViewOnClick(view)
            AppMethodBeat.o(18337)
        }
        AppMethodBeat.o(18339)
    }

    override fun onCropFinish(result: UCropFragment.UCropResult) {
        AppMethodBeat.i(18340)
        // The fragment's result code and intent are passed through unchanged, so the caller sees
        // exactly what UCrop produced.
        setResult(result.mResultCode, result.mResultData)
        finish()
        AppMethodBeat.o(18340)
    }

    /**
     * Loader state changes from the fragment are ignored, so no progress indicator is shown while
     * cropping.
     */
    override fun loadingProgress(showLoader: Boolean) {
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
