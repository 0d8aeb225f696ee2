package com.velvatra.doric.common;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.velvatra.avenger.base.PatchDispatcher;

@Route(path = "/doric/dev")
public class YPPDoricDevActivity extends YPPDoricContainerActivity {
    @Override
    public String getAlias() {
        return "__dev__";
    }

    @Override
    public String getSource() {
        return "assets://__doric_dev__";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState},this,false,10495,0).isSupported) {
            return;
        }
        AppMethodBeat.i(38881);
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        AppMethodBeat.o(38881);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{hasFocus},this,false,10495,1).isSupported) {
            return;
        }
        // The parent handles the focus change first, then the flag is passed to AppMethodBeat.at.
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
