package lorderen.quick.mpseventysix.activity;

import android.support.v7.app.AppCompatActivity;

// SKELETON: to be written (issue 5).
public class EqualizerActivity extends AppCompatActivity {
}
