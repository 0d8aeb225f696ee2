/*
 * Launches the album picker, the media preview and the video picker for a result. The album and
 * preview request codes live in mutable singleton state, defaulting to 1001 and 1002. Callers may
 * replace them through the setters before opening, and must compare onActivityResult against the
 * getters. The video launchers instead take a caller-supplied request code and an extras bundle.
 * The album and video screens open with their own slide animations right after the launch.
 */
package com.ixrovio.album

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.album.photos.AlbumActivity
import com.ixrovio.album.photos.AlbumMediaPreviewActivity
import com.ixrovio.album.video.AlbumVideoActivity

/**
 * 相册工具类
 */
object AlbumMediaNavigator {

    /**
     * 是不是结果
     */
    const val KEY_IS_NOT_RESULT = "isNotResult"

    /**
     * 话题Id
     */
    const val KEY_TOPIC_ID = "topicId"

    /**
     * 相册返回值
     */
    private var albumRequestCode = 1001

    /**
     * 预览返回值
     */
    private var previewRequestCode = 1002

    /**
     * The stored code is shared by every caller of this object, so changing it affects all later
     * openAlbum calls.
     */
    fun getAlbumRequestCode(): Int {
        return albumRequestCode
    }

    /**
     * This takes effect from the next openAlbum call onward; a launch already in flight keeps the
     * code it was started with.
     */
    fun setAlbumRequestCode(requestCode: Int) {
        AlbumMediaNavigator.albumRequestCode = requestCode
    }

    fun getPreviewRequestCode(): Int {
        return previewRequestCode
    }

    /**
     * This takes effect from the next openPreview call; it is read at launch time, not captured
     * earlier.
     */
    fun setPreviewRequestCode(requestCode: Int) {
        AlbumMediaNavigator.previewRequestCode = requestCode
    }

    /**
     * 打开预览
     *
     * @param context 活动
     * @param position 位置
     */
    fun openPreview(context: Activity, position: Int, isOriginal: Boolean) {
        AppMethodBeat.i(18327)
        val intent = Intent(context, AlbumMediaPreviewActivity::class.java)
        // The extra keys are string literals, so the preview screen has to read exactly these
        // names.
        intent.putExtra("POSITION", position)
        intent.putExtra("PREVIEW_SELECT", isOriginal)
        // The result comes back to this activity under the current previewRequestCode value, not
        // the default 1002 if it was changed.
        context.startActivityForResult(intent, previewRequestCode)
        AppMethodBeat.o(18327)
    }

    /**
     * 打开相册
     *
     * @param activity
     */
    fun openAlbum(activity: Activity?) {
        AppMethodBeat.i(18328)
        val intent = Intent()
        // A null activity leaves the intent without a target. The launch and transition below then
        // do nothing, since both use safe calls.
        if (activity != null) intent.setClass(activity, AlbumActivity::class.java)
        activity?.startActivityForResult(intent, albumRequestCode)
        // overridePendingTransition applies to the activity start just issued, so it has to follow
        // startActivityForResult directly.
        activity?.overridePendingTransition(
            R.anim.album_activity_in_from_right,
            R.anim.album_activity_hold
        )
        AppMethodBeat.o(18328)
    }

    /**
     * 打开视频选择
     *
     * @param activity
     */
    fun openVideoNotResult(activity: Activity?, requestCode: Int) {
        // This uses the caller's requestCode, not the stored album code.
        AppMethodBeat.i(18329)
        val bundle = Bundle()
        // The bundle's extras are copied into the launch intent, so the picker reads
        // KEY_IS_NOT_RESULT as true.
        bundle.putBoolean(KEY_IS_NOT_RESULT, true)
        openVideo(activity, bundle, requestCode)
        AppMethodBeat.o(18329)
    }

    /**
     * 打开视频选择
     *
     * @param activity
     * @param requestCode
     */
    fun openVideo(activity: Activity?, bundle: Bundle, requestCode: Int) {
        AppMethodBeat.i(18330)
        val intent = Intent()
        // Every entry in the caller's bundle becomes an extra on the launch intent.
        intent.putExtras(bundle)
        intent.setClass(activity, AlbumVideoActivity::class.java)
        activity?.startActivityForResult(intent, requestCode)
        activity?.overridePendingTransition(
            R.anim.album_activity_down_open,
            R.anim.album_activity_hold
        )
        AppMethodBeat.o(18330)
    }

    /**
     * 打开视频选择
     *
     * @param fragment
     * @param requestCode
     */
    fun openVideoFromFragment(fragment: Fragment?, bundle: Bundle, requestCode: Int) {
        AppMethodBeat.i(18331)
        val intent = Intent()
        intent.putExtras(bundle)
        // Starting through the fragment delivers the result to the fragment's onActivityResult.
        // The transition still goes through the host activity.
        intent.setClass(fragment?.context, AlbumVideoActivity::class.java)
        fragment?.startActivityForResult(intent, requestCode)
        fragment?.activity?.overridePendingTransition(
            R.anim.album_activity_down_open,
            R.anim.album_activity_hold
        )
        AppMethodBeat.o(18331)
    }
}
