/*
 * Renders one square cell of the album picker grid: a thumbnail, a selection check box, a
 * video-duration or GIF badge and a mask. The owner must set a PreBindInfo before bindMedia runs,
 * because binding reads its countable flag, placeholder and size from it. bindMedia then sets the
 * counter mode, loads the thumbnail and sets the badges. Selection state is pushed in from
 * outside, while taps on the thumbnail or check box go to the OnMediaGridClickListener together
 * with the holder stored in PreBindInfo. Each method first asks PatchDispatcher and returns at
 * once when it reports the call as supported, and brackets its own body with AppMethodBeat.i and o
 * using one shared number.
 */
package com.velvatra.android.luxalbum.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.elralix.zedui.widget.utils.FastClickLimitUtil;
import com.velvatra.android.luxalbum.utils.FileUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.toast.LuxToast;

public class AlbumMediaGrid extends SquareFrameLayout implements View.OnClickListener {

    /**
     * When null, onClick drops every tap after the fast-click check, so neither the file check nor
     * any callback runs.
     */
    public OnMediaGridClickListener clickListener;

    public YppImageView mediaThumbnail;
    public CheckView checkView;
    public TextView videoDuration;
    public View videoDurationBg;
    public View maskView;
    public TextView gifTag;

    public AlbumItem media;
    /**
     * Must be non-null before bindMedia, loadThumbnail, setImage or onClick run, since each of
     * them dereferences it without a check.
     */
    public PreBindInfo preBindInfo;

