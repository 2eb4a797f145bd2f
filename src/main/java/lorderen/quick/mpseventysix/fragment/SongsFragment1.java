package lorderen.quick.mpseventysix.fragment;

import android.support.v4.app.Fragment;

import lorderen.quick.mpseventysix.adapter.SongsAdapter1;

// SKELETON: to be written (issue 4).
public class SongsFragment1 extends Fragment {
    public static SongsAdapter1 songsAdapter;
}
