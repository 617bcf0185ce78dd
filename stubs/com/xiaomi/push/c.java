// Stand-in for the protobuf-micro output stream of the Xiaomi push SDK (CodedOutputStreamMicro,
// obfuscated there as com.xiaomi.push.c, with the member names proto/Messages.java calls):
// writes protobuf wire format into a byte array, and computes the encoded sizes.
package com.xiaomi.push;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import proto.CaptureConfig;
import proto.MessageBase;

public final class c {
    private static final int WIRETYPE_VARINT = 0;
    private static final int WIRETYPE_LENGTH_DELIMITED = 2;

    private final byte[] buffer;
    private int pos;

    /**
     * Unlike protobuf-micro's CodedOutputStreamMicro, which is built through static newInstance
     * methods and can also wrap an OutputStream, this stub writes only into the given array,
     * starting at offset 0.
     */
    public c(byte[] buffer) {
        this.buffer = buffer;
    }

    public void checkNoSpaceLeft() {
        if (pos != buffer.length) {
            throw new IllegalStateException("did not write as much data as expected");
        }
    }

    // ---- writers ----

    /** int32 field. */
    public void aaaa0(int field, int value) throws IOException {
        writeTag(field, WIRETYPE_VARINT);
        writeInt32NoTag(value);
    }

    /** uint32 field. */
    public void aaabcc(int field, int value) throws IOException {
        writeTag(field, WIRETYPE_VARINT);
        writeRawVarint64(value & 0xFFFFFFFFL);
    }

    /** int64 field. */
    public void aaaa0a(int field, long value) throws IOException {
        writeTag(field, WIRETYPE_VARINT);
        writeRawVarint64(value);
    }

    /** uint64 field. */
    public void aaabc0(int field, long value) throws IOException {
        writeTag(field, WIRETYPE_VARINT);
        writeRawVarint64(value);
    }

    /** bool field. */
    public void aaab(int field, boolean value) throws IOException {
        writeTag(field, WIRETYPE_VARINT);
        writeRawByte(value ? 1 : 0);
    }

    /** string field. */
    public void aaaa00(int field, String value) throws IOException {
        writeTag(field, WIRETYPE_LENGTH_DELIMITED);
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeRawVarint64(bytes.length);
        writeRawBytes(bytes);
    }

    /** bytes field. */
    public void aaaa0b(int field, CaptureConfig value) throws IOException {
        writeTag(field, WIRETYPE_LENGTH_DELIMITED);
        writeRawVarint64(value.size());
        writeRawBytes(value.toByteArray());
    }

    /** embedded message field. */
    public void aaaa0c(int field, MessageBase value) throws IOException {
        writeTag(field, WIRETYPE_LENGTH_DELIMITED);
        writeRawVarint64(value.getSerializedSize());
        value.writeTo(this);
    }

    // ---- sizes ----

    /** int32 field size. */
    public static int aaa(int field, int value) {
        return tagSize(field) + int32Size(value);
    }

    /** uint32 field size. */
    public static int aaabbc(int field, int value) {
        return tagSize(field) + varint64Size(value & 0xFFFFFFFFL);
    }

    /** int64 field size. */
    public static int aaaa(int field, long value) {
        return tagSize(field) + varint64Size(value);
    }

    /** uint64 field size. */
    public static int aaabb0(int field, long value) {
        return tagSize(field) + varint64Size(value);
    }

    /** bool field size. */
    public static int aaaaac(int field, boolean value) {
        return tagSize(field) + 1;
    }

    /** string field size. */
    public static int aaaaab(int field, String value) {
        int length = value.getBytes(StandardCharsets.UTF_8).length;
        return tagSize(field) + varint64Size(length) + length;
    }

    /** bytes field size. */
    public static int aaaaa(int field, CaptureConfig value) {
        return tagSize(field) + varint64Size(value.size()) + value.size();
    }

    /** embedded message field size. */
    public static int aaaaaa(int field, MessageBase value) {
        int length = value.getSerializedSize();
        return tagSize(field) + varint64Size(length) + length;
    }

    // ---- raw encoding ----

    private static int tagSize(int field) {
        return varint64Size((long) field << 3);
    }

    /** A negative int32 takes ten bytes, as it is sign-extended to 64 bits. */
    private static int int32Size(int value) {
        return value >= 0 ? varint64Size(value) : 10;
    }

    private static int varint64Size(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    private void writeTag(int field, int wireType) throws IOException {
        writeRawVarint64(((long) field << 3) | wireType);
    }

    private void writeInt32NoTag(int value) throws IOException {
        writeRawVarint64(value); // sign-extended for negatives
    }

    private void writeRawVarint64(long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            writeRawByte((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        writeRawByte((int) value);
    }

    private void writeRawByte(int value) throws IOException {
        if (pos == buffer.length) {
            // When the buffer is full, protobuf-micro throws its OutOfSpaceException, an
            // IOException subclass; this stub throws a plain IOException.
            throw new IOException("out of space: the buffer is smaller than the message");
        }
        buffer[pos++] = (byte) value;
    }

    private void writeRawBytes(byte[] bytes) throws IOException {
        if (bytes.length > buffer.length - pos) {
            throw new IOException("out of space: the buffer is smaller than the message");
        }
        System.arraycopy(bytes, 0, buffer, pos, bytes.length);
        pos += bytes.length;
    }
}
