/*
 * A hop activity with no layout. onCreate injects ownerUid from the intent, logs it and posts
 * OpenWishListEvent on the live bus, and onResume then finishes the activity.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.baselive.livebus.LiveEvent;
import com.ixrovio.baselive.livebus.LiveHelper;
import com.velvatra.util.log.LogUtil;

/**
 * 入口，外部通过 ARouter 打开直播间的心愿单
 */
@Route(path = "/live/openWishList")
public class WishListRouterActivity extends Activity {
    @Autowired(name = "ownerUid")
    public int ownerUid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so ownerUid is filled before anything else reads
        // it.
        ARouter.getInstance().inject(this);

        super.onCreate(savedInstanceState);
        // ownerUid is only logged here, because the posted event is a singleton that carries no
        // uid.
        LogUtil.info("[WishListRouterActivity]-> ownerUid = " + ownerUid);
        // 心愿单由直播间的心愿单组件收到事件后打开
        LiveHelper.INSTANCE.postEvent(LiveEvent.OpenWishListEvent.INSTANCE);
    }

    /**
     * Nothing to show: closes as soon as the activity resumes.
     */
    @Override
    protected void onResume() {
        finish();
        super.onResume();
    }
}
