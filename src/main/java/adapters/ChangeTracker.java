package adapters;

import java.util.Arrays;

/**
 * Tracks, per slot, whether a counter went from zero to positive or back to zero.
 */
public final class ChangeTracker {

  public final long[] values;
  public final boolean[] lastStates;
  public final int[] changes;
  public boolean dirty;

  /** Set once changes have been collected by {@link #collectChanges()}. */
  public boolean pendingSync;

  public ChangeTracker(int size) {
    values = new long[size];
    lastStates = new boolean[values.length];
    changes = new int[values.length];
    Arrays.fill(values, 0);
    Arrays.fill(lastStates, false);
  }

  /**
   * Returns null unless values were marked dirty and pendingSync is clear. Once pendingSync is set,
   * later calls keep returning null while it stays set. The returned array is shared and is
   * overwritten in place by the next collection.
   */
  public final int[] collectChanges() {

    synchronized (this) {
      // Nothing to report unless the values were marked dirty and no changes have been
      // collected yet.
      if (!dirty || pendingSync) {
        return null;
      }

      int length = values.length;
      for (int i = 0; i < length; i++) {
        // Only values above zero count as positive, so a negative value such as -3 reads the same
        // as zero.
        boolean newState = values[i] > 0;
        if (newState != lastStates[i]) {
          // 1: became positive, 2: dropped to zero.
          changes[i] = newState ? 1 : 2;
        } else {
          // 0: unchanged.
          changes[i] = 0;
        }
        // The next collection compares against this state, so a slot reports 1 or 2 only once per
        // transition.
        lastStates[i] = newState;
      }

      pendingSync = true;
      dirty = false;
      return changes;
    }
  }
}
