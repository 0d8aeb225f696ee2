/*
 * Copies extras from the launching intent into a MainActivity's public fields when ARouter injects
 * it: bottomIndex as a string, categoryId as an int and fromLogin as a boolean. Each read uses the
 * field's current value as its default, so an absent extra leaves the field unchanged.
 */
package com.ixrovio.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    if (PatchDispatcher.dispatch(new Object[]{target}, this, false, 47, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(33638);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivity substitute = (MainActivity)target;
    // The null check on the extras bundle guards only this string read. getString with a default
    // also returns the field's value when the key maps to null.
    substitute.bottomTabIndex = substitute.getIntent().getExtras() == null ? substitute.bottomTabIndex : substitute.getIntent().getExtras().getString("bottomIndex", substitute.bottomTabIndex);
    substitute.categoryId = substitute.getIntent().getIntExtra("categoryId", substitute.categoryId);
    substitute.fromLogin = substitute.getIntent().getBooleanExtra("fromLogin", substitute.fromLogin);
    AppMethodBeat.o(33638);
  }
}
