package lorderen.quick.mpseventysix.fragment;

import android.support.v4.app.Fragment;


// SKELETON: to be written (issue 4).
public class AlbumsFragment extends Fragment {

}
