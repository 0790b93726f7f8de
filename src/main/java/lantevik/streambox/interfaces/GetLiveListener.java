/*
 * Receives GetLive's start signal, then its "1" or "0" result with one page.
 */
package lantevik.streambox.interfaces;

import java.util.ArrayList;

import lantevik.streambox.item.live.ItemLive;

public interface GetLiveListener {
    void onStart();
    void onEnd(String success, ArrayList<ItemLive> arrayListLive);
}
