// Stand-in for the Alibaba speech (NUI) SDK's KwsResult: a keyword spotting result.
package com.alibaba.idst.nui;

public class KwsResult {
}
