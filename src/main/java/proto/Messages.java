/*
 * Defines message classes that encode and decode field-numbered records in the protocol buffers
 * wire layout, each extending MessageBase. Every class pairs each field's value with a has-flag.
 * Setters raise the flag, and writeTo and computeSize handle only flagged fields, in ascending
 * field-number order. mergeFrom reads tags until a zero tag or until parseUnknownField returns
 * false, sending each known tag to the matching setter. Stats is nested inside ModeEnvelope,
 * ItemMessage and DeviceInfo: a fresh Stats is filled by readMessage and then stored through a
 * setter. getSerializedSize returns the size computeSize last stored, and runs computeSize only
 * when no size is stored yet.
 */
package proto;

import com.xiaomi.push.c;

import java.io.IOException;
import java.util.Objects;

/**
 * Holds no state of its own and serves only as the enclosing scope for the nested message classes,
 * which are all static and final.
 */
public final class Messages {

    /**
     * Carries one CaptureConfig in field 1. The field starts at CaptureConfig.DEFAULT and counts
     * as absent until setMode runs or a parsed tag 10 sets it.
     */
    public static final class ModeMessage extends MessageBase {

        /**
         * Presence is tracked by this flag, not by comparing mode with DEFAULT, so setting DEFAULT
         * explicitly still causes field 1 to be written.
         */
        private boolean hasMode;
        private CaptureConfig mode = CaptureConfig.DEFAULT;
        /**
         * The value -1 means no size is stored yet. computeSize only ever stores a sum of
         * per-field results starting from 0, so the negative test in getSerializedSize tells the
         * two states apart.
         */
        private int memoizedSerializedSize = -1;

        public ModeMessage() {
        }


        /**
         * Merges into the current instance rather than resetting it, so fields absent from the
         * input keep whatever they held before the call.
         */
        @Override
        public ModeMessage mergeFrom(InputReader input) {
            while (true) {
                int tag = input.readTag();
                // A zero tag ends the loop. Field number 0 is not valid in this layout, so it
                // serves as the stop value for the reader.
                if (tag == 0) {
                    break;
                }
                // 10 is field 1 shifted left by three bits with wire type 2 in the low bits (1 * 8
                // + 2). If two tag-10 entries appear, the later config replaces the earlier one.
                if (tag == 10) {
                    setMode(input.readCaptureConfig());
                } else if (!parseUnknownField(input, tag)) {
                    break;
                }
            }
            return this;
        }

        public CaptureConfig getMode() {
            return mode;
        }

        /**
         * Marks the field present whatever value is passed, so writeTo and computeSize include
         * field 1 from then on.
         */
        public ModeMessage setMode(CaptureConfig value) {
            hasMode = true;
            mode = value;
            return this;
        }

        /**
         * Runs computeSize only while the stored size is negative. Once a size is stored, this
         * returns that number without looking at the fields again.
         */
        @Override
        public int getSerializedSize() {
            if (memoizedSerializedSize < 0) {
                computeSize();
            }
            return memoizedSerializedSize;
        }

        public boolean hasMode() {
            return hasMode;
        }

        /**
         * Starts from an empty instance, so every field missing from data keeps its default and
         * its has-flag stays false. The cast narrows the inherited mergeFromBytes result back to
         * this class.
         */
        public static ModeMessage parseFrom(byte[] data) {
            return (ModeMessage) new ModeMessage().mergeFromBytes(data);
        }

        /**
         * Writes field 1 only when flagged. An instance that was never set writes nothing, and
         * computeSize then stores 0 for it.
         */
        @Override
        public void writeTo(c output) throws IOException {
            if (hasMode()) {
                output.aaaa0b(1, getMode());
            }
        }

        /**
         * Adds the value c returns for each flagged field and stores the total for
         * getSerializedSize. The field number passed here must equal the one in writeTo, or the
         * stored size would describe a different field.
         */
        @Override
        public int computeSize() {
            int size = 0;
            if (hasMode()) {
                size += c.aaaaa(1, getMode());
            }
            memoizedSerializedSize = size;
            return size;
        }
    }

    /**
     * Holds two strings, two 64-bit integers, a boolean and a 32-bit integer as fields 1 to 6,
     * each paired with its own presence flag.
     */
    public static final class RequestInfo extends MessageBase {

        /**
         * Each has-flag starts false, so a fresh instance writes nothing even though every value
         * field holds a default.
         */
        private boolean hasId;
        private String id = "";

        private boolean hasName;
        private String name = "";

        private boolean hasTimestamp;
        /**
         * Read with readInt64 and passed to the same pair of c methods as createdAt. Fields 3 and
         * 4 share one encoding path.
         */
        private long timestamp = 0L;

        private boolean hasCreatedAt;
        private long createdAt = 0L;

        private boolean hasEnabled;
        private boolean enabled = false;

        private boolean hasCount;
        private int count = 0;

        /**
         * Stays -1 until the first size computation, which getSerializedSize triggers on demand.
         */
        private int memoizedSerializedSize = -1;

        public RequestInfo() {
        }

        /**
         * Every setter here returns this, so calls can be chained, for example new
         * RequestInfo().setId(a).setCount(2).
         */
        public RequestInfo setId(String value) {
            hasId = true;
            id = value;
            return this;
        }

        public String getId() {
            return id;
        }

        public boolean hasId() {
            return hasId;
        }

        public RequestInfo setName(String value) {
            hasName = true;
            name = value;
            return this;
        }

        public String getName() {
            return name;
        }

        public boolean hasName() {
            return hasName;
        }

