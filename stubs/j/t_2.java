// Stand-in for the desugared java.time Ser serialization proxy (only what v_2 uses).
package j$.time;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.StreamCorruptedException;

public final class t_2 implements Externalizable {

    private byte a;

    private Object b;

    /** Needed by Externalizable deserialization. */
    public t_2() {
    }

    t_2(byte type, Object object) {
        this.a = type;
        this.b = object;
    }

    @Override
    public final void writeExternal(ObjectOutput out) throws IOException {
        if (this.a != 11) {
            throw new InvalidClassException("Unknown serialized type");
        }
        out.writeByte(this.a);
        out.writeInt(((v_2) this.b).a);
    }

    @Override
    public final void readExternal(ObjectInput in) throws IOException {
        this.a = in.readByte();
        if (this.a != 11) {
            throw new StreamCorruptedException("Unknown serialized type");
        }
        // r() range-checks the year, so a tampered stream cannot build an invalid value.
        this.b = v_2.r(in.readInt());
    }

    private Object readResolve() {
        return this.b;
    }
}
