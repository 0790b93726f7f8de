/*
 * Mutable EPG program slot with pixel width; flags mark current, past or gap blocks.
 */
package lantevik.streambox.item.epg;

public class EpgProgramBlock {
    public String title;
    public long startTime;
    public long endTime;
    public int durationMinutes;
    public int widthPx;
    public boolean isNow;
    public boolean isGap;
    public boolean isPast;
}
