package lorderen.quick.mpseventysix.helper;

import lorderen.quick.mpseventysix.R;

/**
 * The theme backgrounds. Pref stores an index into themes.
 */
public class AppController {
    public static final int[] themes = {R.drawable.theme1, R.drawable.theme2, R.drawable.theme3,
            R.drawable.theme4, R.drawable.theme5, R.drawable.theme6};
}
