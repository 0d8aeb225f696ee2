/*
 * Callback for a loaded pay channel config; PayConfigSubscriber passes null for empty or failed
 * results.
 */
package com.elralix.pay.listener;

import com.elralix.pay.reposity.model.PayChannelConfig;

public interface IPayConfigListener {

    void onConfigLoaded(PayChannelConfig channelConfig);
}
