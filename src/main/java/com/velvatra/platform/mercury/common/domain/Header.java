/*
 * One typed header field of a message frame, holding raw bytes or UTF-8 text. getEncodedSize gives
 * the number of bytes AccessMessage.writeTo emits for the field, and equals and hashCode compare
 * the type and the data content.
 */
package com.velvatra.platform.mercury.common.domain;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.platform.mercury.common.global.NextHeaderEnum;
import com.velvatra.platform.mercury.common.util.VarIntUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;

import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * 头部中的一个字段
 *
 * 数据长度采用变长编码
 */
@Getter
@NoArgsConstructor
public class Header {
    /**
     * Set from a signed byte, so type codes above 127 are stored negative; writing the value with
     * writeByte still emits the same low eight bits.
     */
    public int type;
    public byte[] data;

    public int getDataLength() {
        return data == null ? 0 : data.length;
    }

    /**
     * The leading byte counts the next-header type that writeTo places before this header's
     * length, so the sum over all headers matches the frame's header region; null data counts as
     * zero length.
     */
    public int getEncodedSize() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 19003, 0);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        int dataLength = getDataLength();
        // 1字节类型，变长编码的数据长度，dataLength 字节头部内容
        return 1 + VarIntUtil.varIntSize(dataLength) + dataLength;
    }


    public Header(byte type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public Header(byte type, String data) {
        // A null string leaves data null rather than an empty array; both report length zero, but
        // equals treats them as different.
        this(type, data == null ? null : data.getBytes(StandardCharsets.UTF_8));
    }

    public Header(NextHeaderEnum type, String data) {
        this((byte) type.getType(), data);
    }

    public Header(NextHeaderEnum type, byte[] data) {
        this((byte) type.getType(), data);
    }

    @Override
    public boolean equals(Object o) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{o}, this, false, 19003, 1);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Header header = (Header) o;
        return type == header.type &&
                Arrays.equals(data, header.data);
    }

    @Override
    public int hashCode() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 19003, 2);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // Objects.hash(type) is 31 + type; for example, type 3 with null data gives 31 * 34 + 0 =
        // 1054.
        int result = Objects.hash(type);
        result = 31 * result + Arrays.hashCode(data);
        return result;
    }

    @Override
    public String toString() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 19003, 3);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return "Header{" +
                "type=" + type +
                ", data=" + (data == null ? "null" : new String(data, StandardCharsets.UTF_8)) +
                '}';
    }
}
