/*
 * Handles lost routes by reading the raw query parameter from the postcard's URI. When that parses
 * as an http or https address, it is reopened through the web page route; otherwise it is logged
 * with the raw value, or with the postcard path when raw is null.
 */
package com.ixrovio.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.util.log.LogUtil;

/**
 * PS：找不到路由时的降级处理。PathReplaceServiceImpl 转到 /xiaoxingqiu/route 的 raw 地址，
 * 网页地址用 /webpage/entry 打开，其余只记日志
 */
@Route(path = "/xiaoxingqiu/degrade")
public class DegradeServiceImpl implements DegradeService {

    /**
     * Needs no setup, since the service keeps no state.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void onLost(Context context, Postcard postcard) {
        if (postcard == null) {
            return;
        }
        Uri uri = postcard.getUri();
        // A missing URI or a missing parameter leaves raw null, and the log then falls back to the
        // postcard path.
        String raw = uri == null ? null : uri.getQueryParameter("raw");
        Uri target = TextUtils.isEmpty(raw) ? null : Uri.parse(raw);
        // The scheme comparison is exact string equality; any other scheme falls through to the
        // log.
        if (target != null && ("http".equals(target.getScheme()) || "https".equals(target.getScheme()))) {
            ARouter.getInstance().build("/webpage/entry")
                    .withString("url", raw)
                    .navigation(context);
            return;
        }
        LogUtil.e("DegradeServiceImpl", "route lost: " + (raw != null ? raw : postcard.getPath()));
    }
}
