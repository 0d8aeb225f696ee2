/*
 * Shows one image full screen and lets the user close it or save it. start passes the image path
 * under the "photo" extra, and onCreate then calls initView. initView loads that path into
 * photoView and builds the save dialog once. Tapping the photo finishes the activity, while a long
 * press shows the dialog. The dialog's save button calls saveImage, which closes the dialog and
 * downloads the same photoPath, and onDestroy dismisses the dialog if it is still showing.
 */
package com.ixrovio.main.chatroom

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.main.chatroom.photo.PhotoViewAttacher
import com.mivomex.common.download.DownloadImage
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.ImageLoader
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.activity_image_pre_view.*

class ImagePreViewActivity : AppCompatActivity() {

    private var dialogView: View? = null
    private var dialogTextView: TextView? = null
    private var saveTextView: TextView? = null
    private var dialog: Dialog? = null
    // Set from the intent in initView and reused by saveImage, so the downloaded image is the one
    // on screen.
    private var photoPath : String = ""


    companion object {
        @JvmStatic
        fun start(context: Context, photo: String) {
            AppMethodBeat.i(8193)
            val intent = Intent(context, ImagePreViewActivity::class.java)
            intent.putExtra("photo", photo)
            context.startActivity(intent)
            AppMethodBeat.o(8193)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(8197)
        // Window.statusBarColor exists only from API 21, so older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = Color.BLACK
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_pre_view)
        initView()
        AppMethodBeat.o(8197)
    }

    private fun initView() {
        AppMethodBeat.i(8198)
        photoPath = intent.getStringExtra("photo")
        ImageLoader.loadPhotoImage(photoPath, photoView)
        dialogView = LayoutInflater.from(this).inflate(R.layout.homepage_dialog_deal_image, null)
        dialogTextView = dialogView!!.findViewById(R.id.dialog_deal_imageview_tv)
        saveTextView = dialogView!!.findViewById(R.id.dialog_deal_imageview_save_tv)
        dialogTextView?.text = "保存图片"
        // Since initView runs once per onCreate, the dialog is built once and reused on each long
        // press.
        if (dialog == null) {
            dialog = createDialog(this, dialogView)
            dialog!!.setCanceledOnTouchOutside(true)
        }
        saveTextView?.setOnClickListener {
            saveImage()
        }
        photoView.setOnPhotoTapListener(object : PhotoViewAttacher.OnPhotoTapListener {
            override fun onPhotoTap(view: View?, x: Float, y: Float) {
                AppMethodBeat.i(8195)
                // Any tap on the photo closes the preview and returns to the caller.
                finish()
                AppMethodBeat.o(8195)
            }
        })
        photoView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                AppMethodBeat.i(8196)
                dialog?.show()
                AppMethodBeat.o(8196)
                // Returning false reports the long click as not consumed.
                return false
            }

        })
        AppMethodBeat.o(8198)
    }

    private fun saveImage() {
        AppMethodBeat.i(8198)
        // The dialog is cancelled before the download starts so it doesn't stay over the image.
        dialog?.cancel()
        SnackBarUtil.showToast("下载到本地")
        val downloadImage = DownloadImage()
        downloadImage.download(this, photoPath)
        AppMethodBeat.o(8198)
    }

    private fun createDialog(activity: Activity, view: View?): Dialog {
        AppMethodBeat.i(8199)
        val dialog = Dialog(activity, R.style.MenuDialogStyle)
        // view comes from initView's dialogView, which is inflated before createDialog is called.
        dialog.setContentView(view!!)
        val window = dialog.window
        // Dialog width is the screen width minus 80 on the scale ScreenUtil.dp2px(80f) uses, leaving a
        // margin on both sides.
        window!!.attributes.width = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(80f)
        window.setGravity(Gravity.CENTER)
        window.setWindowAnimations(R.style.MenuDialogAnimation)
        AppMethodBeat.o(8199)
        return dialog
    }

    override fun onDestroy() {
        AppMethodBeat.i(8198)
        // Dismissing here keeps the dialog's window from outliving the activity.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
        super.onDestroy()
        AppMethodBeat.o(8198)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

}
