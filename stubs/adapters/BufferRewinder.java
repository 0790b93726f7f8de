// Stands in for Glide's ByteBufferRewinder: rewinds the buffer to the position it was given.
package adapters;

import java.nio.ByteBuffer;

public final class BufferRewinder implements Rewinder {
    private final ByteBuffer buffer;
    private final int start;

    public BufferRewinder(ByteBuffer buffer, int start) {
        this.buffer = buffer;
        this.start = start;
    }

    @Override
    public Object rewindAndGet() {
        buffer.position(start);
        return buffer;
    }
}
