package lantevik.streambox.Util;

/**
 * Pure parental-PIN brute-force throttle: the wall-clock deadline
 * arithmetic and the failure threshold.
 */
public final class PinThrottle {

    /* Failures before the lockout fires. */
    public static final int MAX_FAILURES = 5;

    /* Lockout window once {@link #MAX_FAILURES} hits. */
    public static final long LOCKOUT_MS = 30_000L;

    private PinThrottle() {}

    /**
     * Remaining lockout time in ms for the wall-clock deadline that
     * was stored at lockout. Returns 0 when the deadline has passed (or
     * was never set). Used by the dialog's countdown tick.
     */
    public static long remainingMs(long nowMs, long lockoutUntilMs) {
        long diff = lockoutUntilMs - nowMs;
        // Clamped at 0, so an unset deadline (0) and a past one both mean no lockout. Setting the
        // wall clock back lengthens the remaining time.
        return diff > 0 ? diff : 0;
    }

    /**
     * True when the failure counter has reached the lockout threshold.
     */
    public static boolean shouldLockout(int fails) {
        // Uses >=, so a counter past the threshold still triggers the lockout.
        return fails >= MAX_FAILURES;
    }
}
