/*
 * Sets RecordVideoActivity.fromPublish from the launching intent when ARouter injects into that
 * activity, which initView does before choosing a fragment.
 */
package com.velvatra.android.luxalbum.video.capture;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class RecordVideoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    if (PatchDispatcher.dispatch(new Object[]{target}, this, false, 14730, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(9730);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RecordVideoActivity substitute = (RecordVideoActivity)target;
    // Reads the "isFromPublish" boolean extra, whose key differs from the field name, and keeps
    // the field's current value when the extra is absent.
    substitute.fromPublish = substitute.getIntent().getBooleanExtra("isFromPublish", substitute.fromPublish);
    AppMethodBeat.o(9730);
  }
}
