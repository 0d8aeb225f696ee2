/*
 * Shows a share card for a finished sleep session and lets the user save it as an image. The
 * card's data arrives as a JSON string extra, which initContentView parses into a
 * FinishSleepAttachment to fill the start time, duration, two avatars and two nicknames. initViews
 * sizes the card container to a fixed width-to-height ratio, sets fonts and wires the close and
 * save buttons. Saving renders the container into a bitmap, writes it as a PNG to the external
 * storage root and asks the media scanner to index it.
 */
package com.elralix.chatroom.main.middle.sleep

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.Gson
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.elralix.chatroom.R
import com.elralix.chatroom.im.attachment.FinishSleepAttachment
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.ui.base.BaseChatroomActivity
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.FastClickLimitUtil
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.utils.dpToPx
import com.velvatra.tracker.YppTracker
import com.elralix.chatroom.util.FormatUtils
import com.velvatra.util.base.ScreenUtil
import com.velvatra.util.permission.Permissions

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class SleepShareActivity : BaseChatroomActivity() {

    companion object {
        /**
         * Intent key for the JSON string parsed by initContentView; the card stays as the layout
         * defines it when this extra is absent.
         */
        const val EXTRA_SHARE_INFO = "shareInfo"
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_activity_sleep_share
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun initViews() {
        QMUIStatusBarHelper.translucent(this, Color.parseColor("#FF0C0D1A"))

        // Runs synchronously and only rewrites the container's layoutParams width and height, so
        // the card is sized before its first layout pass.
        onQueueIdle()

        //设置字体
        CommonUtils.applyIconTypeface(findViewById<TextView>(R.id.tvClose))
        CommonUtils.applyIconTypeface(findViewById<TextView>(R.id.tvSleepMoon))

        findViewById<TextView>(R.id.tvSleepStartTime).typeface = Typeface.createFromAsset(assets, "fonts/gilroy-regular.otf")
        findViewById<TextView>(R.id.tvSleepTime).typeface = Typeface.createFromAsset(assets, "fonts/gilroy-bold.otf")
        initToolbar()
    }


    private fun initToolbar() {
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            // Drops repeated taps so that one burst of presses saves only one image.
            if (FastClickLimitUtil.isFastClick()) return@setOnClickListener
            val clShareContainer = findViewById<ConstraintLayout>(R.id.clShareContainer)
            // The save runs later, behind the permission dialog, so the tracking below fires
            // whether or not the image is actually written.
            saveScreenshot(clShareContainer)

            val map = mutableMapOf<String, String>()
            // Falls back to an empty roomId when no ChatRoomDriver instance exists.
            val roomId = ChatRoomDriver.getInstance()?.getRoomId2() ?: ""
            map["roomId"] = roomId
            map.put("shareType", "5")

            YppTracker.trackClickWithParams("ElementId-H7FE3FB9", "PageId-58F7722D", map)
        }
    }

    override fun initContentView() {
        if (intent.hasExtra(EXTRA_SHARE_INFO)) {
            runCatching {
                val shareInfo = intent.getStringExtra(EXTRA_SHARE_INFO)
                // Any failure in parsing or filling views is swallowed by runCatching, leaving the
                // remaining views untouched; a null startTime is formatted as timestamp 0.
                val sharAttachment = Gson().fromJson<FinishSleepAttachment>(shareInfo, FinishSleepAttachment::class.java)
                //时间
                findViewById<TextView>(R.id.tvSleepStartTime).text = FormatUtils.formatTimestamp(sharAttachment.startTime ?: 0, "yyyy-MM-dd HH:mm:ss")

                findViewById<TextView>(R.id.tvSleepTime).text = sharAttachment.time

                val userList = sharAttachment.getUserList()
                // With fewer than two users, avatars and nicknames keep their layout defaults;
                // entries after the second are ignored.
                if (userList.size >= 2) {
                    ImageLoader.loadCircleBorderUrlWithPlaceholder(
                        userList[0].avatar, findViewById(R.id.ivAvatarLeft),
                        ScreenUtil.dp2px(1f).toFloat(),
                        Color.parseColor("#E6FFFFFF"),
                        R.drawable.img_avatar_default
                    )
                    ImageLoader.loadCircleBorderUrlWithPlaceholder(
                        userList[1].avatar,
                        findViewById(R.id.ivAvatarRight),
                        ScreenUtil.dp2px(1f).toFloat(),
                        Color.parseColor("#E6FFFFFF"),
                        R.drawable.img_avatar_default
                    )
                    //昵称
                    findViewById<TextView>(R.id.tvNicknameLeft).text = userList[0].nickname
                    findViewById<TextView>(R.id.tvNicknameRight).text = userList[1].nickname
                }
            }
        }


    }


    // 按固定宽高比适配分享卡片的尺寸
    private fun onQueueIdle() {
        // Available box is the screen minus 32dp of width, and minus 136dp of fixed bars plus the
        // status bar in height.
        val containerWidth = LuxScreenUtil.getScreenWidth(this) - dpToPx(32)
        val containerHeight = LuxScreenUtil.getScreenHeight(this) -
                dpToPx(44) - dpToPx(8) - dpToPx(84) -
                LuxStatusBarHelper.getStatusBarHeight(this)

        // Width the card would need at full available height; for example, a height of 1500 gives
        // 903.1.
        val containerWidth2 = containerHeight * 0.6020833f
        val clShareContainer = findViewById<ConstraintLayout>(R.id.clShareContainer)
        val lp = clShareContainer.layoutParams
        // If the full-height width would overflow, width is pinned instead: with width 1000 and
        // height 2000, 1204 > 1000 gives 1000 x 1660; with height 1500 it gives 903 x 1500.
        if (containerWidth2 > containerWidth) {
            lp.width = containerWidth
            lp.height = (containerWidth / 0.6020833f).toInt()
        } else {
            lp.width = containerWidth2.toInt()
            lp.height = containerHeight
        }
    }


    //保存截图
    private fun saveScreenshot(view: View) {
        val scrennameString = "YPP_PIC_${System.currentTimeMillis()}"
        val filename = "$scrennameString.png"
        // The name uses the current millisecond time, so each save creates a new file in the
        // external storage root.
        val file = File(Environment.getExternalStorageDirectory(), filename)

        // Capture and write happen inside the runnable handed to Permissions, and any exception
        // there shows the failure toast.
        Permissions.requestStoragePermissionWithDialog(this, Runnable {
            try {
                val bitmap = drawViewToBitmap(view)
                writeBitmapToFile(this, file.absolutePath, bitmap, 100)
            } catch (e: Exception) {
                val toast = Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT)
                toast.show()
                e.printStackTrace()
            }
        })
    }

    //view转bitmap
    private fun drawViewToBitmap(view: View): Bitmap {
        // A container that is not yet laid out has zero width or height, and createBitmap then
        // throws, which ends in the failure toast; RGB_565 drops transparency.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    //保存截图
    private fun writeBitmapToFile(context: Context?, filePath: String, bitmap: Bitmap?, quality: Int) {
        val file = File(filePath)
        try {
            val os: OutputStream = FileOutputStream(file)
            try {
                // PNG is lossless, so quality is ignored; a null bitmap skips compression and
                // leaves an empty file.
                bitmap?.compress(Bitmap.CompressFormat.PNG, quality, os)
                os.flush()
            } finally {
                os.close()
            }
            val toast = Toast.makeText(this, "已保存到相册", Toast.LENGTH_SHORT)
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
            val toast = Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT)
            toast.show()
        }
        // Runs after both success and failure, so a failed write still triggers a scan of the
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // When the scan completes, it rebroadcasts the scanned content uri so that gallery
            // apps refresh.
            MediaScannerConnection.scanFile(context, arrayOf<String>(file.absolutePath), null, MediaScannerConnection.OnScanCompletedListener { path, uri ->
                val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                mediaScanIntent.data = uri
                context?.sendBroadcast(mediaScanIntent)
            })
        } else {
            // Before KitKat, it broadcasts a media-mounted event for the parent directory to force
            // a rescan.
            val relationDir: String = file.parent
            val file1 = File(relationDir)
            context?.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file1.absoluteFile)))
        }
    }

}
