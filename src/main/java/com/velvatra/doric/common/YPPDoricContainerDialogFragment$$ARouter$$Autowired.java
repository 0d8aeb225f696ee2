/*
 * Copies the dialog fragment's routed arguments into its fields. inject casts the target to
 * YPPDoricContainerDialogFragment and reads source, bundle, alias and extra as strings and
 * hideWindowTranslucent as an int from its arguments Bundle.
 */
package com.velvatra.doric.common;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class YPPDoricContainerDialogFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // When the dispatcher reports the call as supported, nothing is injected and the fields keep
    // their defaults.
    if (PatchDispatcher.dispatch(new Object[]{target},this,false,10484,0).isSupported) {
        return;
    }
    AppMethodBeat.i(38487);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    YPPDoricContainerDialogFragment substitute = (YPPDoricContainerDialogFragment)target;
    // getArguments() must be non-null or this line throws. A missing string key gives null and a
    // missing int key gives 0.
    substitute.source = substitute.getArguments().getString("source");
    substitute.bundle = substitute.getArguments().getString("bundle");
    substitute.alias = substitute.getArguments().getString("alias");
    substitute.extra = substitute.getArguments().getString("extra");
    substitute.hideWindowTranslucent = substitute.getArguments().getInt("hideWindowTranslucent");
    AppMethodBeat.o(38487);
  }
}
