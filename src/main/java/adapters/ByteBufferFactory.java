/*
 * Picks the rewinder for a data object by a fixed type code. Type 0 rewinds a ByteBuffer and type
 * 1 wraps any object. Every other code uses a ParcelFileDescriptor.
 */
package adapters;

import android.os.ParcelFileDescriptor;

import java.nio.ByteBuffer;

public final class ByteBufferFactory implements RewinderFactory {
    public final int type;

    public ByteBufferFactory(int type) {
        this.type = type;
    }

    @Override // adapters.RewinderFactory
    public final Class getDataClass() {
        if (this.type == 0) {
            return ByteBuffer.class;
        }
        if (this.type != 1) {
            return ParcelFileDescriptor.class;
        }
        // Type 1 has no single data class, so asking for one fails, even though build still
        // accepts type 1.
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override // adapters.RewinderFactory
    public final Rewinder build(Object data) {
        if (this.type == 0) {
            return new BufferRewinder((ByteBuffer) data, 0);
        }
        if (this.type != 1) {
            return new DescriptorRewinder((ParcelFileDescriptor) data);
        }
        return new ObjectRewinder(data);
    }
}
