package com.velvatra.android.security.securityservice;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The keys that SecurityService hands on from the implementation ARouter finds (/security/service).
 */
public interface ISecurityService extends IProvider {

    byte[] getKeyBytes();

    long getKeyValue();
}
