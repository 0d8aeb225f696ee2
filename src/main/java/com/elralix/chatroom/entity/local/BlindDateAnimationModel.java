/*
 * Plain data for one queued blind-date animation: where it starts and ends, whether it shows a
 * match, and its text and image.
 */
package com.elralix.chatroom.entity.local;

import android.view.View;

public class BlindDateAnimationModel {

    //原始位置的View，在该View的中心位置显示图片
    public View fromView;
    //终止的View，移动动画停止时，View在该View的中心位置
    public View toView;
    //匹配成功则为true，反之false
    public boolean isTogetherSuccess;
    public String subText;
    public String text;
    public String name;
    public String imageUrl;
}
