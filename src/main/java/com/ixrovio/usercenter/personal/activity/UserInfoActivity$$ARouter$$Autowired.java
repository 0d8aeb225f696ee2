/*
 * Copies the "uid" extra into UserInfoActivity.uid when ARouter injects into that activity.
 * Missing extras, or a missing key, leave the field's current value in place.
 */
package com.ixrovio.usercenter.personal.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class UserInfoActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // A supported dispatch returns early, so uid is not filled at all.
        if (PatchDispatcher.dispatch(new Object[]{target}, this, false, 8550, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(70482);
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The cast fails with ClassCastException for any target other than UserInfoActivity.
        UserInfoActivity substitute = (UserInfoActivity)target;
        substitute.uid = substitute.getIntent().getExtras() == null ? substitute.uid : substitute.getIntent().getExtras().getString("uid", substitute.uid);
        AppMethodBeat.o(70482);
    }

}
