// Stands in for Glide's ParcelFileDescriptorRewinder: seeks the descriptor back to offset 0.
package adapters;

import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;

public final class DescriptorRewinder implements Rewinder {
    private final ParcelFileDescriptor descriptor;

    public DescriptorRewinder(ParcelFileDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public Object rewindAndGet() throws IOException {
        new FileInputStream(descriptor.getFileDescriptor()).getChannel().position(0);
        return descriptor;
    }
}
