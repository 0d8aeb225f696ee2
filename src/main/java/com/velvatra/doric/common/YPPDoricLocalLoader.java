/*
 * Registers a Doric resource loader for the type "YppCommon" that answers each load with a new
 * YPPDoricLocalResource for the identifier, fetching nothing itself.
 */
package com.velvatra.doric.common;

import pub.doric.DoricContext;
import pub.doric.resource.DoricResource;
import pub.doric.resource.DoricResourceLoader;

public class YPPDoricLocalLoader implements DoricResourceLoader {

    @Override
    public String resourceType() {
        return "YppCommon";
    }

    @Override
    public DoricResource load(DoricContext doricContext, String identifier) {
        return new YPPDoricLocalResource(doricContext, identifier);
    }
}
