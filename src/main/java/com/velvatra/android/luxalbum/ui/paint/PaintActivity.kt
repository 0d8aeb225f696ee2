/*
 * Full-screen editor that loads one image from the launching intent, lets the user draw or apply
 * mosaic over it in a paint view, and can switch to a crop view and back. The loaded bitmap is
 * kept in currentBitmap and given to both photoPaintView and crop_view; confirming a crop replaces
 * currentBitmap and reloads both views with it. Pressing Done renders the paint view's result on a
 * worker thread, saves it through SaveImageHelper and returns the saved uri and path as the
 * activity result. The toolsHidden and tapHandled flags are shared by the draw and tap callbacks
 * to decide when the toolbar and bottom panel slide in or out.
 */
package com.velvatra.android.luxalbum.ui.paint

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.android.luxalbum.R
import com.velvatra.android.luxalbum.crop.BitmapLoadCallback
import com.velvatra.android.luxalbum.crop.BitmapLoadUtils
import com.velvatra.android.luxalbum.crop.PhotoCropView
import com.velvatra.android.luxalbum.helper.SelectionSpec
import com.velvatra.android.luxalbum.listener.OnSaveImageListener
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.android.luxalbum.paint.PaintMode
import com.velvatra.android.luxalbum.paint.PhotoPaintView
import com.velvatra.android.luxalbum.utils.PathUtils
import com.velvatra.android.luxalbum.utils.SaveImageHelper
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.dpToPxF
import com.velvatra.lux.utils.booleanOrDefault
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.getResDrawable
import com.velvatra.lux.utils.setVisibleOrGone
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.ToolbarItem

import kotlinx.android.synthetic.main.luxalbum_activity_paint.*

import java.io.File
import java.util.concurrent.Executors

class PaintActivity(override val layoutId: Int = R.layout.luxalbum_activity_paint): BaseActivity() {

    /**
     * True while the toolbar and bottom panel are moved off-screen; animateToolsVisibility ignores
     * any request that matches this state.
     */
    private var toolsHidden = false
    /**
     * Set when a tap hides tools that were visible, so onDrawStarted does not act again; cleared
     * whenever the tools are shown.
     */
    private var tapHandled = false

    private var inputPath: String? = null
    private var outputPath: String? = null

    /**
     * Latest full image, set by the loader callback and again when a crop is confirmed.
     */
    private var currentBitmap: Bitmap? = null

    /**
     * Lazy so the colors are resolved only after the activity's resources are available; each
     * entry becomes one doodle swatch after the mosaic item.
     */
    private val paintColors: ArrayList<Int> by lazy {
        arrayListOf(getResColor(R.color.lux_c2), getResColor(R.color.lux_c12),
                    getResColor(R.color.lux_c23), getResColor(R.color.lux_c25),
                    getResColor(R.color.lux_c24), getResColor(R.color.lux_c20))
    }

    /**
     * Hooks the paint view so that drawing hides the tools and lifting the finger shows them, and
     * a tap toggles them; undo state drives the undo button.
     */
    private fun initPaintView() {
        photoPaintView.setDelegate(object : PhotoPaintView.PhotoPaintViewDelegate {
            override fun onDrawStarted() {
                if (tapHandled) return
                animateToolsVisibility(false)
            }

            override fun onDrawFinished() {
                animateToolsVisibility(true)
            }

            // The undo button is both disabled and greyed out when there is nothing to undo, and
            // enabled in lux_c12 otherwise.
            override fun onUndoStateChanged() {
                // A null view is treated as having nothing to undo.
                val enableUndo = photoPaintView?.canUndo().booleanOrDefault(false)
                paintUndo.isEnabled = enableUndo
                paintUndo.setTextColor(getResColor(if (enableUndo) R.color.lux_c12 else R.color.lux_c5))
            }
        })
        photoPaintView.setOnTapListener(object : PhotoPaintView.OnTapListener {
            // A tap on visible tools hides them, and a tap on hidden tools shows them.
            override fun onTap() {
                if (!toolsHidden) {
                    tapHandled = true
                }
                animateToolsVisibility(!toolsHidden)
            }
        })

        // Consume clicks on the bottom panel
        paintBottomView.setOnClickListener {  }
    }

