// Stand-in for the desugared java.time Ser serialization proxy (only what Year uses).
package j$.time;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.StreamCorruptedException;

public final class Ser implements Externalizable {

    private byte type;

    private Object object;

    /** Needed by Externalizable deserialization. */
    public Ser() {
    }

    Ser(byte type, Object object) {
        this.type = type;
        this.object = object;
    }

    @Override
    public final void writeExternal(ObjectOutput out) throws IOException {
        if (this.type != 11) {
            throw new InvalidClassException("Unknown serialized type");
        }
        out.writeByte(this.type);
        out.writeInt(((Year) this.object).year);
    }

    @Override
    public final void readExternal(ObjectInput in) throws IOException {
        this.type = in.readByte();
        if (this.type != 11) {
            throw new StreamCorruptedException("Unknown serialized type");
        }
        // of() range-checks the year, so a tampered stream cannot build an invalid value.
        this.object = Year.of(in.readInt());
    }

    private Object readResolve() {
        return this.object;
    }
}