    /**
     * Note the inversion: true hides the check view and false shows it.
     */
    private void setViewGone(boolean isNeedCheck) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(isNeedCheck)}, this, false, 14749, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(10288);
        if (isNeedCheck) {
            this.checkView.setVisibility(View.GONE);
        } else {
            this.checkView.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(10288);
    }

    /**
     * Replaces the bound item and refreshes the whole cell; a recycled view can be rebound any
     * number of times.
     */
    public void bindMedia(AlbumItem media) {
        if (PatchDispatcher.dispatch(new Object[]{media}, this, false, 14749, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(10270);
        this.media = media;
        applyCountable();
        loadThumbnail();
        // This runs before the single-select step, so that step sets the check view's final
        // visibility. With maxSelectable 1 and singleModeCheckable false it is hidden; in every
        // other case it is shown, even when updateVideoInfo has just hidden it for a video.
        updateVideoInfo();

        // 单选模式下隐藏选择框
        setViewGone(SelectionSpec.getInstance().maxSelectable == 1 && !SelectionSpec.getInstance().singleModeCheckable);
        AppMethodBeat.o(10270);
    }

    public AlbumMediaGrid(Context context) {
        super(context);
        AppMethodBeat.i(10259);
        initView(context);
        AppMethodBeat.o(10259);
    }

    public AlbumMediaGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(10261);
        initView(context);
        AppMethodBeat.o(10261);
    }

    /**
     * Called from both constructors. The layout is inflated with attachToRoot true, so its
     * children become children of this frame and findViewById below can find them.
     */
    public final void initView(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 14749, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(10265);
        LayoutInflater.from(context).inflate(R.layout.luxalbum_media_grid_content, this, true);

        mediaThumbnail = findViewById(R.id.media_thumbnail);
        checkView = findViewById(R.id.check_view);
        maskView = findViewById(R.id.view_mask);
        videoDuration = findViewById(R.id.video_duration);
        videoDurationBg = findViewById(R.id.video_duration_bg);
        gifTag = findViewById(R.id.tvGif);

        // Both listeners point at this view; onClick tells the two sources apart by object
        // identity.
        mediaThumbnail.setOnClickListener(this);
        checkView.setOnClickListener(this);

        // 填充默认配置
        checkView.setCheckIconColor(SelectionSpec.getInstance().backgroundColor);
        checkView.setCheckNumColor(SelectionSpec.getInstance().textColor);

        AppMethodBeat.o(10265);
    }

    /**
     * Passes the PreBindInfo flag to the check view, which decides whether it shows a selection
     * number.
     */
    public final void applyCountable() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14749, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(10272);
        checkView.setCountable(preBindInfo.countable);
        AppMethodBeat.o(10272);
    }

    public void setPreBindInfo(PreBindInfo preBindInfo) {
        this.preBindInfo = preBindInfo;
    }

    /**
     * A null media leaves the previous image in place. The position value is used for both
     * override dimensions, so 240 asks for a 240 by 240 Bitmap, loaded from cropUri with no
     * animation.
     */
    public void loadThumbnail() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14749, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(10281);
        if (media != null) {
            mediaThumbnail.setPlaceholderDrawable(preBindInfo.placeholder)
                    .setResourceClass(Bitmap.class)
                    .setOverrideSize(preBindInfo.position, preBindInfo.position)
                    .noAnimation().loadUri(media.cropUri);
        }
        AppMethodBeat.o(10281);
    }

    /**
     * media must be non-null here, unlike in loadThumbnail. The video branch hides the check view
     * and shows the duration; the other branch shows the check view.
     */
    public final void updateVideoInfo() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14749, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(10286);
        if (media.isVideo()) {
            checkView.setVisibility(View.GONE);
            videoDurationBg.setVisibility(View.VISIBLE);
            videoDuration.setVisibility(View.VISIBLE);
            // The value is divided by 1000 because formatElapsedTime expects seconds: 75000
            // becomes 75, shown as 01:15.
            videoDuration.setText(DateUtils.formatElapsedTime(media.duration / 1000));
            gifTag.setVisibility(GONE);
        } else {
            videoDuration.setVisibility(GONE);
            checkView.setVisibility(View.VISIBLE);
            // Clears text a recycled cell may still hold from an earlier video.
            videoDuration.setText("");
            // The GIF tag reuses the duration background, and both appear only when showGif is
            // enabled in SelectionSpec.
            if (media.isGif() && SelectionSpec.getInstance().showGif) {
                videoDurationBg.setVisibility(View.VISIBLE);
                gifTag.setVisibility(VISIBLE);
            } else {
                gifTag.setVisibility(GONE);
                videoDurationBg.setVisibility(GONE);
            }
        }
        AppMethodBeat.o(10286);
    }

    /**
     * true shows the mask, false removes it from layout.
     */
    public void setMaskVisible(boolean isSelectable) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(isSelectable)}, this, false, 14749, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(10293);
        if (isSelectable) {
            maskView.setVisibility(View.VISIBLE);
        } else {
            maskView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(10293);
    }

    public AlbumItem getMedia() {
        return media;
    }

    @Override
    public void onClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 14749, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(10268);
        // When the helper reports a fast click for the argument 200, the tap is dropped, so rapid
        // double taps reach the listener once.
        if (FastClickLimitUtil.isFastClick(200)) {
            AppMethodBeat.o(10268);
            return;
        }
        if (clickListener != null) {
            // The existence check runs only when a listener is set; a missing file shows a toast
            // and neither callback fires.
            if (!FileUtils.isFileExists(media.cropUri)) {
                LuxToast.showToast("文件不存在");
                AppMethodBeat.o(10268);
                return;
            }
            // Taps from any other view fall through without a callback.
            if (v == mediaThumbnail) {
                clickListener.onThumbnailClick(mediaThumbnail, media, preBindInfo.viewHolder);
            } else if (v == checkView) {
                clickListener.onCheckClick(checkView, media, preBindInfo.viewHolder);
            }
        }
        AppMethodBeat.o(10268);
    }

    public void setCheckEnabled(boolean checked) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(checked)}, this, false, 14749, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(10274);
        checkView.setEnabled(checked);
        AppMethodBeat.o(10274);
    }

    public void setChecked(boolean checked) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(checked)}, this, false, 14749, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(10279);
        checkView.setChecked(checked);
        AppMethodBeat.o(10279);
    }

    public void setCheckedNum(int checkedNum) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(checkedNum)}, this, false, 14749, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(10285);
        checkView.setCheckedNum(checkedNum);
        AppMethodBeat.o(10285);
    }

    /**
     * Loads an image the same way as loadThumbnail but for the given item; the media field is not
     * changed, so later clicks still report the item bound by bindMedia.
     */
    public void setImage(AlbumItem album) {
        if (PatchDispatcher.dispatch(new Object[]{album}, this, false, 14749, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(10283);
        if (album != null) {
            mediaThumbnail.setPlaceholderDrawable(preBindInfo.placeholder)
                    .setResourceClass(Bitmap.class)
                    .setOverrideSize(preBindInfo.position, preBindInfo.position)
                    .noAnimation().loadUri(album.cropUri);
        }
        AppMethodBeat.o(10283);
    }

    /**
     * A disabled cell is drawn at 0.4 alpha, an enabled one at full opacity. The duration label
     * gets the same alpha only while it is visible.
     */
    public void setItemEnable(boolean enable) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(enable)}, this, false, 14749, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(10276);
        setEnabled(enable);
        setAlpha(enable ? 1.0f : 0.4f);
        if (videoDuration != null && videoDuration.getVisibility() == VISIBLE) {
            videoDuration.setAlpha(enable ? 1.0f : 0.4f);
        }
        AppMethodBeat.o(10276);
    }

    public void setOnMediaGridClickListener(OnMediaGridClickListener listener) {
        clickListener = listener;
    }

    /**
     * Receives the tapped view, the bound item and the ViewHolder taken from PreBindInfo, so the
     * owner can locate the row.
     */
    public interface OnMediaGridClickListener {

        void onThumbnailClick(ImageView thumbnail, AlbumItem item, RecyclerView.ViewHolder holder);

        void onCheckClick(CheckView checkView, AlbumItem item, RecyclerView.ViewHolder holder);
    }

    /**
     * Per-bind settings the owner hands over through setPreBindInfo before binding.
     */
    public static class PreBindInfo {
        /**
         * Holds the constructor's resize argument; the thumbnail loaders use it as both the width
         * and the height of the requested image.
         */
        public int position;
        public Drawable placeholder;
        // 是否显示选择序号的
        public boolean countable;
        /**
         * Passed back unchanged in both click callbacks.
         */
        public RecyclerView.ViewHolder viewHolder;

        public PreBindInfo(int resize, Drawable placeholder, boolean countable, RecyclerView.ViewHolder holder) {
            position = resize;
            this.placeholder = placeholder;
            this.countable = countable;
            viewHolder = holder;
        }
    }
}
