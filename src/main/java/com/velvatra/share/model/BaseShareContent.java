package com.velvatra.share.model;

import java.io.Serializable;

/**
 * 各业务分享内容的基类
 */
public class BaseShareContent implements Serializable {
}
