/*
 * Shows a three-column grid of theme images above a preview of the current theme, and lets the
 * user pick one. SkinsAdapter calls setSkin with the tapped position. setSkin stores it through
 * Pref, reloads the preview from AppController.themes at the stored index, and rebinds the grid so
 * the white outline moves to the chosen cell. onResume reloads the preview as well, so it matches
 * whatever theme Pref holds when the activity returns.
 */
package lorderen.quick.mpseventysix.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import lorderen.quick.mpseventysix.R;
import lorderen.quick.mpseventysix.adapter.SkinsAdapter;
import lorderen.quick.mpseventysix.helper.AppController;
import lorderen.quick.mpseventysix.helper.Pref;

public class SkinsActivity extends AppCompatActivity {
    ImageButton ibBack;
    ImageView ivBackground;
    SkinsAdapter skinsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skins);
        ibBack = findViewById(R.id.skins_action_back);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivBackground = findViewById(R.id.skins_iv_theme);
        RecyclerView rvTheme = findViewById(R.id.dialog_rv);
        // Three columns per row; the cell count comes from SkinsAdapter, one per entry in
        // AppController.themes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvTheme.setLayoutManager(gridLayoutManager);
        skinsAdapter = new SkinsAdapter(this);
        rvTheme.setAdapter(skinsAdapter);
    }

    public void setSkin(int skin) {
        Pref.setTheme(this, skin);
        // The preview index is read back from Pref.getTheme rather than taken from skin, so it
        // shows what Pref returns after the write.
        Glide.with(this).load(AppController.themes[Pref.getTheme(this)]).into(ivBackground);
        skinsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Glide.with(this).load(AppController.themes[Pref.getTheme(this)]).into(ivBackground);
    }
}