    /**
     * Wires the crop screen's buttons; cancel and confirm both return to paint mode, but only
     * confirm takes the cropped bitmap.
     */
    private fun initActionButtons() {
        view_rotate.setOnClickListener {
            crop_view.fitToView()
        }
        // Leaves currentBitmap and both views untouched, so the crop is discarded.
        view_cancel.setOnClickListener {
            switchToPaintMode()
        }
        view_confirm.setOnClickListener {
            // Paint mode is restored even when the crop view yields no bitmap; in that case only a
            // toast is shown.
            currentBitmap = crop_view.bitmap
            switchToPaintMode()

            if (currentBitmap == null) {
                LuxToast.showToast("图片不存在")
                return@setOnClickListener
            }
            // Reloading both views means a later crop starts from the already cropped image.
            currentBitmap?.let { it1 ->
                loadPaintBitmap(it1)
                loadCropBitmap(it1)
            }
        }
        tv_reset.setOnClickListener {
            crop_view.clear()
        }
        crop_view.setDelegate(object : PhotoCropView.PhotoCropViewDelegate {
            override fun onCropStateChanged(canReset: Boolean) {
                tv_reset.isEnabled = canReset
            }
        })

        // The rotate button and its icon are shown only when the selection spec allows cropping.
        if (SelectionSpec.getInstance().enableCrop) {
            view_rotate.visibility = View.VISIBLE
            iv_rotate.visibility = View.VISIBLE
        } else {
            view_rotate.visibility = View.GONE
            iv_rotate.visibility = View.GONE
        }
    }

    /**
     * Builds the swatch row: the mosaic item first when its drawable exists, then one item per
     * paint color, with the first child selected.
     */
    private fun initColorItems() {

        paintColorLl.setPadding(dpToPx(7), dpToPx(8), dpToPx(7), dpToPx(8))

        val paintButtonSize = dpToPx(20)
        val paintButtonMargin = dpToPx(10)
        val paintButtonPadding = dpToPx(4)

        val mosaicDrawable = getResDrawable(R.drawable.luxalbum_paint_view_mosaic_icon)
        if (mosaicDrawable != null) {
            paintColorLl.addView(createColorItem(mosaicDrawable, paintButtonSize, paintButtonMargin, paintButtonPadding))
        }

        getPaintColorList().forEach {
            paintColorLl.addView(createColorItem(ColorDrawable(it), paintButtonSize, paintButtonMargin, paintButtonPadding))
        }

        // With the mosaic item present, selecting child 0 makes getSelectedPaintMode return
        // MOSAIC.
        if (paintColorLl.childCount > 0) {
            paintColorLl.getChildAt(0).isSelected = true
        }
    }

    /**
     * Places both bars off-screen and marks them hidden, so the following call animates them in
     * from -100dp and 200dp back to 0.
     */
    private fun hideToolsInitially() {
        paintToolbar.translationY = dpToPxF(-100)
        paintBottomView.translationY = dpToPxF(200)
        toolsHidden = true
        animateToolsVisibility(false)
    }

    /**
     * Slides both bars by their own measured height; for example, a bottom panel measured at 300
     * px moves to translationY 300 when hiding and back to 0 when showing.
     */
    private fun animateToolsVisibility(hide: Boolean) {
        if (toolsHidden && hide) return
        if (!toolsHidden && !hide) return

        paintBottomView.animate().setInterpolator(FastOutSlowInInterpolator())
            .translationY(if (hide) paintBottomView.measuredHeight.toFloat() else 0F)
            .start()
        paintToolbar.animate().setInterpolator(FastOutSlowInInterpolator())
            .translationY(if (hide) -paintToolbar.measuredHeight.toFloat() else 0F)
            .start()

        // Showing the tools ends the hide that tapHandled recorded.
        if (!hide) {
            tapHandled = false
        }
        toolsHidden = hide
    }

    /**
     * Takes the image from an AlbumItem extra, preferring its cropUri over its uri, or else from
     * the plain input_uri extra, and decodes it into a new cache file.
     */
    private fun loadImageFromIntent(intent: Intent){
        var imageUri: Uri? = null
        if (intent.getParcelableExtra<Parcelable>("input_albumitem") != null) {
            val albumItem = intent.getParcelableExtra<Parcelable>("input_albumitem") as AlbumItem
            imageUri = albumItem.cropUri
            if (imageUri == null) {
                imageUri = albumItem.uri
            }
        } else {
            imageUri = intent.getParcelableExtra("input_uri")
        }

        val outputUri = createCropOutputUri()
        if (imageUri != null && outputUri != null) {
            BitmapLoadUtils.loadBitmap(EnvironmentService.getInstance().context, imageUri, outputUri,
                object : BitmapLoadCallback {
                    // Runs with the decoded bitmap and gives it to both views, so painting and
                    // cropping start from the same image.
                    override fun onBitmapLoaded(bitmap: Bitmap, imageInputPath: String, imageOutputPath: String?) {
                        inputPath = imageInputPath
                        // Kept for onPaintDone; if loading fails the editor closes instead.
                        outputPath = imageOutputPath
                        currentBitmap = bitmap

                        if (currentBitmap != null) {
                            loadPaintBitmap(currentBitmap!!)
                            loadCropBitmap(currentBitmap!!)
                        }
                    }

                    // A decode failure logs, shows a toast and closes the editor.
                    override fun onFailure(bitmapWorkerException: Exception) {
                        Log.e(TAG, "onFailure: setImageUri", bitmapWorkerException)
                        LuxToast.showToast("图片不存在")
                        finish()
                    }
                })
        } else {
            // With no input uri, only a toast is shown and the activity stays open.
            LuxToast.showToast("图片不能为空。")
        }
    }

