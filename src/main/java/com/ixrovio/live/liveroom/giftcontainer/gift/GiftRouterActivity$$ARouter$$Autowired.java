/*
 * Copies the launch intent's tabId, giftNum and giftId int extras into the matching public fields
 * of a GiftRouterActivity when ARouter injection runs on it. For each field, the field's current
 * value is the default, so an absent extra leaves that field unchanged (0 unless set earlier).
 */
package com.ixrovio.live.liveroom.giftcontainer.gift;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class GiftRouterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    AppMethodBeat.i(2237);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast assumes ARouter only hands this injector a GiftRouterActivity; any other target
    // throws ClassCastException.
    GiftRouterActivity substitute = (GiftRouterActivity)target;
    substitute.tabId = substitute.getIntent().getIntExtra("tabId", substitute.tabId);
    substitute.giftNum = substitute.getIntent().getIntExtra("giftNum", substitute.giftNum);
    substitute.giftId = substitute.getIntent().getIntExtra("giftId", substitute.giftId);
    AppMethodBeat.o(2237);
  }
}
