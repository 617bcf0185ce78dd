// Stand-in for the protobuf-micro message base of the Xiaomi push SDK (MessageMicro), under the
// name proto/Messages.java uses: parsing from and writing to bytes around the messages' own
// mergeFrom, writeTo and computeSize.
package proto;

import com.xiaomi.push.c;

import java.io.IOException;

public abstract class MessageBase {
    public abstract MessageBase mergeFrom(InputReader input);

    public abstract void writeTo(c output) throws IOException;

    public abstract int computeSize();

    public abstract int getSerializedSize();

    public MessageBase mergeFromBytes(byte[] data) {
        return mergeFrom(new InputReader(data));
    }

    public byte[] toByteArray() {
        byte[] out = new byte[getSerializedSize()];
        c output = new c(out);
        try {
            writeTo(output);
        } catch (IOException e) {
            throw new IllegalStateException("serialized size does not match the fields written", e);
        }
        output.checkNoSpaceLeft();
        return out;
    }

    /** Skips a field this message does not know; false when the tag ends the message (a group end). */
    protected boolean parseUnknownField(InputReader input, int tag) {
        return input.skipField(tag);
    }
}