    /**
     * Renders the painted result and writes it to path on a single worker thread, then returns
     * RESULT_OK with output_uri and output_path and leaves through onBackPressed.
     */
    private fun saveEditedImage(path: String?) {
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            val bitmap = photoPaintView?.getResultBitmap()
            if (bitmap == null) {
                LuxToast.showToast("图片不存在")
                return@execute
            }
            SaveImageHelper.saveBitmap(bitmap, 1.0f, path, object: OnSaveImageListener {
                override fun onImageSaved(uri: Uri, cropScale: Float) {
                    uri?.let {
                        val resultIntent = Intent()
                        val bundle = Bundle()
                        bundle.putParcelable("output_uri", it)
                        bundle.putString("output_path", PathUtils.getPath(this@PaintActivity, it))
                        resultIntent.putExtras(bundle)
                        setResult(Activity.RESULT_OK, resultIntent)
                        onBackPressed()
                    }
                }

                override fun onSaveError(e: Exception) {
                    Log.e(TAG, "onError: ${e?.message}")
                }
            })
        }
        // shutdown lets the task already submitted run to the end and then frees the thread; it
        // does not cancel it.
        executor.shutdown()
    }

    /**
     * Shows only the crop container and hides the paint view and both bars.
     */
    private fun switchToCropMode() {
        paintCropContainer.setVisibleOrGone(true)
        photoPaintView.setVisibleOrGone(false)
        paintBottomView.setVisibleOrGone(false)
        paintToolbar.setVisibleOrGone(false)
    }

    /**
     * Reverses switchToCropMode, showing the paint view and both bars again.
     */
    private fun switchToPaintMode() {
        paintCropContainer.setVisibleOrGone(false)
        photoPaintView.setVisibleOrGone(true)
        paintBottomView.setVisibleOrGone(true)
        paintToolbar.setVisibleOrGone(true)
    }

    /**
     * Toggles paint mode based on the button's current selected state.
     */
    fun onPaintBtnClick(view: View) {
        setPaintModeEnabled(!paintBtn.isSelected)
    }

    /**
     * Gives the crop view the paint result rather than currentBitmap, so the crop includes the
     * strokes already drawn.
     */
    fun onCropBtnClick(view: View) {
        loadCropBitmap(photoPaintView.getResultBitmap())
        switchToCropMode()
        setPaintModeEnabled(false)
    }

    fun onPaintUndo(view: View) {
        photoPaintView.undo()
    }

    /**
     * Saves to the output path recorded by the loader callback.
     */
    fun onPaintDone(view: View) {
        saveEditedImage(outputPath)
    }

    /**
     * Enabled paint mode tints the button with the spec's background color and shows the swatches;
     * disabled uses lux_c12, hides them and sets PaintMode.NONE.
     */
    private fun setPaintModeEnabled(enabled: Boolean) {
        val tintColor = if (enabled) SelectionSpec.getInstance().backgroundColor else getResColor(R.color.lux_c12)
        paintBtn.isSelected = enabled
        paintColorGroup.setVisibleOrGone(enabled)
        paintBtnIcon.setTextColor(tintColor)
        paintBtnTxt.setTextColor(tintColor)
        photoPaintView.setMode(if (enabled) getSelectedPaintMode() else PaintMode.NONE)
    }

    /**
     * Finds the first selected swatch: index 0 means MOSAIC, any later index means DOODLE, and no
     * selection gives NONE.
     */
    private fun getSelectedPaintMode(): PaintMode {
        var paintMode = PaintMode.NONE
        for (i in 0 until paintColorLl.childCount) {
            val itemView = paintColorLl.getChildAt(i)
            if (itemView.isSelected) {
                paintMode = when {
                    i == 0 -> PaintMode.MOSAIC
                    else -> PaintMode.DOODLE
                }
                break
            }
        }
        return paintMode
    }

    private fun getPaintColorList(): ArrayList<Int> {
        return paintColors
    }

    /**
     * Builds one swatch: a padded frame whose border comes from a state list, wrapping a rounded
     * image of the given drawable.
     */
    private fun createColorItem(drawable: Drawable, size: Int, margin: Int, padding: Int): View {
        val outerLayout = FrameLayout(paintColorLl.context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            (layoutParams as LinearLayout.LayoutParams).marginEnd = margin
            setPadding(padding, padding, padding, padding)
        }

        // Used in dp both as the border stroke width and as the corner radius.
        val backgroundRadius = 2
        val backgroundDrawable = StateListDrawable().apply {
            // Selected swatches get a border in the spec's background color; unselected ones get a
            // lux_c1_0 border.
            addState(intArrayOf(android.R.attr.state_selected), LuxShapeBuilder()
                    .stroke(dpToPx(backgroundRadius), SelectionSpec.getInstance().backgroundColor)
                    .corners(255, dpToPxF(backgroundRadius))
                    .build())
            addState(intArrayOf(-android.R.attr.state_selected), LuxShapeBuilder()
                    .stroke(dpToPx(backgroundRadius), getResColor(R.color.lux_c1_0))
                    .corners(255, dpToPxF(backgroundRadius))
                    .build())
        }
        outerLayout.background = backgroundDrawable

        val innerView = YppImageView(paintColorLl.context).apply {
            layoutParams = FrameLayout.LayoutParams(size, size)
            setRadius(dpToPx(backgroundRadius))
            setStrokeWidth(dpToPx(1))
            loadDrawable(drawable)
        }
        outerLayout.addView(innerView)

        // Selects only the clicked swatch and sets the paint mode; for a later index i the color
        // is paintColors[i-1], so i = 1 picks the first color, lux_c2.
        outerLayout.setOnClickListener {
            for (i in 0 until paintColorLl.childCount) {
                val itemView = paintColorLl.getChildAt(i)
                itemView.isSelected = (paintColorLl.getChildAt(i) == it)
                if (paintColorLl.getChildAt(i) == it) {
                    if (i == 0) {
                        photoPaintView.setMode(PaintMode.MOSAIC)
                    } else {
                        photoPaintView.setMode(PaintMode.DOODLE)
                        photoPaintView.setCurrentColor(getPaintColorList()[i-1])
                    }
                }
            }
        }

        return outerLayout
    }

    private fun loadPaintBitmap(bitmap: Bitmap) {
        photoPaintView.setImageBitmap(bitmap)
        photoPaintView.visibility = View.VISIBLE
    }

    /**
     * Gives the crop view a new bitmap, resets and restores its crop state, and makes it fully
     * visible and opaque.
     */
    private fun loadCropBitmap(bitmap: Bitmap) {
        crop_view.setBitmap(bitmap, 0, true, false)
        crop_view.reset()
        crop_view.visibility = View.VISIBLE
        crop_view.alpha = 1.0f
        crop_view.restore()
    }

    /**
     * Builds a file uri in cache/tmpcrop named with the current millisecond time, creating the
     * folder first if it is missing; the result is never null.
     */
    private fun createCropOutputUri(): Uri? {
        val fileName = "imagecrop" + System.currentTimeMillis() + ".jpg"
        val dirPath = cacheDir.path + File.separator + "tmpcrop"
        val dir = File(dirPath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return Uri.fromFile(File(dir, fileName))
    }

    /**
     * Edit mode slides the editor out to the bottom; otherwise it fades out.
     */
    override fun finish() {
        super.finish()
        if (SelectionSpec.getInstance().isEditMode) {
            overridePendingTransition(R.anim.luxalbum_activity_stay, R.anim.luxalbum_activity_bottom_out)
        } else {
            overridePendingTransition(R.anim.luxalbum_activity_fade_in, R.anim.luxalbum_activity_fade_out)
        }
    }

    override fun needToolBar(): Boolean = false

    override fun needFullScreen(): Boolean = true

    /**
     * Sets full-screen flags and picks the enter animation that matches the exit chosen in finish.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (SelectionSpec.getInstance().isEditMode) {
            overridePendingTransition(R.anim.luxalbum_activity_bottom_in, R.anim.luxalbum_activity_stay)
        } else {
            overridePendingTransition(R.anim.luxalbum_activity_fade_in, R.anim.luxalbum_activity_stay)
        }
    }

    override fun initView() {
        super.initView()

        paintToolbar.addLeftItem(ToolbarItem(1, R.string.lux_iconfont_30_back).setClickListener {
            onBackPressed()
        }).setImmersionType(1)
        paintToolbar.setBackgroundColor(getResColor(R.color.lux_c1_70))

        initPaintView()
        initActionButtons()
        initColorItems()
        // Must run after initColorItems because getSelectedPaintMode reads which swatch is
        // selected.
        setPaintModeEnabled(true)
        hideToolsInitially()
        // Loading runs last, so the callbacks find every view already set up.
        loadImageFromIntent(intent)

        // tvFinish takes its background and text color from the selection spec only when those are
        // set.
        if (SelectionSpec.getInstance().normalDrawable != null) {
            tvFinish?.run {
                this.background = SelectionSpec.getInstance().getNormalDrawable()
            }
        }
        if (SelectionSpec.getInstance().tintList != null) {
            tvFinish?.run {
                this.setTextColor(SelectionSpec.getInstance().tintList)
            }
        }
    }

}
