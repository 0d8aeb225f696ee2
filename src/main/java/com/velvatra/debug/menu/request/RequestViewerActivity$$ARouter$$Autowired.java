/*
 * Fills RequestViewerActivity's requestItem from the requestData Serializable extra on the
 * activity's intent; this runs when the activity calls ARouter's inject. A missing extra leaves
 * requestItem null. The target must be a RequestViewerActivity, or the cast throws.
 */
package com.velvatra.debug.menu.request;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class RequestViewerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{target}, this, false, 8460, 0);
    if (patchResult.isSupported) {
      return;
    }
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RequestViewerActivity substitute = (RequestViewerActivity)target;
    substitute.requestItem = (com.velvatra.debug.menu.request.RequestItem) substitute.getIntent().getSerializableExtra("requestData");
  }
}
