/*
 * Fills the title field of OfficialNoticeActivity from the launching intent when ARouter injects
 * it. inject casts the target, then reads the "notifyTitle" extra and uses the field's current
 * value as the fallback.
 */
package com.ixrovio.im.notification;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class OfficialNoticeActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        if (PatchDispatcher.dispatch(new Object[]{target}, this, false, 9587, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(12466);
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        OfficialNoticeActivity substitute = (OfficialNoticeActivity) target;
        // If the extras are null, the lookup is skipped. If they lack the key, getString returns
        // the passed default, so title keeps the value set in the constructor.
        substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("notifyTitle", substitute.title);
        AppMethodBeat.o(12466);
    }
}
