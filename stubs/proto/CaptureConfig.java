// Stand-in for the byte-string type of the protobuf-micro runtime that the Xiaomi push SDK
// carries (ByteStringMicro), under the name proto/Messages.java uses: an immutable byte sequence.
package proto;

import java.util.Arrays;

public final class CaptureConfig {
    public static final CaptureConfig DEFAULT = new CaptureConfig(new byte[0]);

    private final byte[] bytes;

    private CaptureConfig(byte[] bytes) {
        this.bytes = bytes;
    }

    public static CaptureConfig copyFrom(byte[] data, int offset, int length) {
        return new CaptureConfig(Arrays.copyOfRange(data, offset, offset + length));
    }

    public int size() {
        return bytes.length;
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CaptureConfig && Arrays.equals(bytes, ((CaptureConfig) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
