/*
 * Serializable payment result that carries a public state code and an error message.
 */
package com.elralix.pay.event;

import java.io.Serializable;

/**
 * 支付结果事件：状态码与错误信息
 */
public class BasePayEvent implements Serializable {

    public int stateCode;

    public String errorMsg;

    /**
     * 状态码 0 为支付成功，负数为失败
     */
    public boolean isSuccess() {
        return stateCode == 0;
    }
}
