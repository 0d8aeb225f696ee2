/*
 * Copies the launch Intent's "youthModel" boolean extra into AccountSecurityActivity.youthMode.
 * The activity calls ARouter's inject in initView, which applies this class. When the extra is
 * absent, the field keeps its current value (false by default).
 */
package com.ixrovio.usercenter.setting;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class AccountSecurityActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    if (PatchDispatcher.dispatch(new Object[]{target}, this, false, 8628, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(73646);
    // The serialization service is looked up and stored, though this inject reads no extras that
    // need it.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);

    AccountSecurityActivity substitute = (AccountSecurityActivity)target;
    substitute.youthMode = substitute.getIntent().getBooleanExtra("youthModel", substitute.youthMode);
    AppMethodBeat.o(73646);
  }
}
