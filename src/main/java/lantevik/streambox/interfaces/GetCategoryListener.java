/*
 * Receives GetCategory's start signal, then its "1" or "0" result with the categories.
 */
package lantevik.streambox.interfaces;

import java.util.ArrayList;

import lantevik.streambox.item.ItemCat;

public interface GetCategoryListener {
    void onStart();
    void onEnd(String success, ArrayList<ItemCat> arrayListCat);
}
