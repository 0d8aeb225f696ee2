/*
 * Copies the "uid" intent extra into FollowUserListActivity.userId when ARouter injection runs. If
 * the intent has no extras or no "uid" key, the field keeps its current value.
 */
package com.ixrovio.usercenter.personal.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class FollowUserListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // When the dispatch result reports isSupported, the call returns at once and userId is left
    // untouched.
    if (PatchDispatcher.dispatch(new Object[]{target}, this, false, 8600, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(72276);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FollowUserListActivity substitute = (FollowUserListActivity)target;
    substitute.userId = substitute.getIntent().getExtras() == null ? substitute.userId : substitute.getIntent().getExtras().getString("uid", substitute.userId);
    AppMethodBeat.o(72276);
  }
}
