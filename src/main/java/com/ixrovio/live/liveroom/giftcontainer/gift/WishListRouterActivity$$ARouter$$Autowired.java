/*
 * Runs when WishListRouterActivity calls ARouter inject in onCreate, before the activity's
 * super.onCreate.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the "ownerUid" int extra into WishListRouterActivity's public field.
 */
public class WishListRouterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WishListRouterActivity substitute = (WishListRouterActivity)target;
    // The field's current value is the default, so a missing extra leaves ownerUid unchanged, for
    // example 0 on a fresh activity.
    substitute.ownerUid = substitute.getIntent().getIntExtra("ownerUid", substitute.ownerUid);
  }
}
