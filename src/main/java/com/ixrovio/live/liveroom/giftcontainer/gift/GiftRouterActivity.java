/*
 * Invisible entry activity at route /live/giftSelect. It fills its three ids from the launch
 * intent and posts an OpenGiftPanelEvent through LiveHelper so the gift panel opens elsewhere. It
 * then finishes itself on the first resume. The event is posted in onCreate, so it is already sent
 * before onResume closes the activity.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.livebus.LiveEvent;
import com.ixrovio.baselive.livebus.LiveHelper;
import com.velvatra.util.log.LogUtil;

/**
 * 入口，外部通过 ARouter 调用
 */
@Route(path = "/live/giftSelect")
public class GiftRouterActivity extends Activity {
    @Autowired(name = "tabId")
    public int tabId;
    @Autowired(name = "giftNum")
    public int giftNum;
    @Autowired(name = "giftId")
    public int giftId;

    public GiftRouterActivity() {
        AppMethodBeat.i(2239);
        AppMethodBeat.o(2239);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(2238);
        // Must run before the log and the event below, otherwise tabId, giftNum and giftId would
        // all still be 0.
        ARouter.getInstance().inject(this);

        super.onCreate(savedInstanceState);
        LogUtil.info("[GiftRouterActivity]-> tabId = " + tabId +
                "  giftNum = " + giftNum +
                "  giftId = " + giftId);
        // Argument order is 0, giftId, tabId, giftNum, empty string, which differs from the field
        // order; keep it when editing.
        LiveHelper.INSTANCE.postEvent(new LiveEvent.OpenGiftPanelEvent(0,giftId,tabId,giftNum,""))
                ;  //开启送礼面板
        AppMethodBeat.o(2238);
    }

    /**
     * Nothing to show: closes as soon as the activity resumes.
     */
    @Override
    protected void onResume() {
        AppMethodBeat.i(2239);
        // finish() only schedules the close, so super.onResume() still has to run afterwards to
        // satisfy the Activity lifecycle.
        finish();
        super.onResume();
        AppMethodBeat.o(2239);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
