/*
 * Clickable text span that opens the personal detail route through ARouter, passing the stored uid
 * as the "uid" string extra.
 */
package com.ixrovio.moments.manger;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 用户名 点击 跳转详情
 * */

public class UserNameClickSpan extends ClickableSpan {
    public String uid;

    public UserNameClickSpan(String uid) {
        this.uid = uid;
    }

    /**
     * Left empty so the span does not apply ClickableSpan's default link color and underline, and
     * the text keeps its surrounding style.
     */
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {

    }

    @Override
    public void onClick(@NonNull View widget) {
        if (PatchDispatcher.dispatch(new Object[]{widget},this,false,9251,0).isSupported){
            return;
        }
        AppMethodBeat.i(2540);
        if (widget.getContext() !=  null){
            ARouter.getInstance().build("/userCenter/personal/detail").withString("uid",uid).navigation();
        }
        AppMethodBeat.o(2540);
    }
}
