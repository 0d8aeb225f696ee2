/*
 * Static helpers for styling views. One resolves a VIP badge drawable by building its resource
 * name. One switches a follow label between its followed and unfollowed looks. One sets a comment
 * label's text, size and visibility from an integer type.
 */
package com.bx.bxui.common;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elralix.ui.widget.LabelView;
import com.velvatra.util.base.ScreenUtil;

/**
 * label 的扩展
 */
public final class LabelHelp {
    /**
     * 设置VIP v图标
     */
    public static void setVipLevelIcon(ImageView view, int vipLevel, boolean isNormal) {
        try {
            String drawableFormat = "icon_vip_level_%s_%s";
            // For example, level 3 with isNormal false builds icon_vip_level_3_spot.
            String fileName = String.format(drawableFormat, vipLevel, isNormal ? "normal" : "spot");
            Resources resources = view.getResources();
            // 使用getIdentifier获取图片id
            int resId = resources.getIdentifier(fileName, "drawable", view.getContext().getPackageName());
            view.setImageResource(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置关注的点击状态
     *
     * @param followed  是否关注了该用户
     */
    public static void setFollowState(LabelView labelView, boolean followed) {
        if (followed) {
            labelView.setShaderStartColor(Color.TRANSPARENT);
            labelView.setShaderEndColor(Color.TRANSPARENT);
            // Only the followed branch sets a background color; the unfollowed branch sets the
            // gradient colors and leaves the background as it was.
            labelView.setBackgroudColor(Color.parseColor("#66515152"));
            labelView.setContent("已关注");
        } else {
            labelView.setShaderStartColor(Color.parseColor("#2FCEFF"));
            labelView.setShaderEndColor(Color.parseColor("#39A7FF"));
            labelView.setContent("+关注");
        }
    }


    /**
     * 根据类型设置内容、尺寸和可见性
     */
    public static void setLabelByType(LabelView headCommentView, int lastVisibleType) {
        headCommentView.setShaderStartColor(Color.parseColor("#2FCEFF"));
        headCommentView.setShaderEndColor(Color.parseColor("#39A7FF"));
        headCommentView.setVisibility(View.VISIBLE);
        // Each call first resets to 68 x 24 dp and visible, so a label reused after type 100 or 20
        // goes back to the default size and visibility.
        headCommentView.getLayoutParams().width = ScreenUtil.dp2px(headCommentView.getContext(), 68f);
        headCommentView.getLayoutParams().height = ScreenUtil.dp2px(headCommentView.getContext(), 24f);

        // Types other than 0, 10, 100 and 20 get the default size and visibility but keep whatever
        // text was there before.
        switch (lastVisibleType) {
            case 0:
                headCommentView.setContent("评价");
                break;
            case 10:
                headCommentView.setContent("查看评价");
                break;
            case 100:
                // Type 100 lets the label size itself to its longer text instead of the fixed 68 x
                // 24 dp.
                headCommentView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                headCommentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                headCommentView.setContent("上传游戏截图");
                break;
            case 20://不显示
                headCommentView.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
