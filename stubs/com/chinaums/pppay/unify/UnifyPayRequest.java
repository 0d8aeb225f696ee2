// Stand-in for the ChinaUMS unified pay request: a = payment data (JSON), b = channel code.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String a;
    public String b;
}
