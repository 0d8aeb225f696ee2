/*
 * Fills the target activity's title from the launching intent's extras when ARouter injects it.
 * The serialization service is looked up again on every inject call, before the title is read.
 * When a dispatcher guard reports the call as handled, inject returns before doing anything.
 */
package com.ixrovio.im.notification;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class AnchorMessageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    if (PatchDispatcher.dispatch(new Object[]{target}, this, false, 9564, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(11959);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AnchorMessageActivity substitute = (AnchorMessageActivity) target;
    // With no extras bundle, or no notifyTitle key in it, the title keeps the default the
    // activity's constructor already set.
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("notifyTitle", substitute.title);
    AppMethodBeat.o(11959);
  }
}
