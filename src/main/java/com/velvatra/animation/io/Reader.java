package com.velvatra.animation.io;

import java.io.IOException;

/**
 * 按字节顺序读取图片数据
 */
public interface Reader {

    /**
     * @return 实际读到的字节数，没有更多数据时返回 -1
     */
    int read(byte[] buffer, int offset, int count) throws IOException;

    /**
     * 回到数据开头
     */
    void reset() throws IOException;
}
