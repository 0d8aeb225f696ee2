/*
 * Inflates the dub card layout into this frame and stores its child views in public fields that
 * callers fill with data. Every constructor runs initViews, which also inflates the video view
 * stub at once, so the player view exists as soon as construction ends.
 */
package com.elralix.zedui.widget.homecard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.elralix.zedui.widget.dub.YuerDubHomePlayerVideoView;

/**
 * 首页 Dub 配音卡片
 */
public class DubCardView extends FrameLayout {
    /**
     * Public references assigned once in initViews from the inflated layout; callers bind text,
     * images and clicks through them directly.
     */
    public TextView tvTitle;
    public ImageView ivDubMix;
    public CardView flPlayerContainer;
    public LinearLayout llHotComment;
    public TextView tvHotCommentContent;
    public TextView tvHotCommentName;
    public RelativeLayout rlJoinDub;
    public TextView tvWaitForDubbing;
    public ImageView ivDubSex;
    public TextView tvJoinDubbing;
    /**
     * The stub is consumed by inflate() in initViews and leaves the hierarchy, so after
     * construction the player must be reached through dubVideoView.
     */
    public ViewStub vsVideoView;
    public YuerDubHomePlayerVideoView dubVideoView;
    public DubCardView(@NonNull Context context) {
        super(context);
        AppMethodBeat.i(23415);
        initViews();
        AppMethodBeat.o(23415);
    }

    public DubCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(23416);
        initViews();
        AppMethodBeat.o(23416);
    }

    public DubCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(23417);
        initViews();
        AppMethodBeat.o(23417);
    }

    /**
     * Called from the constructors, so an override in a subclass runs before that subclass's own
     * field initializers.
     */
    protected void initViews() {
        AppMethodBeat.i(23418);
        // Passing this as the root attaches the layout's children to this frame, which is why the
        // findViewById calls below can find them.
        View.inflate(getContext(), R.layout.view_dub_card, this);
        tvTitle = findViewById(R.id.tv_title);
        ivDubMix = findViewById(R.id.iv_dub_mix);
        flPlayerContainer = findViewById(R.id.fl_player_container);
        llHotComment = findViewById(R.id.ll_hot_comment);
        tvHotCommentContent = findViewById(R.id.tv_hot_comment_content);
        tvHotCommentName = findViewById(R.id.tv_hot_comment_name);
        rlJoinDub = findViewById(R.id.rl_join_dub);
        tvWaitForDubbing = findViewById(R.id.tv_wait_for_dubbing);
        ivDubSex = findViewById(R.id.iv_dub_sex);
        tvJoinDubbing = findViewById(R.id.tv_join_dubbing);
        vsVideoView = findViewById(R.id.vsVideoView);
        // The guard stops a second call from inflating the player again. The cast needs the stub's
        // layout root to be a YuerDubHomePlayerVideoView; otherwise it throws ClassCastException.
        if (dubVideoView == null) {
            dubVideoView = (YuerDubHomePlayerVideoView) vsVideoView.inflate();
        }
        AppMethodBeat.o(23418);
    }

}
