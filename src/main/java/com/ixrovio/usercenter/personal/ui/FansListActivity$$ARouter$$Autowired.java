/*
 * Fills FansListActivity.uid from the "uid" extra of the launching intent when the activity calls
 * ARouter.getInstance().inject(this).
 */
package com.ixrovio.usercenter.personal.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class FansListActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{target}, this, false, 8597, 0);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(72252);
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        FansListActivity substitute = (FansListActivity) target;
        // The current uid is the default when extras or the key are absent. It then stays null,
        // and onCreate finishes the activity.
        substitute.uid = substitute.getIntent().getExtras() == null ? substitute.uid : substitute.getIntent().getExtras().getString("uid", substitute.uid);
        AppMethodBeat.o(72252);
    }
}
