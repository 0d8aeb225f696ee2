/*
 * Holds one flag with a setter and no getter. The value leaves the object only when the whole
 * instance is serialized.
 */
package com.ixrovio.userinfo.bean;

import java.io.Serializable;

/**
 * 保存在本地的 pass 结果：passShowRecommend 为推荐关注弹窗是否已展示过
 */
public class PassResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    private boolean passShowRecommend;

    public void setPassShowRecommend(boolean passShowRecommend) {
        this.passShowRecommend = passShowRecommend;
    }
}
