/*
 * Registers the xxq_cashier group's single activity route, /xxq_cashier/half, which opens
 * CashierHalfActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.live.pages.cashier.CashierHalfActivity;

import java.util.Map;

public class ARouter$$Group$$xxq_cashier implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Of the six extras, top_off_first_recharge has type code 0 and the other five, such as
        // payId and rmbCount, have code 8; the code sets how each URI query value is converted.
        atlas.put("/xxq_cashier/half", RouteMeta.build(RouteType.ACTIVITY, CashierHalfActivity.class, "/xxq_cashier/half", "xxq_cashier", new java.util.HashMap<String, Integer>(){{put("payChannelBizType", 8); put("payId", 8); put("rmbCount", 8); put("live_room_id", 8); put("top_off_first_recharge", 0); put("trackSource", 8); }}, -1, -2147483648));
    }
}
