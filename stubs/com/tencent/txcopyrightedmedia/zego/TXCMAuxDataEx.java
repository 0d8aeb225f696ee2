// Stand-in for the Tencent copyrighted media SDK's TXCMAuxDataEx: a music frame handed to Zego's aux audio input.
package com.tencent.txcopyrightedmedia.zego;

import com.tencent.txcopyrightedmedia.TXCMAudioFrameInfo;

public class TXCMAuxDataEx {
    public TXCMAudioFrameInfo auxDataInfo;
    public boolean packet;
}
