/*
 * Groups several ComponentRequest bodies so they are sent in one request.
 */
package com.velvatra.android.doricdownload.repository;

import java.util.List;

/**
 * Body of component/loadBatch.
 */
public class BatchComponentRequest {
    public List<ComponentRequest> componentRequests;
}
