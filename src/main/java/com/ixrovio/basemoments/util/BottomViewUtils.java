/*
 * Static helpers that draw like, comment and gift counters on IconFontDrawableView buttons, in one
 * family for FunInfo and one for TutorialDetailDTO. The toggle methods flip the model's liked
 * flag, move its count by one, clamp the count at zero and redraw the like button, returning
 * whether they did so. The bind methods only read the model and draw. FunInfo variants format with
 * formatCount and also swap the icon glyph; tutorial variants use formatWanCount and change only
 * the icon color. A zero count shows the bare label instead of a formatted number.
 */
package com.ixrovio.basemoments.util;

import android.graphics.Color;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.data.TutorialDetailDTO;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.lego.iconfont.IconFontDrawableView;
import com.ixrovio.userinfo.provider.LoginManager;
import com.mivomex.common.util.ConvertUtils;
import com.mivomex.common.util.ResourceUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class BottomViewUtils {
    /**
     * 点赞
     */
    public static boolean toggleLike(FunInfo funInfo, View likeView) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{funInfo, likeView}, null, true, 10096, 4);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        AppMethodBeat.i(15827);
        // Nothing changes unless LoginManager.checkLogin(null) returns true and both arguments are
        // non-null. A view of another type returns false before the model is touched, so the model
        // is never flipped without a redraw.
        if (LoginManager.checkLogin(null) && funInfo != null && likeView != null) {
            if (!(likeView instanceof IconFontDrawableView)) {
                AppMethodBeat.o(15827);
                return false;
            }
            boolean originLiked = funInfo.isHasLike();
            // The new state is written to the model first, and the color and glyph below are read
            // back from it.
            funInfo.setHasLike(!originLiked);
            int likeCount2 = funInfo.getLikes();
            // Example: liked with 5 likes becomes unliked with 4, and unliked with 0 becomes liked
            // with 1.
            if (originLiked) {
                likeCount2--;
            } else {
                likeCount2++;
            }
            // This covers a liked item whose stored count is 0: the decrement gives -1, which is
            // stored as 0.
            if (likeCount2 < 0) {
                likeCount2 = 0;
            }
            funInfo.setLikes(likeCount2);
            IconFontDrawableView likeTextView = (IconFontDrawableView) likeView;
            // Zero shows only the label, and any other count is formatted by
            // ConvertUtils.formatCount together with that label.
            likeTextView.setContentText(likeCount2 == 0 ? "点赞" : ConvertUtils.formatCount(Integer.valueOf(likeCount2), "点赞"));
            likeTextView.setIconFontColor(funInfo.isHasLike() ? ResourceUtil.getColor(R.color.xxqui_FF2D55) : Color.parseColor("#666666"));
            likeTextView.setIconFontContent(funInfo.isHasLike() ? R.string.basemoments_voice_like_red : R.string.basemoments_voice_like);
            AppMethodBeat.o(15827);
            return true;
        }
        AppMethodBeat.o(15827);
        return false;
    }


    /**
     * 点赞
     */
    public static boolean toggleTutorialLike(TutorialDetailDTO detailDTO, View likeView) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{detailDTO, likeView}, null, true, 10096, 2);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        AppMethodBeat.i(15822);
        // Same guard as toggleLike: the login check, non-null arguments and an
        // IconFontDrawableView are all required before the DTO is modified.
        if (LoginManager.checkLogin(null) && detailDTO != null && likeView != null) {
            if (!(likeView instanceof IconFontDrawableView)) {
                AppMethodBeat.o(15822);
                return false;
            }
            boolean originLiked = detailDTO.getLiked();
            detailDTO.setLiked(!originLiked);

            int likes = detailDTO.getLikeCount();
            if (originLiked) {
                likes--;
            } else {
                likes++;
            }
            if (likes < 0) {
                likes = 0;
            }
            detailDTO.setLikeCount(likes);
            IconFontDrawableView likeTextView = (IconFontDrawableView) likeView;
            // The count is formatted with formatWanCount, unlike formatCount in the FunInfo
            // methods.
            likeTextView.setContentText(likes == 0 ? "点赞" : ConvertUtils.formatWanCount(likes, "点赞"));
            // Only the icon color follows the liked state here; the glyph is left as it is.
            likeTextView.setIconFontColor(ResourceUtil.getColor(detailDTO.getLiked() ? R.color.xxqui_FF2D55 : R.color.basemoments_E6FFFFFF));
            AppMethodBeat.o(15822);
            return true;
        }
        AppMethodBeat.o(15822);
        return false;
    }

    /**
     * 绑定数量
     */
    public static void bindFunInfoCounts(FunInfo funInfo, IconFontDrawableView rewardView, IconFontDrawableView commentView, IconFontDrawableView likeView) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{funInfo, rewardView, commentView, likeView}, null, true, 10096, 1);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(15819);
        // rewardView is optional and is skipped when null, while a missing model, comment view or
        // like view aborts all drawing.
        if (funInfo == null || commentView == null || likeView == null) {
            AppMethodBeat.o(15819);
            return;
        }
        int rewardCounts = funInfo.getRewardCounts();
        int commentCounts = funInfo.getCommentCount();
        int likeCount = funInfo.getLikes();
        if (rewardView != null) {
            rewardView.setContentText(rewardCounts == 0 ? "送礼" : ConvertUtils.formatCount(Integer.valueOf(rewardCounts), "送礼"));
            // The gift button is shown only for anchor-identity content, though its text is filled
            // in either way.
            if (funInfo.isAnchorIdentity()) {
                rewardView.setVisibility(View.VISIBLE);
            } else {
                rewardView.setVisibility(View.GONE);
            }
        }
        commentView.setContentText(commentCounts == 0 ? "评论" : ConvertUtils.formatCount(Integer.valueOf(commentCounts), "评论"));
        likeView.setContentText(likeCount == 0 ? "点赞" : ConvertUtils.formatCount(Integer.valueOf(likeCount), "点赞"));
        // Mirrors toggleLike's styling, so a bound button and a toggled button look the same for
        // the same FunInfo state.
        likeView.setIconFontColor(funInfo.isHasLike() ? ResourceUtil.getColor(R.color.xxqui_FF2D55) : Color.parseColor("#666666"));
        likeView.setIconFontContent(funInfo.isHasLike() ? R.string.basemoments_voice_like_red : R.string.basemoments_voice_like);
        AppMethodBeat.o(15819);
    }

    /**
     * 绑定数量
     */
    public static void bindTutorialCounts(TutorialDetailDTO detailDTO, IconFontDrawableView commentView, IconFontDrawableView likeView) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{detailDTO, commentView, likeView}, null, true, 10096, 3);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(15824);
        // All three arguments are required; any null leaves the views untouched.
        if (detailDTO == null || commentView == null || likeView == null) {
            AppMethodBeat.o(15824);
            return;
        }
        int commentCounts = detailDTO.getCommentCount();
        int likeCount = detailDTO.getLikeCount();
        commentView.setContentText(commentCounts == 0 ? "评论" : ConvertUtils.formatWanCount(commentCounts, "评论"));
        likeView.setContentText(likeCount == 0 ? "点赞" : ConvertUtils.formatWanCount(likeCount, "点赞"));
        likeView.setIconFontColor(ResourceUtil.getColor(detailDTO.getLiked() ? R.color.xxqui_FF2D55 : R.color.basemoments_E6FFFFFF));
        AppMethodBeat.o(15824);
    }


}
