/*
 * Copies the "topicId" long extra from the launching intent into a RecordVoiceActivity during
 * ARouter injection. It also fetches ARouter's serialization service into a field before reading
 * the extra.
 */
package com.ixrovio.moments.record.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class RecordVoiceActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // When the dispatcher reports the call as supported, inject returns at once and topicId keeps
    // whatever value it had.
    if (PatchDispatcher.dispatch(new Object[]{target}, this, false, 9262, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(2598);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RecordVoiceActivity substitute = (RecordVoiceActivity) target;
    // The field's current value is the default, so a missing extra leaves topicId unchanged, which
    // is 0 for a newly created activity.
    substitute.topicId = substitute.getIntent().getLongExtra("topicId", substitute.topicId);
    AppMethodBeat.o(2598);
  }
}
