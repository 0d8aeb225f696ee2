/*
 * Shows a circular avatar image paired with a ring image that marks a rank of 1, 2 or 3, both
 * taken from an inflated layout. The three-argument constructor inflates the layout into this view
 * and keeps the two child views. setAvatar, updateAvatar and refreshAvatar each load an image URL
 * into the avatar and pick the ring drawable from the rank. Each setter first asks PatchDispatcher
 * whether to skip its body, and brackets the rest with AppMethodBeat.i and AppMethodBeat.o calls
 * that share one id.
 */
package com.ixrovio.live.pages.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 带排名光圈的头像，rank 1~3 对应不同的光圈图
 */

public class HeadAvatarView extends RelativeLayout {
    /**
     * Set once in the constructor from the inflated layout; every setter loads into it, so none of
     * them may run before construction has finished.
     */
    public YppImageView avatarImage;
    /**
     * Ring image whose drawable shows the rank; only the rank switch in the setters changes it.
     */
    public ImageView ring;

    public HeadAvatarView(Context context) {
        this(context, null);
    }

    public HeadAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here, so the layout is inflated into this view
     * and the two children are looked up exactly once, whichever constructor is used.
     */
    public HeadAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(20208);
        LayoutInflater.from(context).inflate(R.layout.live_bixin_head_avatar_layout, this);
        avatarImage = findViewById(R.id.ivAvatar);
        ring = findViewById(R.id.ivRing);
        AppMethodBeat.o(20208);
    }

    public void setAvatar(String url, int rank) {
        // If PatchDispatcher reports the call as supported, the method returns here and none of
        // the avatar or ring updates below run.
        if (PatchDispatcher.dispatch(new Object[]{url, new Integer(rank)}, this, false, 3415, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(20211);
        avatarImage.setCircleType(1).loadString(url);
        avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Only ranks 1, 2 and 3 change the ring; any other rank, such as 0 or 4, matches no case,
        // and the ring keeps whatever drawable it already had.
        switch (rank) {
            case 1:
                ring.setImageResource(R.drawable.live_bixin_icon_charm_heade_first);
                break;
            case 2:
                ring.setImageResource(R.drawable.live_bixin_icon_contribution_heade_second);
                break;
            case 3:
                ring.setImageResource(R.drawable.live_bixin_icon_contribution_heade_third);
                break;
        }
        AppMethodBeat.o(20211);
    }

    /**
     * Same steps as setAvatar under patch index 1 and its own trace id; TopHeadThreeView calls it
     * for the rich list.
     */
    public void updateAvatar(String url, int rank) {
        if (PatchDispatcher.dispatch(new Object[]{url, new Integer(rank)}, this, false, 3415, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(20213);
        avatarImage.setCircleType(1).loadString(url);
        avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        switch (rank) {
            case 1:
                ring.setImageResource(R.drawable.live_bixin_icon_charm_heade_first);
                break;
            case 2:
                ring.setImageResource(R.drawable.live_bixin_icon_contribution_heade_second);
                break;
            case 3:
                ring.setImageResource(R.drawable.live_bixin_icon_contribution_heade_third);
                break;
        }
        AppMethodBeat.o(20213);
    }

    /**
     * Same steps again under patch index 2; TopHeadThreeView calls it for the weekly list.
     */
    public void refreshAvatar(String url, int rank) {
        if (PatchDispatcher.dispatch(new Object[]{url, new Integer(rank)}, this, false, 3415, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(20216);
        avatarImage.setCircleType(1).loadString(url);
        avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        switch (rank) {
            case 1:
                ring.setImageResource(R.drawable.live_bixin_icon_charm_heade_first);
                break;
            case 2:
                ring.setImageResource(R.drawable.live_bixin_icon_contribution_heade_second);
                break;
            case 3:
                ring.setImageResource(R.drawable.live_bixin_icon_contribution_heade_third);
                break;
        }
        AppMethodBeat.o(20216);
    }
}
