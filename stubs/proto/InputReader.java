// Stand-in for the protobuf-micro input stream of the Xiaomi push SDK (CodedInputStreamMicro),
// under the name proto/Messages.java uses: reads protobuf wire format (varints, little-endian
// fixed fields, length-delimited fields) from a byte array. A truncated or malformed input throws
// IllegalArgumentException, since the messages' mergeFrom declares no checked exception.
package proto;

import java.nio.charset.StandardCharsets;

public final class InputReader {
    private static final int WIRETYPE_VARINT = 0;
    private static final int WIRETYPE_FIXED64 = 1;
    private static final int WIRETYPE_LENGTH_DELIMITED = 2;
    private static final int WIRETYPE_START_GROUP = 3;
    private static final int WIRETYPE_END_GROUP = 4;
    private static final int WIRETYPE_FIXED32 = 5;

    private final byte[] buffer;
    private int pos;
    /** End of the current message: the buffer end, or the end of a nested message. */
    private int limit;

    public InputReader(byte[] data) {
        this(data, 0, data.length);
    }

    public InputReader(byte[] data, int offset, int length) {
        buffer = data;
        pos = offset;
        limit = offset + length;
    }

    /** The next field's tag, or 0 at the end of the current message. */
    public int readTag() {
        if (pos >= limit) {
            return 0;
        }
        int tag = readRawVarint32();
        if ((tag >>> 3) == 0) {
            throw new IllegalArgumentException("invalid tag " + tag);
        }
        return tag;
    }

    public String readString() {
        int size = readLength();
        String value = new String(buffer, pos, size, StandardCharsets.UTF_8);
        pos += size;
        return value;
    }

    public CaptureConfig readCaptureConfig() {
        int size = readLength();
        CaptureConfig value = CaptureConfig.copyFrom(buffer, pos, size);
        pos += size;
        return value;
    }

    public int readInt32() {
        return readRawVarint32();
    }

    public int readUInt32() {
        return readRawVarint32();
    }

    public long readInt64() {
        return readRawVarint64();
    }

    public long readUInt64() {
        return readRawVarint64();
    }

    public boolean readBool() {
        return readRawVarint64() != 0;
    }

    /** Reads a length-delimited nested message into the given instance. */
    public void readMessage(MessageBase message) {
        // No nesting depth limit here, unlike the protobuf runtime, which throws once messages
        // nest too deep.
        int size = readLength();
        int oldLimit = limit;
        limit = pos + size;
        message.mergeFrom(this);
        if (pos != limit) {
            throw new IllegalArgumentException("nested message ended early");
        }
        limit = oldLimit;
    }

    /** Skips one field; false when the tag ends a group. */
    public boolean skipField(int tag) {
        switch (tag & 7) {
            case WIRETYPE_VARINT:
                readRawVarint64();
                return true;
            case WIRETYPE_FIXED64:
                skip(8);
                return true;
            case WIRETYPE_LENGTH_DELIMITED:
                skip(readLength());
                return true;
            case WIRETYPE_START_GROUP:
                while (true) {
                    int inner = readTag();
                    if (inner == 0) {
                        throw new IllegalArgumentException("truncated message");
                    }
                    if ((inner & 7) == WIRETYPE_END_GROUP) {
                        if ((inner >>> 3) != (tag >>> 3)) {
                            throw new IllegalArgumentException("group ended with the wrong field");
                        }
                        return true;
                    }
                    skipField(inner);
                }
            case WIRETYPE_END_GROUP:
                return false;
            case WIRETYPE_FIXED32:
                skip(4);
                return true;
            default:
                throw new IllegalArgumentException("invalid wire type in tag " + tag);
        }
    }

    private int readLength() {
        int size = readRawVarint32();
        if (size < 0 || size > limit - pos) {
            throw new IllegalArgumentException("truncated message");
        }
        return size;
    }

    private void skip(int count) {
        if (count > limit - pos) {
            throw new IllegalArgumentException("truncated message");
        }
        pos += count;
    }

    private int readRawVarint32() {
        // A negative int32 is written as ten bytes; its low 32 bits are the value.
        return (int) readRawVarint64();
    }

    private long readRawVarint64() {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos >= limit) {
                throw new IllegalArgumentException("truncated message");
            }
            byte b = buffer[pos++];
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new IllegalArgumentException("malformed varint");
    }
}