        public RequestInfo setTimestamp(long value) {
            hasTimestamp = true;
            timestamp = value;
            return this;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public boolean hasTimestamp() {
            return hasTimestamp;
        }

        public RequestInfo setCreatedAt(long value) {
            hasCreatedAt = true;
            createdAt = value;
            return this;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public boolean hasCreatedAt() {
            return hasCreatedAt;
        }

        public RequestInfo setEnabled(boolean value) {
            hasEnabled = true;
            enabled = value;
            return this;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean hasEnabled() {
            return hasEnabled;
        }

        public RequestInfo setCount(int value) {
            hasCount = true;
            count = value;
            return this;
        }

        public int getCount() {
            return count;
        }

        public boolean hasCount() {
            return hasCount;
        }

        /**
         * Returns the size computeSize last stored; the fields are read only when no size has been
         * stored yet.
         */
        @Override
        public int getSerializedSize() {
            if (memoizedSerializedSize < 0) {
                computeSize();
            }
            return memoizedSerializedSize;
        }

        /**
         * Parses a complete byte array into a new instance. Fields whose tags never appear keep
         * their defaults, with has-flags false.
         */
        public static RequestInfo parseFrom(byte[] data) {
            return (RequestInfo) new RequestInfo().mergeFromBytes(data);
        }

        /**
         * Each case label is the field number times eight plus the wire type. 10 and 18 are fields
         * 1 and 2 as length-delimited strings (type 2). 24, 32, 40 and 48 are fields 3 to 6 as
         * varints (type 0); for example 48 = 6 * 8 + 0 for count.
         */
        @Override
        public RequestInfo mergeFrom(InputReader input) {
            while (true) {
                int tag = input.readTag();
                // Zero marks the end of the record, since no field uses number 0.
                if (tag == 0) {
                    break;
                }
                switch (tag) {
                    case 10:
                        setId(input.readString());
                        break;
                    case 18:
                        setName(input.readString());
                        break;
                    case 24:
                        setTimestamp(input.readInt64());
                        break;
                    case 32:
                        setCreatedAt(input.readInt64());
                        break;
                    case 40:
                        setEnabled(input.readBool());
                        break;
                    case 48:
                        setCount(input.readInt32());
                        break;
                    default:
                        // An unrecognised tag that parseUnknownField rejects ends parsing at once.
                        // The partly filled message is returned instead of an exception.
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
            return this;
        }

        /**
         * Emits flagged fields in ascending order, 1 through 6, using the numbers mergeFrom
         * decodes from each tag. A field set to its default, such as setCount(0), is still written
         * because only the flag is checked.
         */
        @Override
        public void writeTo(c out) throws IOException {
            if (hasId()) {
                out.aaaa00(1, getId());
            }
            if (hasName()) {
                out.aaaa00(2, getName());
            }
            if (hasTimestamp()) {
                out.aaaa0a(3, getTimestamp());
            }
            if (hasCreatedAt()) {
                out.aaaa0a(4, getCreatedAt());
            }
            if (hasEnabled()) {
                out.aaab(5, isEnabled());
            }
            if (hasCount()) {
                out.aaaa0(6, getCount());
            }
        }

        /**
         * Follows writeTo field by field. For example, with only id and enabled set, the stored
         * size is the sum of two c results, for fields 1 and 5, and nothing is added for the other
         * four.
         */
        @Override
        public int computeSize() {
            int size = 0;
            if (hasId()) {
                size += c.aaaaab(1, getId());
            }
            if (hasName()) {
                size += c.aaaaab(2, getName());
            }
            if (hasTimestamp()) {
                size += c.aaaa(3, getTimestamp());
            }
            if (hasCreatedAt()) {
                size += c.aaaa(4, getCreatedAt());
            }
            if (hasEnabled()) {
                size += c.aaaaac(5, isEnabled());
            }
            if (hasCount()) {
                size += c.aaa(6, getCount());
            }
            memoizedSerializedSize = size;
            return size;
        }
    }

    /**
     * Three optional strings in fields 1 to 3, each read from a length-delimited tag and written
     * only when its flag is set.
     */
    public static final class TextMessage2 extends MessageBase {

        private boolean hasFirst;
        private String first = "";

        private boolean hasSecond;
        private String second = "";

        private boolean hasThird;
        private String third = "";

        /**
         * Same convention as the other classes: negative means not yet computed.
         */
        private int memoizedSerializedSize = -1;

        public TextMessage2() {
        }

        /**
         * Flags the field even for an empty string, so an explicit "" is written while an
         * untouched field is left out.
         */
        public TextMessage2 setFirst(String value) {
            hasFirst = true;
            first = value;
            return this;
        }

        public String getFirst() {
            return first;
        }

        public boolean hasFirst() {
            return hasFirst;
        }

        public TextMessage2 setSecond(String value) {
            hasSecond = true;
            second = value;
            return this;
        }

        public String getSecond() {
            return second;
        }

        public boolean hasSecond() {
            return hasSecond;
        }

        public TextMessage2 setThird(String value) {
            hasThird = true;
            third = value;
            return this;
        }

        public String getThird() {
            return third;
        }

        public boolean hasThird() {
            return hasThird;
        }



        /**
         * Computes the size only on first use and then returns the stored number on each later
         * call.
         */
        @Override
        public int getSerializedSize() {
            if (memoizedSerializedSize < 0) {
                computeSize();
            }
            return memoizedSerializedSize;
        }

        /**
         * Wraps mergeFromBytes on a new instance and narrows the inherited result to TextMessage2.
         */
        public static TextMessage2 parseFrom(byte[] data) {
            return (TextMessage2) new TextMessage2().mergeFromBytes(data);
        }

        /**
         * Tags 10, 18 and 26 are fields 1, 2 and 3 with wire type 2 (n * 8 + 2). A repeated tag
         * replaces the earlier string rather than appending to it.
         */
        @Override
        public TextMessage2 mergeFrom(InputReader input) {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    break;
                }
                switch (tag) {
                    case 10:
                        setFirst(input.readString());
                        break;
                    case 18:
                        setSecond(input.readString());
                        break;
                    case 26:
                        setThird(input.readString());
                        break;
                    default:
                        // A false result from parseUnknownField returns the message as filled so
                        // far; true means the field was consumed and the loop goes on.
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
            return this;
        }

        /**
         * Writes the three strings in field order and only when flagged. The numbers 1 to 3 must
         * stay aligned with the case labels in mergeFrom.
         */
        @Override
        public void writeTo(c out) throws IOException {
            if (hasFirst()) {
                out.aaaa00(1, getFirst());
            }
            if (hasSecond()) {
                out.aaaa00(2, getSecond());
            }
            if (hasThird()) {
                out.aaaa00(3, getThird());
            }
        }

        /**
         * Sums the c results for the flagged strings. With all three unset the stored size is 0.
         */
        @Override
        public int computeSize() {
            int size = 0;
            if (hasFirst()) {
                size += c.aaaaab(1, getFirst());
            }
            if (hasSecond()) {
                size += c.aaaaab(2, getSecond());
            }
            if (hasThird()) {
                size += c.aaaaab(3, getThird());
            }
            memoizedSerializedSize = size;
            return size;
        }
    }

    /**
     * Pairs a CaptureConfig in field 1 with a nested Stats in field 2. Both have has-flags, and
     * hasTarget must be checked before relying on getTarget.
     */
    public static final class ModeEnvelope extends MessageBase {

        private boolean hasMode;
        /**
         * Defaults to CaptureConfig.DEFAULT but stays unwritten until setMode raises hasMode.
         */
        private CaptureConfig mode = CaptureConfig.DEFAULT;

        private boolean hasTarget;
        /**
         * Remains null until setTarget runs, so getTarget returns null whenever hasTarget is
         * false.
         */
        private Stats target = null;

        private int memoizedSerializedSize = -1;

        public ModeEnvelope() {
        }

        public ModeEnvelope setMode(CaptureConfig value) {
            hasMode = true;
            mode = value;
            return this;
        }

        public CaptureConfig getMode() {
            return mode;
        }

        public boolean hasMode() {
            return hasMode;
        }

        public ModeEnvelope setTarget(Stats value) {
            // Rejects null with NullPointerException before touching the flag. As a result,
            // hasTarget being true always comes with a non-null target.
            Objects.requireNonNull(value);
            hasTarget = true;
            target = value;
            return this;
        }

        public Stats getTarget() {
            return target;
        }

        public boolean hasTarget() {
            return hasTarget;
        }

        /**
         * Stores the size on first call. Later calls return it even if the nested Stats has since
         * changed.
         */
        @Override
        public int getSerializedSize() {
            if (memoizedSerializedSize < 0) {
                computeSize();
            }
            return memoizedSerializedSize;
        }

        /**
         * Builds a new envelope from raw bytes. Both fields stay unflagged if their tags are
         * absent.
         */
        public static ModeEnvelope parseFrom(byte[] data) {
            return (ModeEnvelope) new ModeEnvelope().mergeFromBytes(data);
        }

        /**
         * Writes mode before the nested Stats, matching the ascending field numbers 1 and 2.
         */
        @Override
        public void writeTo(c output) throws IOException {
            if (hasMode()) {
                output.aaaa0b(1, getMode());
            }
            if (hasTarget()) {
                output.aaaa0c(2, getTarget());
            }
        }

        /**
         * Adds the c result for each flagged field: the config as field 1 and the nested Stats as
         * field 2. The total is stored for getSerializedSize.
         */
        @Override
        public int computeSize() {
            int size = 0;
            if (hasMode()) {
                size += c.aaaaa(1, getMode());
            }
            if (hasTarget()) {
                size += c.aaaaaa(2, getTarget());
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Reads until a zero tag, or until an unknown tag is rejected. Known tags set mode or
         * replace the nested target.
         */
        @Override
        public ModeEnvelope mergeFrom(InputReader input) {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    break;
                }
                // 10 = 1 * 8 + 2, so the config arrives as a length-delimited field 1.
                if (tag == 10) {
                    CaptureConfig configValue = input.readCaptureConfig();
                    setMode(configValue);
                } else if (tag == 18) {
                    Stats stats = new Stats();
                    input.readMessage(stats);
                    setTarget(stats);
                } else if (!parseUnknownField(input, tag)) {
                    break;
                }
            }
            return this;
        }
    }

    /**
     * A boolean in field 1 followed by three optional strings in fields 2 to 4.
     */
    public static final class FlagMessage extends MessageBase {

        private boolean hasFlag;
        /**
         * Read from a varint with readBool. Only the flag decides whether false is written.
         */
        private boolean flag = false;

        private boolean hasLabel;
        private String label = "";

        /**
         * Shares its name with the local tag variable in mergeFrom. That local holds the wire tag,
         * and setTag is the only way this field changes.
         */
        private boolean hasTag;
        private String tag = "";

        private boolean hasNote;
        private String note = "";

        /**
         * Negative until computeSize runs for the first time.
         */
        private int memoizedSerializedSize = -1;

        public FlagMessage() {
        }

        public FlagMessage setFlag(boolean value) {
            hasFlag = true;
            flag = value;
            return this;
        }

        public boolean getFlag() {
            return flag;
        }

        public boolean hasFlag() {
            return hasFlag;
        }

        public FlagMessage setLabel(String value) {
            hasLabel = true;
            label = value;
            return this;
        }

        public String getLabel() {
            return label;
        }

        public boolean hasLabel() {
            return hasLabel;
        }

        public FlagMessage setTag(String value) {
            hasTag = true;
            tag = value;
            return this;
        }

        public String getTag() {
            return tag;
        }

        public boolean hasTag() {
            return hasTag;
        }

        public FlagMessage setNote(String value) {
            hasNote = true;
            note = value;
            return this;
        }

        public String getNote() {
            return note;
        }

        public boolean hasNote() {
            return hasNote;
        }

        /**
         * Lazily fills the stored size through computeSize and returns it.
         */
        @Override
        public int getSerializedSize() {
            if (memoizedSerializedSize < 0) {
                computeSize();
            }
            return memoizedSerializedSize;
        }

        /**
         * Parses bytes into a new FlagMessage and narrows the inherited result to this class.
         */
        public static FlagMessage parseFrom(byte[] data) {
            return (FlagMessage) new FlagMessage().mergeFromBytes(data);
        }

        /**
         * Tag 8 is field 1 as a varint (1 * 8 + 0), read as a boolean. Tags 18, 26 and 34 are
         * fields 2 to 4 as strings (n * 8 + 2).
         */
        @Override
        public FlagMessage mergeFrom(InputReader input) {
            while (true) {
                // This local shadows the tag field, so the switch below tests the wire tag, not
                // the stored string.
                int tag = input.readTag();
                if (tag == 0) {
                    break;
                }
                switch (tag) {
                    case 8:
                        setFlag(input.readBool());
                        break;
                    case 18:
                        setLabel(input.readString());
                        break;
                    case 26:
                        setTag(input.readString());
                        break;
                    case 34:
                        setNote(input.readString());
                        break;
                    default:
                        // A rejected unknown tag ends parsing and returns the instance with its
                        // fields as read so far.
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
            return this;
        }

        /**
         * Writes the boolean first as field 1, then the strings as fields 2 to 4. Each appears
         * only when its flag is set.
         */
        @Override
        public void writeTo(c out) throws IOException {
            if (hasFlag()) {
                out.aaab(1, getFlag());
            }
            if (hasLabel()) {
                out.aaaa00(2, getLabel());
            }
            if (hasTag()) {
                out.aaaa00(3, getTag());
            }
            if (hasNote()) {
                out.aaaa00(4, getNote());
            }
        }

        /**
         * Sums the c results for the four flagged fields. For example, with only flag and note
         * set, fields 1 and 4 contribute and 2 and 3 add nothing.
         */
        @Override
        public int computeSize() {
            int size = 0;
            if (hasFlag()) {
                size += c.aaaaac(1, getFlag());
            }
            if (hasLabel()) {
                size += c.aaaaab(2, getLabel());
            }
            if (hasTag()) {
                size += c.aaaaab(3, getTag());
            }
            if (hasNote()) {
                size += c.aaaaab(4, getNote());
            }
            memoizedSerializedSize = size;
            return size;
        }
    }

    /**
     * Six optional strings in fields 1 to 6, each tracked by its own flag and written in field
     * order.
     */
    public static final class ExtraInfo extends MessageBase {

        private boolean hasFirst;
        private String first = "";

        private boolean hasSecond;
        private String second = "";

        private boolean hasThird;
        private String third = "";

        private boolean hasFourth;
        private String fourth = "";

        private boolean hasFifth;
        private String fifth = "";

        private boolean hasSixth;
        private String sixth = "";

        /**
         * Holds -1 until computeSize stores the first total.
         */
        private int memoizedSerializedSize = -1;

        public ExtraInfo() {
        }

        public ExtraInfo setFirst(String value) {
            hasFirst = true;
            first = value;
            return this;
        }

        public String getFirst() {
            return first;
        }

        public boolean hasFirst() {
            return hasFirst;
        }

        public ExtraInfo setSecond(String value) {
            hasSecond = true;
            second = value;
            return this;
        }

        public String getSecond() {
            return second;
        }

        public boolean hasSecond() {
            return hasSecond;
        }

        public ExtraInfo setThird(String value) {
            hasThird = true;
            third = value;
            return this;
        }

        public String getThird() {
            return third;
        }

        public boolean hasThird() {
            return hasThird;
        }

        public ExtraInfo setFourth(String value) {
            hasFourth = true;
            fourth = value;
            return this;
        }

        public String getFourth() {
            return fourth;
        }

        public boolean hasFourth() {
            return hasFourth;
        }

        public ExtraInfo setFifth(String value) {
            hasFifth = true;
            fifth = value;
            return this;
        }

        public String getFifth() {
            return fifth;
        }

        public boolean hasFifth() {
            return hasFifth;
        }

        public ExtraInfo setSixth(String value) {
            hasSixth = true;
            sixth = value;
            return this;
        }

        public String getSixth() {
            return sixth;
        }

        public boolean hasSixth() {
            return hasSixth;
        }

        /**
         * Calls computeSize only when no size is stored, then returns the stored total.
         */
        @Override
        public int getSerializedSize() {
            if (memoizedSerializedSize < 0) {
                computeSize();
            }
            return memoizedSerializedSize;
        }

        /**
         * Tags 10 to 50 step by 8 because each string field n arrives as n * 8 + 2; for example
         * field 6 gives 50. A repeated tag overwrites the earlier string.
         */
        @Override
        public ExtraInfo mergeFrom(InputReader input) {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    break;
                }
                switch (tag) {
                    case 10:
                        setFirst(input.readString());
                        break;
                    case 18:
                        setSecond(input.readString());
                        break;
                    case 26:
                        setThird(input.readString());
                        break;
                    case 34:
                        setFourth(input.readString());
                        break;
                    case 42:
                        setFifth(input.readString());
                        break;
                    case 50:
                        setSixth(input.readString());
                        break;
                    default:
                        // A false result from parseUnknownField returns the partly filled
                        // instance.
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
            return this;
        }

        /**
         * Each of the six strings goes out under its own field number 1 to 6, and only if flagged.
         */
        @Override
        public void writeTo(c out) throws IOException {
            if (hasFirst()) {
                out.aaaa00(1, getFirst());
            }
            if (hasSecond()) {
                out.aaaa00(2, getSecond());
            }
            if (hasThird()) {
                out.aaaa00(3, getThird());
            }
            if (hasFourth()) {
                out.aaaa00(4, getFourth());
            }
            if (hasFifth()) {
                out.aaaa00(5, getFifth());
            }
            if (hasSixth()) {
                out.aaaa00(6, getSixth());
            }
        }

        /**
         * Adds one c result per flagged string. The field numbers must match writeTo one for one.
         */
        @Override
        public int computeSize() {
            int size = 0;
            if (hasFirst()) {
                size += c.aaaaab(1, getFirst());
            }
            if (hasSecond()) {
                size += c.aaaaab(2, getSecond());
            }
            if (hasThird()) {
                size += c.aaaaab(3, getThird());
            }
            if (hasFourth()) {
                size += c.aaaaab(4, getFourth());
            }
            if (hasFifth()) {
                size += c.aaaaab(5, getFifth());
            }
            if (hasSixth()) {
                size += c.aaaaab(6, getSixth());
            }
            memoizedSerializedSize = size;
            return size;
        }
    }

    /**
     * A 32-bit count in field 1 and a label string in field 2.
     */
    public static final class CountMessage extends MessageBase {

        private boolean hasCount;
        /**
         * Read with readInt32. Setting 0 still flags the field, so it is written.
         */
        private int count = 0;

        private boolean hasLabel;
        private String label = "";

        private int memoizedSerializedSize = -1;

        public CountMessage() {
        }

        public CountMessage setCount(int value) {
            hasCount = true;
            count = value;
            return this;
        }

        public int getCount() {
            return count;
        }

        public boolean hasCount() {
            return hasCount;
        }

        public CountMessage setLabel(String value) {
            hasLabel = true;
            label = value;
            return this;
        }

        public String getLabel() {
            return label;
        }

        public boolean hasLabel() {
            return hasLabel;
        }

        /**
         * Returns the stored size, computing it once on first use.
         */
        @Override
        public int getSerializedSize() {
            if (memoizedSerializedSize < 0) {
                computeSize();
            }
            return memoizedSerializedSize;
        }

        /**
         * Parses into a new CountMessage. Absent fields stay at 0 and "" with their flags false.
         */
        public static CountMessage parseFrom(byte[] data) {
            return (CountMessage) new CountMessage().mergeFromBytes(data);
        }

        /**
         * Tag 8 is field 1 as a varint (1 * 8 + 0), and tag 18 is field 2 as a length-delimited
         * string (2 * 8 + 2).
         */
        @Override
        public CountMessage mergeFrom(InputReader input) {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    break;
                }
                switch (tag) {
                    case 8:
                        setCount(input.readInt32());
                        break;
                    case 18:
                        setLabel(input.readString());
                        break;
                    default:
                        // Stops parsing as soon as parseUnknownField declines a tag, keeping
                        // whatever was set before it.
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
            return this;
        }

        /**
         * Writes count before label. Both field numbers match the tags mergeFrom decodes.
         */
        @Override
        public void writeTo(c out) throws IOException {
            if (hasCount()) {
                out.aaaa0(1, getCount());
            }
            if (hasLabel()) {
                out.aaaa00(2, getLabel());
            }
        }

        /**
         * Adds the c result for each flagged field. A message with only label set stores just the
         * field-2 result.
         */
        @Override
        public int computeSize() {
            int size = 0;
            if (hasCount()) {
                size += c.aaa(1, getCount());
            }
            if (hasLabel()) {
                size += c.aaaaab(2, getLabel());
            }
            memoizedSerializedSize = size;
            return size;
        }
    }

    /**
     * A name and a tag string in fields 1 and 2, plus an optional nested Stats in field 3.
     */
    public static final class ItemMessage extends MessageBase {

        private boolean hasName;
        private String name = "";

        private boolean hasTag;
        /**
         * Distinct from the wire tag read in mergeFrom, where a local of the same name hides this
         * field.
         */
        private String tag = "";

        private boolean hasDetail;
        /**
         * Null until setDetail runs. hasDetail is false in exactly that case, since setDetail
         * rejects null.
         */
        private Stats detail = null;

        private int memoizedSerializedSize = -1;

        public ItemMessage() {
        }

        public ItemMessage setName(String value) {
            hasName = true;
            name = value;
            return this;
        }

        public String getName() {
            return name;
        }

        public boolean hasName() {
            return hasName;
        }

        public ItemMessage setTag(String value) {
            hasTag = true;
            tag = value;
            return this;
        }

        public String getTag() {
            return tag;
        }

        public boolean hasTag() {
            return hasTag;
        }

        /**
         * Throws NullPointerException on null before any state changes, so a failed call leaves
         * hasDetail and detail as they were.
         */
        public ItemMessage setDetail(Stats value) {
            Objects.requireNonNull(value);
            hasDetail = true;
            detail = value;
            return this;
        }

        public Stats getDetail() {
            return detail;
        }

        public boolean hasDetail() {
            return hasDetail;
        }

        /**
         * Computes on first call and afterwards returns the stored total.
         */
        @Override
        public int getSerializedSize() {
            if (memoizedSerializedSize < 0) {
                computeSize();
            }
            return memoizedSerializedSize;
        }

        /**
         * Builds a new ItemMessage from bytes and narrows the inherited result.
         */
        public static ItemMessage parseFrom(byte[] data) {
            return (ItemMessage) new ItemMessage().mergeFromBytes(data);
        }

        /**
         * Reads string tags 10 and 18 directly. Tag 26 (3 * 8 + 2) carries a nested Stats.
         */
        @Override
        public ItemMessage mergeFrom(InputReader input) {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    break;
                }
                switch (tag) {
                    case 10:
                        setName(input.readString());
                        break;
                    case 18:
                        setTag(input.readString());
                        break;
                    case 26:
                        // Built fresh for each tag 26, so detail always holds only what the latest
                        // nested entry carried, with no field merging.
                        Stats stats = new Stats();
                        input.readMessage(stats);
                        setDetail(stats);
                        break;
                    default:
                        // A declined unknown tag returns immediately with the fields read up to
                        // that point.
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
            return this;
        }

        /**
         * Writes name, tag and then the nested detail as field 3, each only when flagged.
         */
        @Override
        public void writeTo(c out) throws IOException {
            if (hasName()) {
                out.aaaa00(1, getName());
            }
            if (hasTag()) {
                out.aaaa00(2, getTag());
            }
            if (hasDetail()) {
                out.aaaa0c(3, getDetail());
            }
        }

        /**
         * Sums the c results for the two strings and the nested Stats, then stores the total.
         */
        @Override
        public int computeSize() {
            int size = 0;
            if (hasName()) {
                size += c.aaaaab(1, getName());
            }
            if (hasTag()) {
                size += c.aaaaab(2, getTag());
            }
            if (hasDetail()) {
                size += c.aaaaaa(3, getDetail());
            }
            memoizedSerializedSize = size;
            return size;
        }
    }

    /**
     * Ten optional fields: integers for type, version code and sdk, five strings, and a nested
     * Stats in field 9.
     */
    public static final class DeviceInfo extends MessageBase {

        private boolean hasType;
        /**
         * Read with readUInt32, unlike the other integer fields in this class, which use
         * readInt32.
         */
        private int type = 0;

        private boolean hasName;
        private String name = "";

        private boolean hasModel;
        private String model = "";

        private boolean hasOs;
        private String os = "";

        private boolean hasVersionCode;
        private int versionCode = 0;

        private boolean hasBrand;
        private String brand = "";

        private boolean hasSerial;
        private String serial = "";

        private boolean hasToken;
        private String token = "";

        private boolean hasLocation;
        /**
         * Null until setLocation stores a non-null Stats.
         */
        private Stats location = null;

        private boolean hasSdk;
        private int sdk = 0;

        /**
         * Starts at -1, meaning no size is stored yet.
         */
        private int memoizedSerializedSize = -1;

        public DeviceInfo() {
        }

        public DeviceInfo setType(int value) {
            hasType = true;
            type = value;
            return this;
        }

        public int getType() {
            return type;
        }

        public boolean hasType() {
            return hasType;
        }

        public DeviceInfo setName(String value) {
            hasName = true;
            name = value;
            return this;
        }

        public String getName() {
            return name;
        }

        public boolean hasName() {
            return hasName;
        }

        public DeviceInfo setModel(String value) {
            hasModel = true;
            model = value;
            return this;
        }

        public String getModel() {
            return model;
        }

        public boolean hasModel() {
            return hasModel;
        }

        public DeviceInfo setOs(String value) {
            hasOs = true;
            os = value;
            return this;
        }

        public String getOs() {
            return os;
        }

        public boolean hasOs() {
            return hasOs;
        }

        public DeviceInfo setVersionCode(int value) {
            hasVersionCode = true;
            versionCode = value;
            return this;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public boolean hasVersionCode() {
            return hasVersionCode;
        }

        public DeviceInfo setBrand(String value) {
            hasBrand = true;
            brand = value;
            return this;
        }

        public String getBrand() {
            return brand;
        }

        public boolean hasBrand() {
            return hasBrand;
        }

        public DeviceInfo setSerial(String value) {
            hasSerial = true;
            serial = value;
            return this;
        }

        public String getSerial() {
            return serial;
        }

        public boolean hasSerial() {
            return hasSerial;
        }

        public DeviceInfo setToken(String value) {
            hasToken = true;
            token = value;
            return this;
        }

        public String getToken() {
            return token;
        }

        public boolean hasToken() {
            return hasToken;
        }

        /**
         * Fails with NullPointerException on null before raising hasLocation, so the flag never
         * goes true with a null location.
         */
        public DeviceInfo setLocation(Stats value) {
            Objects.requireNonNull(value);
            hasLocation = true;
            location = value;
            return this;
        }

        public Stats getLocation() {
            return location;
        }

        public boolean hasLocation() {
            return hasLocation;
        }

        public DeviceInfo setSdk(int value) {
            hasSdk = true;
            sdk = value;
            return this;
        }

        public int getSdk() {
            return sdk;
        }

        public boolean hasSdk() {
            return hasSdk;
        }

        /**
         * Returns the stored total, calling computeSize only the first time.
         */
        @Override
        public int getSerializedSize() {
            if (memoizedSerializedSize < 0) {
                computeSize();
            }
            return memoizedSerializedSize;
        }

        /**
         * Field 1 is read with readUInt32, while fields 5 and 10 use readInt32. writeTo and
         * computeSize also use a different c method for field 1 than for those two, so a change on
         * one side must be matched on the other.
         */
        @Override
        public DeviceInfo mergeFrom(InputReader input) {
            while (true) {
                int tag = input.readTag();
                // Zero is the stop value, since no field number is 0.
                if (tag == 0) {
                    break;
                }
                switch (tag) {
                    // 8 = 1 * 8 + 0: field 1 as a varint.
                    case 8:
                        setType(input.readUInt32());
                        break;
                    case 18:
                        setName(input.readString());
                        break;
                    case 26:
                        setModel(input.readString());
                        break;
                    case 34:
                        setOs(input.readString());
                        break;
                    // 40 = 5 * 8 + 0: versionCode arrives as a varint field 5.
                    case 40:
                        setVersionCode(input.readInt32());
                        break;
                    case 50:
                        setBrand(input.readString());
                        break;
                    case 58:
                        setSerial(input.readString());
                        break;
                    case 66:
                        setToken(input.readString());
                        break;
                    // Tag 74 is field 9 (9 * 8 + 2). A new Stats is filled and stored, so a second
                    // tag 74 replaces the earlier location entirely.
                    case 74:
                        Stats stats = new Stats();
                        input.readMessage(stats);
                        setLocation(stats);
                        break;
                    // 80 = 10 * 8 + 0, the first tag in this class with a two-digit field number.
                    case 80:
                        setSdk(input.readInt32());
                        break;
                    default:
                        // A declined unknown tag returns with the fields parsed up to that point.
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
            return this;
        }

        /**
         * Writes fields 1 to 10 in ascending order. Field 9 passes the nested Stats and field 1
         * uses its own c method.
         */
        @Override
        public void writeTo(c out) throws IOException {
            if (hasType()) {
                out.aaabcc(1, getType());
            }
            if (hasName()) {
                out.aaaa00(2, getName());
            }
            if (hasModel()) {
                out.aaaa00(3, getModel());
            }
            if (hasOs()) {
                out.aaaa00(4, getOs());
            }
            if (hasVersionCode()) {
                out.aaaa0(5, getVersionCode());
            }
            if (hasBrand()) {
                out.aaaa00(6, getBrand());
            }
            if (hasSerial()) {
                out.aaaa00(7, getSerial());
            }
            if (hasToken()) {
                out.aaaa00(8, getToken());
            }
            if (hasLocation()) {
                out.aaaa0c(9, getLocation());
            }
            if (hasSdk()) {
                out.aaaa0(10, getSdk());
            }
        }

        /**
         * Mirrors writeTo: aaabbc pairs with field 1 here just as aaabcc does in writeTo. Each
         * flagged field adds one c result to the stored total.
         */
        @Override
        public int computeSize() {
            int size = 0;
            if (hasType()) {
                size += c.aaabbc(1, getType());
            }
            if (hasName()) {
                size += c.aaaaab(2, getName());
            }
            if (hasModel()) {
                size += c.aaaaab(3, getModel());
            }
            if (hasOs()) {
                size += c.aaaaab(4, getOs());
            }
            if (hasVersionCode()) {
                size += c.aaa(5, getVersionCode());
            }
            if (hasBrand()) {
                size += c.aaaaab(6, getBrand());
            }
            if (hasSerial()) {
                size += c.aaaaab(7, getSerial());
            }
            if (hasToken()) {
                size += c.aaaaab(8, getToken());
            }
            if (hasLocation()) {
                size += c.aaaaaa(9, getLocation());
            }
            if (hasSdk()) {
                size += c.aaa(10, getSdk());
            }
            memoizedSerializedSize = size;
            return size;
        }
    }

    /**
     * Eleven optional fields: four 32-bit integers, a 64-bit timestamp and six strings. Unlike the
     * others, mode starts at 1, so getMode returns 1 when the field is absent.
     */
    public static final class PushMessage extends MessageBase {

        private boolean hasId;
        private int id = 0;

        private boolean hasTimestamp;
        private long timestamp = 0L;

        private boolean hasTitle;
        private String title = "";

        private boolean hasBody;
        private String body = "";

        private boolean hasUrl;
        private String url = "";

        private boolean hasIconUrl;
        private String iconUrl = "";

        private boolean hasChannel;
        private String channel = "";

        private boolean hasMode;
        /**
         * Default 1 is returned by getMode while hasMode is false. An unflagged mode is never
         * written, so a reader sees the field as absent.
         */
        private int mode = 1;

        private boolean hasType;
        private int type = 0;

        private boolean hasTtl;
        private int ttl = 0;

        private boolean hasExtra;
        private String extra = "";

        /**
         * Holds -1 until computeSize first stores a total.
         */
        private int memoizedSerializedSize = -1;

        public PushMessage() {
        }

        public PushMessage setId(int value) {
            hasId = true;
            id = value;
            return this;
        }

        public int getId() {
            return id;
        }

        public boolean hasId() {
            return hasId;
        }

        public PushMessage setTimestamp(long value) {
            hasTimestamp = true;
            timestamp = value;
            return this;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public boolean hasTimestamp() {
            return hasTimestamp;
        }

        public PushMessage setTitle(String value) {
            hasTitle = true;
            title = value;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public boolean hasTitle() {
            return hasTitle;
        }

        public PushMessage setBody(String value) {
            hasBody = true;
            body = value;
            return this;
        }

        public String getBody() {
            return body;
        }

        public boolean hasBody() {
            return hasBody;
        }

        public PushMessage setUrl(String value) {
            hasUrl = true;
            url = value;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public boolean hasUrl() {
            return hasUrl;
        }

        public PushMessage setIconUrl(String value) {
            hasIconUrl = true;
            iconUrl = value;
            return this;
        }

        /**
         * Lowers the flag and restores the empty default, so writeTo and computeSize leave field 6
         * out. It is the only clear method in this file.
         */
        public PushMessage clearIconUrl() {
            hasIconUrl = false;
            iconUrl = "";
            return this;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public boolean hasIconUrl() {
            return hasIconUrl;
        }

        public PushMessage setChannel(String value) {
            hasChannel = true;
            channel = value;
            return this;
        }

        public String getChannel() {
            return channel;
        }

        public boolean hasChannel() {
            return hasChannel;
        }

        public PushMessage setMode(int value) {
            hasMode = true;
            mode = value;
            return this;
        }

        public int getMode() {
            return mode;
        }

        public boolean hasMode() {
            return hasMode;
        }

        public PushMessage setType(int value) {
            hasType = true;
            type = value;
            return this;
        }

        public int getType() {
            return type;
        }

        public boolean hasType() {
            return hasType;
        }

        public PushMessage setTtl(int value) {
            hasTtl = true;
            ttl = value;
            return this;
        }

        public int getTtl() {
            return ttl;
        }

        public boolean hasTtl() {
            return hasTtl;
        }

        public PushMessage setExtra(String value) {
            hasExtra = true;
            extra = value;
            return this;
        }

        public String getExtra() {
            return extra;
        }

        public boolean hasExtra() {
            return hasExtra;
        }

        /**
         * Returns the stored size, computing it once when none is stored.
         */
        @Override
        public int getSerializedSize() {
            if (memoizedSerializedSize < 0) {
                computeSize();
            }
            return memoizedSerializedSize;
        }

        /**
         * Field 2 goes through aaabc0 here and aaabb0 in computeSize, not the aaaa0a and aaaa pair
         * RequestInfo uses for its 64-bit fields. mergeFrom reads it with readUInt64, so these
         * three calls must change together.
         */
        @Override
        public void writeTo(c output) throws IOException {
            if (hasId()) {
                output.aaaa0(1, getId());
            }
            if (hasTimestamp()) {
                output.aaabc0(2, getTimestamp());
            }
            if (hasTitle()) {
                output.aaaa00(3, getTitle());
            }
            if (hasBody()) {
                output.aaaa00(4, getBody());
            }
            if (hasUrl()) {
                output.aaaa00(5, getUrl());
            }
            if (hasIconUrl()) {
                output.aaaa00(6, getIconUrl());
            }
            if (hasChannel()) {
                output.aaaa00(7, getChannel());
            }
            // Written only when flagged, so the default of 1 never reaches the output unless
            // setMode or a parsed tag 64 set it.
            if (hasMode()) {
                output.aaaa0(8, getMode());
            }
            if (hasType()) {
                output.aaaa0(9, getType());
            }
            if (hasTtl()) {
                output.aaaa0(10, getTtl());
            }
            if (hasExtra()) {
                output.aaaa00(11, getExtra());
            }
        }

        /**
         * Adds one c result per flagged field, 1 to 11 in the same order as writeTo, and stores
         * the total.
         */
        @Override
        public int computeSize() {
            int size = 0;
            if (hasId()) {
                size += c.aaa(1, getId());
            }
            if (hasTimestamp()) {
                size += c.aaabb0(2, getTimestamp());
            }
            if (hasTitle()) {
                size += c.aaaaab(3, getTitle());
            }
            if (hasBody()) {
                size += c.aaaaab(4, getBody());
            }
            if (hasUrl()) {
                size += c.aaaaab(5, getUrl());
            }
            if (hasIconUrl()) {
                size += c.aaaaab(6, getIconUrl());
            }
            if (hasChannel()) {
                size += c.aaaaab(7, getChannel());
            }
            if (hasMode()) {
                size += c.aaa(8, getMode());
            }
            if (hasType()) {
                size += c.aaa(9, getType());
            }
            if (hasTtl()) {
                size += c.aaa(10, getTtl());
            }
            if (hasExtra()) {
                size += c.aaaaab(11, getExtra());
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Tags 8, 16, 64, 72 and 80 are varint fields 1, 2, 8, 9 and 10. The rest are
         * length-delimited strings; for example 90 = 11 * 8 + 2 for extra.
         */
        @Override
        public PushMessage mergeFrom(InputReader input) {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    break;
                }
                switch (tag) {
                    case 8:
                        setId(input.readInt32());
                        break;
                    // 16 = 2 * 8 + 0. The timestamp is read with readUInt64 and stored in a signed
                    // long.
                    case 16:
                        setTimestamp(input.readUInt64());
                        break;
                    case 26:
                        setTitle(input.readString());
                        break;
                    case 34:
                        setBody(input.readString());
                        break;
                    case 42:
                        setUrl(input.readString());
                        break;
                    // A parsed tag 50 re-flags iconUrl, even after clearIconUrl had lowered the
                    // flag.
                    case 50:
                        setIconUrl(input.readString());
                        break;
                    case 58:
                        setChannel(input.readString());
                        break;
                    case 64:
                        setMode(input.readInt32());
                        break;
                    case 72:
                        setType(input.readInt32());
                        break;
                    case 80:
                        setTtl(input.readInt32());
                        break;
                    case 90:
                        setExtra(input.readString());
                        break;
                    default:
                        // Returns as soon as parseUnknownField declines a tag, leaving later
                        // fields unparsed.
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
            return this;
        }
    }

    /**
     * An enabled flag plus three counters, parsed alone through parseFrom and also nested in three
     * other classes. Its field numbers are 1, 3, 4 and 5; there is no field 2.
     */
    public static final class Stats extends MessageBase {

        private boolean hasEnabled;
        private boolean enabled = false;

        private boolean hasCount;
        private int count = 0;

        private boolean hasTotal;
        private int total = 0;

        private boolean hasFailed;
        private int failed = 0;

        /**
         * Negative until computeSize runs. Parent messages call into this class through c when
         * they size or write it.
         */
        private int memoizedSerializedSize = -1;

        public Stats() {
        }

        public Stats setEnabled(boolean value) {
            hasEnabled = true;
            enabled = value;
            return this;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean hasEnabled() {
            return hasEnabled;
        }

        public Stats setCount(int value) {
            hasCount = true;
            count = value;
            return this;
        }

        public int getCount() {
            return count;
        }

        public boolean hasCount() {
            return hasCount;
        }

        public Stats setTotal(int value) {
            hasTotal = true;
            total = value;
            return this;
        }

        public int getTotal() {
            return total;
        }

        public boolean hasTotal() {
            return hasTotal;
        }

        public Stats setFailed(int value) {
            hasFailed = true;
            failed = value;
            return this;
        }

        public int getFailed() {
            return failed;
        }

        public boolean hasFailed() {
            return hasFailed;
        }

        /**
         * Returns the stored size, computing it only the first time.
         */
        @Override
        public int getSerializedSize() {
            if (memoizedSerializedSize < 0) {
                computeSize();
            }
            return memoizedSerializedSize;
        }

        /**
         * Parses a standalone Stats from bytes into a new instance.
         */
        public static Stats parseFrom(byte[] data) {
            return (Stats) new Stats().mergeFromBytes(data);
        }

        /**
         * Tags 8, 24, 32 and 40 are fields 1, 3, 4 and 5 as varints. Tag 16 (field 2) has no case
         * here, so it goes to parseUnknownField like any other unrecognised tag.
         */
        @Override
        public Stats mergeFrom(InputReader input) {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    break;
                }
                switch (tag) {
                    case 8:
                        setEnabled(input.readBool());
                        break;
                    case 24:
                        setCount(input.readInt32());
                        break;
                    case 32:
                        setTotal(input.readInt32());
                        break;
                    case 40:
                        setFailed(input.readInt32());
                        break;
                    default:
                        // A declined tag returns immediately, which also ends readMessage's use of
                        // this instance inside a parent.
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
            return this;
        }

        /**
         * Field numbers 1, 3, 4 and 5 must stay aligned with mergeFrom. Writing count as field 2,
         * for instance, would make this class read it back as unknown.
         */
        @Override
        public void writeTo(c out) throws IOException {
            if (hasEnabled()) {
                out.aaab(1, isEnabled());
            }
            if (hasCount()) {
                out.aaaa0(3, getCount());
            }
            if (hasTotal()) {
                out.aaaa0(4, getTotal());
            }
            if (hasFailed()) {
                out.aaaa0(5, getFailed());
            }
        }

        /**
         * Adds the c result for each flagged field. For example, with only count and failed set,
         * fields 3 and 5 contribute and the stored total covers nothing else.
         */
        @Override
        public int computeSize() {
            int size = 0;
            if (hasEnabled()) {
                size += c.aaaaac(1, isEnabled());
            }
            if (hasCount()) {
                size += c.aaa(3, getCount());
            }
            if (hasTotal()) {
                size += c.aaa(4, getTotal());
            }
            if (hasFailed()) {
                size += c.aaa(5, getFailed());
            }
            memoizedSerializedSize = size;
            return size;
        }
    }
}
