// Stands in for Glide's DataRewinder: gives its data back at the start.
package adapters;

import java.io.IOException;

public interface Rewinder {
    Object rewindAndGet() throws IOException;
}
