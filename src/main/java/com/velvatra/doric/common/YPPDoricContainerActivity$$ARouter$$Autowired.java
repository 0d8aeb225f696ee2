/*
 * Copies intent extras into the @Autowired fields of YPPDoricContainerActivity, and runs when that
 * activity calls ARouter.getInstance().inject(this) at the start of onCreate. Each field is
 * overwritten only when its key is present, so the field's existing value serves as the default.
 */
package com.velvatra.doric.common;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class YPPDoricContainerActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override // com.alibaba.android.arouter.facade.template.ISyringe
    public void inject(Object obj) {
        // When the dispatcher reports the call as supported, no field is assigned at all.
        if (!PatchDispatcher.dispatch(new Object[]{obj}, this, false, 10481, 0).isSupported) {
            AppMethodBeat.i(38473);
            this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
            YPPDoricContainerActivity activity = (YPPDoricContainerActivity) obj;
            // With no extras bundle the field keeps its value, and Bundle.getString also returns
            // the default when the key is absent or maps to null.
            activity.source = activity.getIntent().getExtras() == null ? activity.source : activity.getIntent().getExtras().getString("source", activity.source);
            activity.bundle = activity.getIntent().getExtras() == null ? activity.bundle : activity.getIntent().getExtras().getString("bundle", activity.bundle);
            activity.alias = activity.getIntent().getExtras() == null ? activity.alias : activity.getIntent().getExtras().getString("alias", activity.alias);
            activity.extra = activity.getIntent().getExtras() == null ? activity.extra : activity.getIntent().getExtras().getString("extra", activity.extra);
            // getIntExtra returns the current field value when the key is absent or holds another
            // type, so a "hideNavBar" extra sent as the string "1" leaves the field at 0.
            activity.hideNavBar = activity.getIntent().getIntExtra("hideNavBar", activity.hideNavBar);
            activity.yppHideNavBar = activity.getIntent().getIntExtra("yppHideNavBar", activity.yppHideNavBar);
            activity.pageId = activity.getIntent().getExtras() == null ? activity.pageId : activity.getIntent().getExtras().getString("pageId", activity.pageId);
            activity.disableBack = activity.getIntent().getIntExtra("disableBack", activity.disableBack);
            activity.inputMode = activity.getIntent().getIntExtra("inputMode", activity.inputMode);
            activity.enableImmersive = activity.getIntent().getIntExtra("enableImmersive", activity.enableImmersive);
            activity.containerBackgroundColor = activity.getIntent().getExtras() == null ? activity.containerBackgroundColor : activity.getIntent().getExtras().getString("containerBackgroundColor", activity.containerBackgroundColor);
            AppMethodBeat.o(38473);
        }
    }
}
