/*
 * Fills ActiveNotifyListActivity's activityTitle from the extras of the intent that launched it,
 * for ARouter injection. The field's current value is the fallback throughout.
 */
package com.ixrovio.im.notification;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class ActiveNotifyListActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // When the dispatch result reports isSupported, inject returns at once and no field is
        // assigned.
        if (PatchDispatcher.dispatch(new Object[]{target}, this, false, 9560, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(11917);
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ActiveNotifyListActivity substitute = (ActiveNotifyListActivity) target;
        // The current title is kept in two cases: there is no extras bundle, or the bundle lacks
        // the notifyTitle key. For example, extras holding notifyTitle="Events" set the title to
        // Events, while an empty bundle leaves it unchanged.
        substitute.activityTitle = (substitute.getIntent().getExtras() == null ? substitute.activityTitle : substitute.getIntent().getExtras().getString("notifyTitle", substitute.activityTitle));
        AppMethodBeat.o(11917);
    }
}
