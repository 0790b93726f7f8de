/*
 * Stores named stream URLs and shows the stored list. onCreate wires the views and an adapter over
 * arrayList. save checks both fields and writes through DBHelper. load refills arrayList from the
 * database and updates the adapter and the empty message. The adapter holds this same list
 * instance, so load changes it in place instead of replacing it.
 */
package lantevik.streambox.activity;

import adapters.BaseActivity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lantevik.streambox.R;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.adapter.AdapterSingleURL;
import lantevik.streambox.ifSupported.IsRTL;
import lantevik.streambox.ifSupported.IsStatusBar;
import lantevik.streambox.item.ItemSingleURL;

/** Saves a name and a stream URL and lists the saved ones; a row plays its URL. */
public class AddSingleURLActivity extends BaseActivity {

    private DBHelper dbHelper;
    private EditText et_any_name, et_url;
    private RecyclerView rv;
    private final ArrayList<ItemSingleURL> arrayList = new ArrayList<>();

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_add_single_url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IsStatusBar.ifSupported(this);
        IsRTL.ifSupported(this);
        dbHelper = new DBHelper(this);
        et_any_name = findViewById(R.id.et_any_name);
        et_url = findViewById(R.id.et_url);
        findViewById(R.id.iv_back_page).setOnClickListener(v -> finish());
        findViewById(R.id.tv_add_video_btn).setOnClickListener(v -> save());
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new AdapterSingleURL(this, arrayList));
        load();
    }

    private void save() {
        String name = et_any_name.getText().toString().trim();
        String url = et_url.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            et_any_name.setError(getString(R.string.err_cannot_empty));
            return;
        }
        if (TextUtils.isEmpty(url)) {
            et_url.setError(getString(R.string.err_cannot_empty));
            return;
        }
        // A URL needs a scheme (http, https, rtsp, ...) for the player to open it.
        if (TextUtils.isEmpty(Uri.parse(url).getScheme()) || TextUtils.isEmpty(Uri.parse(url).getHost())) {
            et_url.setError(getString(R.string.err_invalid_url));
            return;
        }
        dbHelper.addToSingleURL(name, url);
        // The fields clear only once every check above has passed, so a rejected entry keeps its
        // text for correction.
        et_any_name.setText("");
        et_url.setText("");
        Toast.makeText(this, getString(R.string.added_success), Toast.LENGTH_SHORT).show();
        // The list is reloaded from the database instead of appended to, so it shows rows in the
        // order DBHelper returns them.
        load();
    }

    private void load() {
        arrayList.clear();
        arrayList.addAll(dbHelper.getSingleURL());
        // The adapter was given arrayList itself, so refilling the list and notifying is enough to
        // redraw the rows.
        rv.getAdapter().notifyDataSetChanged();
        // This runs on every load, so the empty message disappears after the first save and comes
        // back when the database yields nothing.
        findViewById(R.id.tv_empty_msg).setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
