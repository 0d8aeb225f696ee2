/*
 * Wires a FunDetailHeadView to the views inside a given source view, in the ButterKnife style. The
 * constructor looks up each required view by id, casts it and stores it in a target field. For
 * four views (avatar, follow button, topic text, video container) it also installs a debouncing
 * click listener that forwards to target.onViewClick. unbind reverses this by nulling every target
 * field and detaching those four listeners, and it may succeed only once per binding. Each method
 * body is bracketed by AppMethodBeat.i and .o calls carrying the same number.
 */
package com.ixrovio.moments.fundetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView;
import com.ixrovio.moments.R;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.zhy.view.flowlayout.TagFlowLayout;

public class FunDetailHeadView_ViewBinding implements Unbinder {
    /**
     * Bound view holder; unbind sets it to null, which is how a second unbind is detected.
     */
    public FunDetailHeadView target;

    /**
     * Kept apart from the target's fields because unbind nulls those fields first and still needs
     * these views to remove their click listeners.
     */
    public View ivAvatarView;
    public View ivFollowView;
    public View tvTopicContentView;
    public View videoContainerView;

    @UiThread
    public FunDetailHeadView_ViewBinding(final FunDetailHeadView target, View source) {
        AppMethodBeat.i(1966);
        this.target = target;
        View view;
        // Clickable views are looked up as a plain View first and then cast, so the same instance
        // fills the target field, is remembered for unbind and gets a listener.
        view = Utils.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'onViewClick'");
        target.ivAvatar = Utils.castView(view, R.id.ivAvatar, "field 'ivAvatar'", YppImageView.class);
        ivAvatarView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick. All four
        // listeners forward to the same target.onViewClick, passing the clicked view so the target
        // can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // When the patch dispatcher reports the call as handled, the click is not
                // forwarded and the AppMethodBeat pair is skipped.
                if (PatchDispatcher.dispatch(new Object[]{p0}, this, false, 9221, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(1649);
                target.onViewClick(p0);
                AppMethodBeat.o(1649);
            }
        });
        // Non-clickable views are found and cast in one step with findRequiredViewAsType.
        target.ivLivingTag = Utils.findRequiredViewAsType(source, R.id.ivLivingTag, "field 'ivLivingTag'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivFollow, "field 'ivFollow' and method 'onViewClick'");
        target.ivFollow = Utils.castView(view, R.id.ivFollow, "field 'ivFollow'", TextView.class);
        ivFollowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                if (PatchDispatcher.dispatch(new Object[]{p0}, this, false, 9222, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(1653);
                target.onViewClick(p0);
                AppMethodBeat.o(1653);
            }
        });
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvTopicContent, "field 'tvTopicContent' and method 'onViewClick'");
        target.tvTopicContent = Utils.castView(view, R.id.tvTopicContent, "field 'tvTopicContent'", TextView.class);
        tvTopicContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                if (PatchDispatcher.dispatch(new Object[]{p0}, this, false, 9223, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(1657);
                target.onViewClick(p0);
                AppMethodBeat.o(1657);
            }
        });
        target.ifTopicTag = Utils.findRequiredViewAsType(source, R.id.ifTopicTag, "field 'ifTopicTag'", TextView.class);
        target.llTopic = Utils.findRequiredViewAsType(source, R.id.llTopic, "field 'llTopic'", LinearLayout.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
        target.publishImg = Utils.findRequiredViewAsType(source, R.id.publishImg, "field 'publishImg'", RecyclerView.class);
        target.viewRoot = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'viewRoot'", RelativeLayout.class);
        // The layout id viewVideoContainer fills the field videoContainer; the description strings
        // use the field name, not the id.
        view = Utils.findRequiredView(source, R.id.viewVideoContainer, "field 'videoContainer' and method 'onViewClick'");
        target.videoContainer = Utils.castView(view, R.id.viewVideoContainer, "field 'videoContainer'", FrameLayout.class);
        videoContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                if (PatchDispatcher.dispatch(new Object[]{p0}, this, false, 9224, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(1965);
                target.onViewClick(p0);
                AppMethodBeat.o(1965);
            }
        });
        target.ifBigPause = Utils.findRequiredViewAsType(source, R.id.ifBigPause, "field 'ifBigPause'", TextView.class);
        // viewLoading and ivFirstFrame are cast to YppImageView, so the layout must declare that
        // type there or the cast fails.
        target.viewLoading = Utils.findRequiredViewAsType(source, R.id.viewLoading, "field 'viewLoading'", YppImageView.class);
        target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tvPlayTime, "field 'tvPlayTime'", TextView.class);
        target.ivFirstFrame = Utils.findRequiredViewAsType(source, R.id.ivFirstFrame, "field 'ivFirstFrame'", YppImageView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
        target.tvBrowseCount = Utils.findRequiredViewAsType(source, R.id.tvBrowseCount, "field 'tvBrowseCount'", TextView.class);
        // Likewise, the view with id commentTags fills tagFlowLayout.
        target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.commentTags, "field 'tagFlowLayout'", TagFlowLayout.class);
        target.layoutReward = Utils.findRequiredViewAsType(source, R.id.layoutReward, "field 'layoutReward'", ViewGroup.class);
        target.tvRewardCount = Utils.findRequiredViewAsType(source, R.id.tvRewardCount, "field 'tvRewardCount'", TextView.class);
        target.layoutLikes = Utils.findRequiredViewAsType(source, R.id.layoutLikes, "field 'layoutLikes'", ViewGroup.class);
        target.tvLikesCount = Utils.findRequiredViewAsType(source, R.id.tvLikesCount, "field 'tvLikesCount'", TextView.class);
        target.tvLikes = Utils.findRequiredViewAsType(source, R.id.tvLikes, "field 'tvLikes'", TextView.class);
        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tvCommentCount, "field 'tvCommentCount'", TextView.class);
        // emptyView, viewNetError and viewGprsTip are bound as plain View with no cast, so any
        // view type in the layout fits.
        target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        target.voiceView = Utils.findRequiredViewAsType(source, R.id.voiceView, "field 'voiceView'", ConstraintLayout.class);
        target.pbVoice = Utils.findRequiredViewAsType(source, R.id.pbVoice, "field 'pbVoice'", ProgressBar.class);
        target.tvVoiceTag = Utils.findRequiredViewAsType(source, R.id.tvVoiceTag, "field 'tvVoiceTag'", TextView.class);
        target.tvVoiceDuration = Utils.findRequiredViewAsType(source, R.id.tvVoiceDuration, "field 'tvVoiceDuration'", TextView.class);
        target.pbVoiceLoading = Utils.findRequiredViewAsType(source, R.id.pbVoiceLoading, "field 'pbVoiceLoading'", ProgressBar.class);
        target.viewDecoration = Utils.findRequiredViewAsType(source, R.id.viewDecoration, "field 'viewDecoration'", XxqAvatarDecorationView.class);
        target.llUserLabel = Utils.findRequiredViewAsType(source, R.id.llUserLabel, "field 'llUserLabel'", LinearLayout.class);
        target.viewNetError = Utils.findRequiredView(source, R.id.viewNetError, "field 'viewNetError'");
        target.viewGprsTip  = Utils.findRequiredView(source, R.id.viewGprsTip, "field 'viewGprsTip'");
        AppMethodBeat.o(1966);
    }

    @Override
    @CallSuper
    public void unbind() {
        // If the dispatcher handles unbind, nothing is cleared and this.target stays set.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9225, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(1970);
        FunDetailHeadView target = this.target;
        // A second call finds target already null and throws. AppMethodBeat.o runs before the
        // throw so its pair with .i stays matched.
        if (target == null) {
            IllegalStateException illegalStateException=new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(1970);
            throw illegalStateException;
        }
        // Cleared at once so any later unbind call throws.
        this.target = null;

        // Nulls every view field the constructor set, so the target no longer holds views after
        // unbind. A field added to the constructor needs a matching line here.
        target.ivAvatar = null;
        target.ivLivingTag = null;
        target.tvName = null;
        target.ivFollow = null;
        target.tvTime = null;
        target.tvTopicContent = null;
        target.ifTopicTag = null;
        target.llTopic = null;
        target.tvDesc = null;
        target.publishImg = null;
        target.viewRoot = null;
        target.videoContainer = null;
        target.ifBigPause = null;
        target.viewLoading = null;
        target.tvPlayTime = null;
        target.ivFirstFrame = null;
        target.tvLocation = null;
        target.tvBrowseCount = null;
        target.tagFlowLayout = null;
        target.layoutReward = null;
        target.tvRewardCount = null;
        target.layoutLikes = null;
        target.tvLikesCount = null;
        target.tvLikes = null;
        target.tvCommentCount = null;
        target.emptyView = null;
        target.voiceView = null;
        target.pbVoice = null;
        target.tvVoiceTag = null;
        target.tvVoiceDuration = null;
        target.pbVoiceLoading = null;
        target.viewDecoration = null;
        target.llUserLabel = null;
        target.viewNetError = null;
        target.viewGprsTip = null;

        // Removing the listeners detaches the anonymous listeners, which hold a reference to the
        // target, from the views; the remembered views are then released too.
        ivAvatarView.setOnClickListener(null);
        ivAvatarView = null;
        ivFollowView.setOnClickListener(null);
        ivFollowView = null;
        tvTopicContentView.setOnClickListener(null);
        tvTopicContentView = null;
        videoContainerView.setOnClickListener(null);
        videoContainerView = null;
        AppMethodBeat.o(1970);
    }
}
