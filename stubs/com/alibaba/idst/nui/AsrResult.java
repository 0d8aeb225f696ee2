// Stand-in for the Alibaba speech (NUI) SDK's AsrResult: a recognition result as the service's JSON text.
package com.alibaba.idst.nui;

public class AsrResult {
    public String asrResult;
}
