package adapters;

import java.io.File;

/**
 * A {@link File} with an extra cached value, -1 until set.
 */

public final class ExtendedFile extends File {
  /**
   * -1 means not yet set; this class never fills it in.
   */
  public long lastModified = -1;

  public ExtendedFile(File startPath, String name) {
    super(startPath, name);
  }

}
