/*
 * Encodes and decodes whiteboard lines and their points in protobuf wire format, using
 * CodedOutputStream and CodedInputStream directly. A line writes groupId, index, color, width and
 * type as fields 1 to 5, then writes each point as its own length-delimited field 6, whose payload
 * holds the point's fields 1 to 3. Parsing reads tags until the input ends, skips field numbers it
 * does not know, and leaves absent fields at their defaults. Each builder creates its object up
 * front and returns that same instance from build().
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 你画我猜白板数据（点、线），以 protobuf 线格式编解码
 */
public final class DoodleData {

    private DoodleData() {
    }

    /**
     * Fields start at zero and change only through Builder or parseFrom.
     */
    public static final class XYZWhiteBoardPoint {
        private float x;
        private float y;
        private long timestamp;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Writes all three fields even when they are zero and adds no length prefix; the line
         * wraps these bytes as one field-6 entry.
         */
        void writeTo(CodedOutputStream out) throws IOException {
            out.writeFloat(1, x);
            out.writeFloat(2, y);
            out.writeInt64(3, timestamp);
        }

        /**
         * readTag returns 0 at the end of this payload. tag >>> 3 drops the 3-bit wire type, so
         * tag 13 (field 1, wire type 5) lands in case 1. A repeated field keeps the last value
         * read.
         */
        static XYZWhiteBoardPoint parseFrom(CodedInputStream in) throws IOException {
            XYZWhiteBoardPoint point = new XYZWhiteBoardPoint();
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                switch (tag >>> 3) {
                    case 1: point.x = in.readFloat(); break;
                    case 2: point.y = in.readFloat(); break;
                    case 3: point.timestamp = in.readInt64(); break;
                    // skipField needs the full tag because the wire type decides how many bytes to
                    // skip.
                    default: in.skipField(tag);
                }
            }
            return point;
        }

        /**
         * Setters write into the one point created with the builder, and build() returns that
         * instance, so setters called after build() change the point that was already built.
         */
        public static final class Builder {
            private final XYZWhiteBoardPoint point = new XYZWhiteBoardPoint();

            public Builder setX(float x) {
                point.x = x;
                return this;
            }

            public Builder setY(float y) {
                point.y = y;
                return this;
            }

            public Builder setTimestamp(long timestamp) {
                point.timestamp = timestamp;
                return this;
            }

            public XYZWhiteBoardPoint build() {
                return point;
            }
        }
    }

    public static final class XYZWhiteBoardLine {
        private int groupId;
        private int index;
        private String color = "";
        private int width;
        private Type type = Type.Draw;
        private List<XYZWhiteBoardPoint> points = Collections.emptyList();

        /**
         * Implements EnumLite so toByteArray can pass getNumber() to writeEnum; Draw is 0 and
         * Clean is 1.
         */
        public enum Type implements Internal.EnumLite {
            Draw(0), Clean(1);

            private final int number;

            Type(int number) {
                this.number = number;
            }

            @Override
            public int getNumber() {
                return number;
            }

            /**
             * Scans both constants and returns null for any other number; parseFrom then keeps the
             * current type.
             */
            public static Type forNumber(int number) {
                for (Type type : values()) {
                    if (type.number == number) return type;
                }
                return null;
            }
        }

        public int getGroupId() {
            return groupId;
        }

        public int getIndex() {
            return index;
        }

        public String getColor() {
            return color;
        }

        public int getWidth() {
            return width;
        }

        public Type getType() {
            return type;
        }

        public List<XYZWhiteBoardPoint> getPointsList() {
            return points;
        }

        public int getPointsCount() {
            return points.size();
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Each point is encoded into its own buffer first so that writeByteArray can prefix its
         * length. A point with timestamp 0 takes 12 bytes (5 + 5 + 2), which become 14 bytes once
         * the tag and length are added.
         */
        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                out.writeInt32(1, groupId);
                out.writeInt32(2, index);
                out.writeString(3, color);
                out.writeInt32(4, width);
                out.writeEnum(5, type.getNumber());
                for (XYZWhiteBoardPoint point : points) {
                    ByteArrayOutputStream pointBytes = new ByteArrayOutputStream();
                    CodedOutputStream pointOut = CodedOutputStream.newInstance(pointBytes);
                    point.writeTo(pointOut);
                    // Without this flush the point buffer could still be missing bytes held inside
                    // pointOut.
                    pointOut.flush();
                    out.writeByteArray(6, pointBytes.toByteArray());
                }
                // Flushes the buffered output before the array is read, for the same reason as the
                // point flush.
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                // An in-memory stream has no real I/O, so this is rethrown unchecked and callers
                // need no checked handler.
                throw new IllegalStateException(e);
            }
        }

        /**
         * Points are gathered in a local list and assigned only after the loop. Scalar fields that
         * appear twice keep the last value.
         */
        public static XYZWhiteBoardLine parseFrom(byte[] data) throws InvalidProtocolBufferException {
            XYZWhiteBoardLine line = new XYZWhiteBoardLine();
            List<XYZWhiteBoardPoint> points = new ArrayList<>();
            try {
                CodedInputStream in = CodedInputStream.newInstance(data);
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag >>> 3) {
                        case 1: line.groupId = in.readInt32(); break;
                        case 2: line.index = in.readInt32(); break;
                        case 3: line.color = in.readString(); break;
                        case 4: line.width = in.readInt32(); break;
                        case 5:
                            // An unknown enum number leaves the type at Draw rather than failing
                            // the parse.
                            Type type = Type.forNumber(in.readEnum());
                            if (type != null) line.type = type;
                            break;
                        // Each field-6 payload gets its own input stream, so the end of that
                        // payload stops the point parse without reading into the outer stream.
                        case 6: points.add(XYZWhiteBoardPoint.parseFrom(CodedInputStream.newInstance(in.readByteArray()))); break;
                        default: in.skipField(tag);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // InvalidProtocolBufferException is itself an IOException, so it is rethrown here
                // before the next branch can wrap it.
                throw e;
            } catch (IOException e) {
                // Any other IOException becomes the only checked type this method declares,
                // keeping only the message.
                throw new InvalidProtocolBufferException(e.getMessage());
            }
            line.points = points;
            return line;
        }

        /**
         * Scalar setters write straight into the line, while points collect in a separate list
         * that is copied into the line at build().
         */
        public static final class Builder {
            private final XYZWhiteBoardLine line = new XYZWhiteBoardLine();
            private final List<XYZWhiteBoardPoint> points = new ArrayList<>();

            public Builder setGroupId(int groupId) {
                line.groupId = groupId;
                return this;
            }

            public Builder setIndex(int index) {
                line.index = index;
                return this;
            }

            public Builder setColor(String color) {
                line.color = color;
                return this;
            }

            public Builder setWidth(int width) {
                line.width = width;
                return this;
            }

            public Builder setType(Type type) {
                line.type = type;
                return this;
            }

            /**
             * Appends to the list, so two calls keep both batches in order.
             */
            public Builder addAllPoints(Iterable<XYZWhiteBoardPoint> values) {
                for (XYZWhiteBoardPoint point : values) points.add(point);
                return this;
            }

            public XYZWhiteBoardLine build() {
                // The copy means later addAllPoints calls do not change a line already built; the
                // scalar fields have no such protection.
                line.points = new ArrayList<>(points);
                return line;
            }
        }
    }
}
