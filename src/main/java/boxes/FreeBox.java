/*
 * Implements an isoparser "free" padding box as a payload buffer plus a list of child boxes
 * written ahead of it. A box can start empty or with a zero-filled payload of a given size, or be
 * filled by parse. addChild cuts each child's size off the front of the payload, so getSize keeps
 * the same total while getBox writes the children followed by a free box that holds only the
 * leftover bytes.
 */
package boxes;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.util.LinkedList;
import java.util.List;

import com.coremedia.iso.BoxParser;
import com.coremedia.iso.IsoTypeWriter;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.util.CastUtils;

public class FreeBox implements Box {

    public static final String TYPE = "free";
    private Container parent;
    public ByteBuffer data;
    public List<Box> children = new LinkedList<>();
    private long offset;

    public FreeBox() {
        data = ByteBuffer.wrap(new byte[0]);
    }

    public FreeBox(int size) {
        data = ByteBuffer.allocate(size);
    }

    public void addChild(Box child) {
        // Moving the position to the child's size and then slicing drops that many bytes from the
        // payload; for example, 100 bytes with a 30-byte child leaves 70, and getSize stays
        // 8+30+70=108. A child larger than the current limit makes position throw.
        data.position(CastUtils.l2i(child.getSize()));
        data = data.slice();
        children.add(child);
    }

    public ByteBuffer getData() {
        if (data != null) {
            return (ByteBuffer) data.duplicate().rewind();
        } else {
            return null;
        }
    }

    public void setData(ByteBuffer data) {
        this.data = data;
    }

    @Override
    public void getBox(WritableByteChannel writableByteChannel) throws IOException {

        for (Box box : children) {
            box.getBox(writableByteChannel);
        }
        ByteBuffer header = ByteBuffer.allocate(8);
        // The size field counts only this header and the remaining payload, because the children
        // go out first as separate boxes: for the example above that is 30 child bytes, then 78,
        // then 70 payload bytes.
        IsoTypeWriter.writeUInt32(header, data.limit() + 8);
        header.put("free".getBytes());
        header.rewind();
        writableByteChannel.write(header);
        header.rewind();
        data.rewind();
        writableByteChannel.write(data);
        data.rewind();

    }

    @Override
    public String getType() {
        return "free";
    }

    @Override
    public long getOffset() {
        return offset;
    }

    @Override
    public void parse(DataSource readableByteChannel, ByteBuffer header, long contentSize, BoxParser boxParser) throws IOException {
        // The header has already been read, so the bytes still in header are subtracted from the
        // channel position to get the box start.
        offset = readableByteChannel.position() - header.remaining();

        // Payloads over 1 MiB are mapped rather than copied, and the position is then moved past
        // the content by hand.
        if (contentSize > 1024 * 1024) {
            data = readableByteChannel.map(readableByteChannel.position(), contentSize);
            readableByteChannel.position(readableByteChannel.position() + contentSize);
        } else {
            data = ByteBuffer.allocate(CastUtils.l2i(contentSize));
            readableByteChannel.read(data);
        }


    }


    @Override
    public void setParent(Container parent) {
        this.parent = parent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FreeBox freeBox = (FreeBox) o;

        // getData returns rewound duplicates, so payload equality ignores each buffer's position;
        // children are not compared.
        if (getData() != null ? !getData().equals(freeBox.getData()) : freeBox.getData() != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return data != null ? data.hashCode() : 0;
    }

    /**
     * オーナーとなるコンテナボックスへの参照を取得する
     *
     * @return オーナーとなるコンテナボックス
     */
    @Override
    public Container getParent() {
        return parent;
    }

    @Override
    public long getSize() {
        long size = 8;
        for (Box box : children) {
            size += box.getSize();
        }
        return size + data.limit();
    }
}
