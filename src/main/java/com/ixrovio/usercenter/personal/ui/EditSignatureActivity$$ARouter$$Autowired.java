/*
 * Fills EditSignatureActivity.signText from the "signText" extra of the launching intent when the
 * activity calls ARouter.getInstance().inject(this).
 */
package com.ixrovio.usercenter.personal.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class EditSignatureActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{target}, this, false, 8593, 0);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(72202);
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        EditSignatureActivity substitute = (EditSignatureActivity) target;
        // The field's current value is the default both when extras are absent and when the key is
        // absent, so in those cases signText keeps its prior value (null unless set earlier).
        substitute.signText = substitute.getIntent().getExtras() == null ? substitute.signText : substitute.getIntent().getExtras().getString("signText", substitute.signText);
        AppMethodBeat.o(72202);
    }
}
