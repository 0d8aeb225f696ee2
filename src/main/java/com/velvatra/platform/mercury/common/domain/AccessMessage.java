/*
 * Holds one protocol message and serialises it into a Netty buffer. Callers may attach headers
 * with addHeader and compress the body with compressBody before calling encode, which passes the
 * stored flags to writeTo. writeTo recomputes length from the current headers and body, so headers
 * added later are not reflected in a frame already written.
 */
package com.velvatra.platform.mercury.common.domain;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.platform.mercury.common.global.NextHeaderEnum;
import com.velvatra.platform.mercury.common.util.CompressUtil;
import com.velvatra.platform.mercury.common.util.VarIntUtil;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 基本消息体
 */
@Getter
@Setter
public class AccessMessage {
    public int type;
    public int flags;
    public int subType;
    /**
     * Stays -1 until writeTo stores the header-plus-body byte count.
     */
    public int length = -1;
    public List<Header> headers;
    public byte[] body;

    public AccessMessage() {
    }

    public AccessMessage(AccessMessage accessMessage) {
        this.type = accessMessage.type;
        this.flags = accessMessage.flags;
        this.subType = accessMessage.subType;
        this.length = accessMessage.length;
        if (accessMessage.headers != null) {
            // The header list is copied, so adding headers to the copy leaves the source's list
            // alone, but the body array is shared by both messages.
            this.headers = new ArrayList<>(accessMessage.headers);
        }
        this.body = accessMessage.body;
    }

    public void addHeader(NextHeaderEnum headerEnum, String bizMsgId) {
        if (PatchDispatcher.dispatch(new Object[]{headerEnum, bizMsgId}, this, false, 19002, 2).isSupported) {
            return;
        }
        if (this.headers == null) {
            this.headers = new ArrayList<>();
        }
        this.headers.add(new Header(headerEnum, bizMsgId));
    }

    public void compressBody() throws IOException {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 19002, 5).isSupported) {
            return;
        }
        // An existing COMPRESS header means the body is already compressed, so repeated calls do
        // not compress it twice.
        if (this.headers != null) {
            for (int i = 0; i < this.headers.size(); i++) {
                if (this.headers.get(i).getType() == NextHeaderEnum.COMPRESS.getType()) {
                    return;
                }
            }
        }
        // The body is replaced and the header added only after compress returns, so if it throws
        // the message is left unchanged.
        this.body = CompressUtil.compress(this.body);
        addHeader(NextHeaderEnum.COMPRESS, "1");
    }

    public void encode(ByteBuf out) {
        if (PatchDispatcher.dispatch(new Object[]{out}, this, false, 19002, 3).isSupported) {
            return;
        }
        writeTo(out, flags);
    }

    public void writeTo(ByteBuf out, int flags) {
        if (PatchDispatcher.dispatch(new Object[]{out, new Integer(flags)}, this, false, 19002, 4).isSupported) {
            return;
        }
        // Type 0 writes a single zero byte, type 0xf5 writes a full frame, and any other type
        // writes nothing.
        if (getType() == 0) {
            out.writeByte(0);
        } else if (getType() == 0xf5) {
            out.writeByte(getType());
            out.writeByte(flags);
            out.writeByte(getSubType());
            int headSize = 0;
            List<Header> headers = getHeaders();
            if (headers != null) {
                headSize = headers.size();
            }
            int headHead = 0;
            for (int i = 0; i < headSize; i++) {
                headHead += headers.get(i).getEncodedSize();
            }
            int bodyLength = 0;
            if (getBody() != null) {
                bodyLength = getBody().length;
            }
            // For example, headers with encoded sizes 5 and 7 and a 10-byte body give length 22;
            // the fixed type, flags, subtype, length and first-type bytes are not counted.
            this.length = headHead + bodyLength;
            out.writeInt(this.length);
            // Headers form a chain: this byte gives the first header's type, and each header is
            // then prefixed with the type of the one after it, with EMPTY (0) after the last.
            out.writeByte(headSize == 0 ? NextHeaderEnum.EMPTY.getType() : headers.get(0).getType());
            for (int i = 0; i < headSize; i++) {
                int nextHeaderType = i == headSize - 1 ? NextHeaderEnum.EMPTY.getType() : headers.get(i + 1).getType();
                out.writeByte(nextHeaderType);

                Header header = headers.get(i);
                byte[] data = header.getData();

                VarIntUtil.writeVarInt(header.getDataLength(), out);

                out.writeBytes(data);
            }
            if (body != null) {
                out.writeBytes(body);
            }
        }
    }
}
