package lantevik.streambox.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The ordered slice of channels that can be zapped through, plus the zapping
 * cursor: which channel is current, and which was watched just before (for "last channel").
 *
 * <p>Pure logic with no Android dependencies.</p>
 */
public final class ZappingContext {

    private final List<ChannelItem> channels;
    private int currentPosition;
    private int lastPosition = -1;

    public ZappingContext(List<ChannelItem> channels, int startPosition) {
        // Copied, so later changes to the caller's list do not move positions. A null list is
        // treated as empty.
        this.channels        = channels == null ? new ArrayList<>() : new ArrayList<>(channels);
        this.currentPosition = clamp(startPosition);
    }

    private int clamp(int position) {
        // -1 only for an empty list. Every reader checks emptiness before indexing with it.
        if (channels.isEmpty()) return -1;
        if (position < 0) return 0;
        return Math.min(position, channels.size() - 1);
    }

    /** The channel currently playing, or null when the list is empty. */
    public synchronized ChannelItem current() {
        return channels.isEmpty() ? null : channels.get(currentPosition);
    }

    /** The channel at {@code position}, or null when out of range. */
    public synchronized ChannelItem get(int position) {
        return (position < 0 || position >= channels.size()) ? null : channels.get(position);
    }

    /**
     * Move the cursor to {@code position} (clamped), remembering where we were just before.
     * Returns the new current position.
     */
    public synchronized int goTo(int position) {
        int clamped = clamp(position);
        // On an empty list, or when re-selecting the current channel, lastPosition is kept so
        // "last channel" still points at a different channel.
        if (clamped >= 0 && clamped != currentPosition) {
            lastPosition    = currentPosition;
            currentPosition = clamped;
        }
        return currentPosition;
    }

    /** The position of the channel that would be zapped to next, without moving. */
    public synchronized int peekNext() {
        if (channels.isEmpty()) return -1;
        // Wraps, e.g. size 5 and current 4 gives 0.
        return (currentPosition + 1) % channels.size();
    }

    /** The position of the channel that would be zapped to previously, without moving. */
    public synchronized int peekPrevious() {
        if (channels.isEmpty()) return -1;
        // Adding size keeps the result non-negative, e.g. size 5 and current 0 gives 4.
        return (currentPosition - 1 + channels.size()) % channels.size();
    }

    /** The position of the channel watched before the current one, or the current position when
     *  there is none (so "last channel" is a harmless no-op on a fresh context). */
    public synchronized int peekLast() {
        return (lastPosition < 0 || lastPosition >= channels.size()) ? currentPosition : lastPosition;
    }

    /** Advance to the next channel (wrapping). Returns the new position. */
    public synchronized int next() {
        return goTo(peekNext());
    }

    /** Step back to the previous channel (wrapping). Returns the new position. */
    public synchronized int previous() {
        return goTo(peekPrevious());
    }

    /**
     * Jump back to the channel watched before the current one. By symmetry with
     * {@link #goTo(int)}, the current channel then becomes the "previous" one, so a second
     * recall toggles back — the classic TV last-channel behaviour. No-op when nothing is remembered.
     */
    public synchronized int recallLast() {
        if (lastPosition < 0 || lastPosition >= channels.size()) return currentPosition;
        int target = lastPosition;
        // Guards against goTo being a no-op while still reporting success.
        if (target == currentPosition) return currentPosition;
        return goTo(target);
    }

    public synchronized int size() { return channels.size(); }

    public synchronized int position() { return currentPosition; }

    /** Lightweight channel reference a ZappingContext zaps between. */
    public static final class ChannelItem {
        public final String  streamId;
        public final String  name;
        public final String  logoUrl;
        public final String  categoryId;
        public final boolean isM3u;
        public final String  directUrl;

        public ChannelItem(String streamId, String name, String logoUrl, String categoryId,
                           boolean isM3u, String directUrl) {
            this.streamId   = streamId   == null ? "" : streamId;
            this.name       = name       == null ? "" : name;
            this.logoUrl    = logoUrl    == null ? "" : logoUrl;
            this.categoryId = categoryId == null ? "" : categoryId;
            this.isM3u      = isM3u;
            this.directUrl  = directUrl  == null ? "" : directUrl;
        }
    }
}
