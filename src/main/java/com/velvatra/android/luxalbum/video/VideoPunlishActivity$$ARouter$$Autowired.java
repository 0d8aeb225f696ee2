/*
 * Copies the "videoUrl" string extra from the launching intent into VideoPunlishActivity.videoUrl
 * when ARouter injects into that activity, which the activity does from its onCreate.
 */
package com.velvatra.android.luxalbum.video;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class VideoPunlishActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    if (PatchDispatcher.dispatch(new Object[]{target}, this, false, 14712, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(9144);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoPunlishActivity substitute = (VideoPunlishActivity)target;
    // Keeps the field's current value when the intent has no extras bundle or the bundle has no
    // "videoUrl" key.
    substitute.videoUrl = substitute.getIntent().getExtras() == null ? substitute.videoUrl : substitute.getIntent().getExtras().getString("videoUrl", substitute.videoUrl);
    AppMethodBeat.o(9144);
  }
}
