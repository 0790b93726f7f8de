package lantevik.streambox.item.epg;

import java.util.ArrayList;
import java.util.List;

/** EPG timeline row: channel info + list of program blocks with widths (px). */
public class EpgTimelineItem {
    public String channelId;
    public String channelName;
    public String channelLogo;
    /**
     * Starts as an empty list, so rows can be filled without a null check.
     */
    public List<EpgProgramBlock> programs = new ArrayList<>();
}
