/*
 * Groups several image-config requests into one batch request body.
 */
package com.velvatra.android.doricdownload.repository;

import java.util.List;

/**
 * Body of component/batchImageConfig.
 */
public class DoricBatchImageConfigRequest {
    public List<DoricImageConfigRequest> photoConfigs;
}
