/*
 * Fills SharePanelActivity's @Autowired shareModel field from its launching intent. ARouter runs
 * this when the activity calls inject, which SharePanelActivity does in onCreate before it reads
 * the field.
 */
package com.velvatra.share.share;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.share.share.model.ShareModel;

public class SharePanelActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override // com.alibaba.android.arouter.facade.template.ISyringe
    public void inject(Object obj) {
        if (PatchDispatcher.dispatch(new Object[]{obj}, this, false, 16118, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(10589);
        this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
        SharePanelActivity sharePanelActivity = (SharePanelActivity) obj;
        // The extra key matches the field name. If the extra is absent, shareModel is left null,
        // and SharePanelActivity then closes without sharing.
        sharePanelActivity.shareModel = (ShareModel) sharePanelActivity.getIntent().getSerializableExtra("shareModel");
        AppMethodBeat.o(10589);
    }
}
