/*
 * Draws one round avatar with a ring overlay that marks a top-three rank. The constructor inflates
 * the layout into this view and caches the avatar and ring image views. Each setter loads the
 * avatar URL into the avatar view and picks a ring drawable from a rank of 1 to 3. The three
 * setters have the same body, so anchor, rich and week lists show the same rings. TopHeadThreeView
 * calls them with ranks 1, 2 and 3.
 */
package com.ixrovio.moments.chatroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.moments.R;
import com.mivomex.common.util.ImageLoader;

public class HeadAvatarView extends RelativeLayout {

    /**
     * Ranks are 1-based, matching the values TopHeadThreeView passes.
     */
    private static final int RANK_FIRST = 1;
    private static final int RANK_SECOND = 2;
    private static final int RANK_THIRD = 3;
    private ImageView avatarView;
    private ImageView ringView;

    public HeadAvatarView(Context context) {
        this(context, null);
    }

    public HeadAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors all lead here. Inflating with this as the root adds the layout's
     * views as children, so findViewById finds them right after.
     */
    public HeadAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(8262);
        LayoutInflater.from(context).inflate(R.layout.moments_head_avatar_layout, this);
        avatarView = findViewById(R.id.ivAvatar);
        ringView = findViewById(R.id.ivRing);
        AppMethodBeat.o(8262);
    }


    /**
     * Rank 1 uses the first-place ring, 2 the second and 3 the third. Any other rank leaves the
     * ring as it was, so a reused view keeps its old ring.
     */
    public void setAnchorRankAvatar(String avatar,int rank){
        AppMethodBeat.i(8263);
        ImageLoader.loadAvatar(avatar, avatarView);
        switch (rank){
            case RANK_FIRST:
                ringView.setImageResource(R.drawable.moments_icon_week_top_list_first);
                break;
            case RANK_SECOND:
                ringView.setImageResource(R.drawable.moments_icon_contribution_heade_second);
                break;
            case RANK_THIRD:
                ringView.setImageResource(R.drawable.moments_icon_contribution_heade_third);
                break;
        }
        AppMethodBeat.o(8263);
    }

    /**
     * Same behavior as setAnchorRankAvatar: the avatar is loaded and rank 1 to 3 picks the ring.
     */
    public void setRichRankAvatar(String avatar,int rank){
        AppMethodBeat.i(8263);
        ImageLoader.loadAvatar(avatar, avatarView);
        switch (rank){
            case RANK_FIRST:
                ringView.setImageResource(R.drawable.moments_icon_week_top_list_first);
                break;
            case RANK_SECOND:
                ringView.setImageResource(R.drawable.moments_icon_contribution_heade_second);
                break;
            case RANK_THIRD:
                ringView.setImageResource(R.drawable.moments_icon_contribution_heade_third);
                break;
        }
        AppMethodBeat.o(8263);
    }

    /**
     * Same behavior as setAnchorRankAvatar, including leaving the ring unchanged for ranks outside
     * 1 to 3.
     */
    public void setWeekRankAvatar(String avatar,int rank){
        AppMethodBeat.i(8263);
        ImageLoader.loadAvatar(avatar, avatarView);
        switch (rank){
            case RANK_FIRST:
                ringView.setImageResource(R.drawable.moments_icon_week_top_list_first);
                break;
            case RANK_SECOND:
                ringView.setImageResource(R.drawable.moments_icon_contribution_heade_second);
                break;
            case RANK_THIRD:
                ringView.setImageResource(R.drawable.moments_icon_contribution_heade_third);
                break;
        }
        AppMethodBeat.o(8263);
    }
}
