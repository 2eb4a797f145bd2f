/*
 * The songs tab. It loads every music row through PhoneMediaControl and shows it in a fast-scroll
 * list. It registers as PhoneMediaControl's single listener and then calls loadMusicList, which
 * delivers the songs synchronously, so the adapter is attached before onCreateView returns. The
 * adapter is kept in a static field so that other screens can reach it.
 */
package lorderen.quick.mpseventysix.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

import lorderen.quick.mpseventysix.activity.MainActivity;
import lorderen.quick.mpseventysix.adapter.SongsAdapter1;
import lorderen.quick.mpseventysix.mediaControl.PhoneMediaControl;
import lorderen.quick.mpseventysix.model.SongDetail;
import lorderen.quick.mpseventysix.utils.PermissionUtils;

/**
 * The songs tab: every song of the media store, with fast scrolling by the titles' first letters.
 * The adapter is static so that MainActivity.updateTitle can move the highlight.
 */
public class SongsFragment1 extends Fragment {
    public static SongsAdapter1 songsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FastScrollRecyclerView recyclerView = new FastScrollRecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Without read permission, nothing is registered or loaded and the list stays empty.
        if (PermissionUtils.isMarshmallow() && !PermissionUtils.isPermitted(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return recyclerView;
        }
        // Registration must come before loadMusicList. It replaces any listener set earlier, so
        // the screen that registered last receives the next load.
        PhoneMediaControl.setPhoneMediaControlInterface(new PhoneMediaControl.PhoneMediaControlInterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songsList) {
                songsAdapter = new SongsAdapter1((MainActivity) getActivity(), false, songsList);
                recyclerView.setAdapter(songsAdapter);
            }
        });
        // For All, the id -1 and the empty path play no part; every music row is selected, sorted
        // by title.
        PhoneMediaControl.getInstance().loadMusicList(getContext(), -1, PhoneMediaControl.SongLoadFor.All, "");
        return recyclerView;
    }
}
