/*
 * Runs the main screen of a music player. It holds a tabbed library of songs, artists and albums
 * in a view pager, and one song RecyclerView that is reused for search results, favourites, one
 * album or one artist. Most state lives in static fields or in ApplicationDMPlayer,
 * MusicPreference, Pref and MediaController. updateTitle is the central method: it stores the
 * chosen index, fills the bottom player bar, plays or pauses, and rebinds the play, next and
 * previous buttons. Song lists come back through PhoneMediaControl callbacks, each of which
 * replaces songDetails and swaps the list's adapter. Two flags, searchOpened and tabsOpened,
 * decide whether back closes search, returns to the tabs, or leaves the app through an
 * interstitial ad and a farewell dialog.
 */
package lorderen.quick.mpseventysix.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuPopup;
import com.shehabic.droppy.animations.DroppyFadeInAnimation;

import java.io.File;
import java.util.ArrayList;

import lorderen.quick.mpseventysix.R;
import lorderen.quick.mpseventysix.adapter.FavouriteSongsAdapter;
import lorderen.quick.mpseventysix.adapter.PresetsAdapter;
import lorderen.quick.mpseventysix.adapter.SearchSongsAdapter;
import lorderen.quick.mpseventysix.adapter.SongsAdapter;
import lorderen.quick.mpseventysix.adapter.ViewPagerAdapter;
import lorderen.quick.mpseventysix.application.ApplicationDMPlayer;
import lorderen.quick.mpseventysix.dbHelper.PresetDBHelper;
import lorderen.quick.mpseventysix.fragment.AlbumsFragment;
import lorderen.quick.mpseventysix.fragment.ArtistsFragment;
import lorderen.quick.mpseventysix.fragment.SongsFragment1;
import lorderen.quick.mpseventysix.helper.AppController;
import lorderen.quick.mpseventysix.helper.Constants;
import lorderen.quick.mpseventysix.helper.Pref;
import lorderen.quick.mpseventysix.helper.RecyclerItemClickListener;
import lorderen.quick.mpseventysix.mediaControl.MediaController;
import lorderen.quick.mpseventysix.mediaControl.MusicPreference;
import lorderen.quick.mpseventysix.mediaControl.NotificationManager;
import lorderen.quick.mpseventysix.mediaControl.PhoneMediaControl;
import lorderen.quick.mpseventysix.model.SongDetail;

public class MainActivity extends AppCompatActivity {
    private TextView numFavSongs, numAlbumSongs, numArtSongs;
    ImageView artThumb, albumThumb;
    TextView artName, albumName;
    /**
     * These views are static, so every instance of the class shares them; init() reassigns them to
     * the current layout's views on each onCreate and onResume.
     */
    static ImageButton ibBack, ibTheme;
    static View vTabs, vSongs, vAlbum, vArtist, vFavourite;
    ImageButton ibFavourite, ibRating, ibSearch, ibPreset;
    Button btnEqualizer;
    TabLayout tabLayout;
    ViewPager viewPager;
    Resources resources;
    /**
     * This single list view shows favourites, album songs, artist songs or search results,
     * depending on which loader last set its adapter.
     */
    static RecyclerView recyclerView;
    static RecyclerView.Adapter songsAdapter;
    static RecyclerView.Adapter songsAdapterFav;
    /**
     * Holds the list currently shown or played. Each loader clears it and its callback replaces
     * it; updateTitle and the notification handler also replace it with the list they were given.
     */
    static ArrayList<SongDetail> songDetails = new ArrayList<>();
    InterstitialAd mInterstitialAd, mInterstitialAd1;

    /**
     * These two flags are the navigation state that onBackPressed reads. They are static, so they
     * keep their values when a new instance of the activity is created in the same process.
     */
    static boolean tabsOpened;
    static boolean searchOpened;
    ImageView ivBackground;
    static TextView tvSongTitle, tvSongArtist;
    static ImageView ivSongThumb;
    static ImageButton playPause;
    static ImageButton playNext;
    static ImageButton playPrev;
    /**
     * Index into the current list of the song shown in the player bar. updateTitle sets it, and
     * the notification next and previous actions step it.
     */
    static int position = 0;
    /**
     * Holds the last non-empty search text. It is written to the saved state bundle and read back
     * from it.
     */
    static String search = "0";

    //for search editText
    View vActionbar;
    View vSearch;
    EditText main_action_et_search;
    ImageButton ibBackSearch;
    static SearchSongsAdapter searchSongsAdapter;

    /**
     * Creates the audio player before init(), because init() may call updateTitle, which plays or
     * pauses audio. It registers the broadcast receiver only after the views it updates have been
     * looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The MediaPlayer is created only if none exists yet, so an existing static player
        // survives when the activity is recreated.
        if (MediaController.audioPlayer == null) {
            MediaController.audioPlayer = new MediaPlayer();
        }
        init();
        registerReceiver(receiver, new IntentFilter(Constants.PLAY_OPTION));
        // The saved preset number is narrowed to a short before it is applied to the equalizer.
        initEqualizer((short) Pref.getPreset(MainActivity.this));
        initAds();
        initFullAds();

        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearch();
            }
        });
        ibPreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPresets();
                // Each tap on the preset button also builds a new interstitial ad, which shows
                // itself as soon as it loads.
                initFullAds1();
            }
        });
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ibBackSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ibFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFavourite();
            }
        });
        ibTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SkinsActivity.class));
            }
        });
        btnEqualizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, EqualizerActivity.class));
            }
        });
        ibRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // triggerOnAnchorClick(false) leaves opening the menu to the explicit show() call
                // at the end of this click handler.
                DroppyMenuPopup droppyMenu = new DroppyMenuPopup.Builder(MainActivity.this, ibRating)
                        .fromMenu(R.menu.menu_more_options)
                        .triggerOnAnchorClick(false)
                        .setOnClick(new DroppyClickCallbackInterface() {
                            @Override
                            public void call(View v, int id) {
                                // The menu ids are tested with separate if statements, and at most
                                // one matches on each call.
                                if (id == R.id.share) {
                                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                                    sharingIntent.setType("text/html");
                                    // The share text is passed as HTML-built styled text, so a
                                    // receiving app that supports it can show the line break and
                                    // link.
                                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml("<p>Download App and listen to songs together with your friends.<br/><a href='https://play.google.com/store/apps/developer?id=Example+Studio'> Music Player Paid</p>"));
                                    startActivity(Intent.createChooser(sharingIntent, "Share using"));
                                }
                                if (id == R.id.rate) {
                                    // dialog asking the user to rate the app in google play
                                    final Dialog dialog = new Dialog(MainActivity.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_rating);
                                    Button btnOk = dialog.findViewById(R.id.rating_btn_ok);
                                    btnOk.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Toast.makeText(MainActivity.this, "Could you rate, comment in google play?", Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                }
                                if (id == R.id.buy) {
                                    // opens the store page of the paid version
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.quick.mp151"));
                                    startActivity(browserIntent);
                                }
                                if (id == R.id.ringtone) {
                                    // set the playing song as ringtone
                                    try {
                                        final Dialog dialog = new Dialog(MainActivity.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.dialog_ringtone);
                                        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                                        Display display = wm.getDefaultDisplay();
                                        DisplayMetrics metrics = new DisplayMetrics();
                                        display.getMetrics(metrics);
                                        // The dialog width is 90% of the screen width. For
                                        // example, 1080 pixels gives 972.0, which intValue turns
                                        // into 972.
                                        Double width = metrics.widthPixels * 0.9;
                                        Window win = dialog.getWindow();
                                        win.setLayout(width.intValue(), ViewGroup.LayoutParams.WRAP_CONTENT);
                                        TextView text = dialog.findViewById(R.id.ring_text);
                                        String name = "Do you want to set " + MediaController.getInstance().getPlayingSongDetail().getTitle() + " as ringtone";
                                        text.setText(name);
                                        Button btnOk = dialog.findViewById(R.id.ring_btn_ok);
                                        Button btnLater = dialog.findViewById(R.id.ring_btn_cancel);
                                        btnOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The ringtone is changed only after the user
                                                // confirms in this dialog.
                                                setRingtone();
                                                dialog.cancel();
                                            }
                                        });
                                        btnLater.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.cancel();
                                            }
                                        });
                                        dialog.show();
                                    } catch (NullPointerException f) {
                                        Toast.makeText(MainActivity.this, "You have to play the song", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        })
                        .setOnDismissCallback(new DroppyMenuPopup.OnDismissCallback() {
                            @Override
                            public void call() {

                            }
                        })
                        .setPopupAnimation(new DroppyFadeInAnimation())
                        .setXOffset(5)
                        .setYOffset(5)
                        .build();
                droppyMenu.show();
            }
        });
        showTabs();
        hideSearch();

        // The AudioManager is fetched from the application context only once, on first use. Both
        // branches then read the current music volume and write the same value back with flags 0,
        // which shows no volume UI.
        if (MediaController.getInstance().audioManager == null) {
            MediaController.getInstance().audioManager = (AudioManager) ApplicationDMPlayer.applicationContext.getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = MediaController.getInstance().audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            MediaController.getInstance().audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            Log.v("currentVolume", String.valueOf(currentVolume));
        } else {
            int currentVolume = MediaController.getInstance().audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            MediaController.getInstance().audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            Log.v("currentVolume", String.valueOf(currentVolume));
        }

    }

    /**
     * The banner stays hidden until an ad loads. If loading fails or the ad is closed, it is
     * hidden again.
     */
    private void initAds() {
        MobileAds.initialize(getApplicationContext(), getString(R.string.banner_ad_unit_id));
        final AdView mAdView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed() {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * This interstitial is only loaded here, not shown. onBackPressed shows it at the top
     * navigation level. When it closes, the leaving dialog appears and then finishes the activity.
     */
    private void initFullAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        MobileAds.initialize(getApplicationContext(), getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                showDialogueLeaving();
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * A fresh instance is created on every call and shown from onAdLoaded, so the ad appears as
     * soon as the request succeeds.
     */
    private void initFullAds1() {
        mInterstitialAd1 = new InterstitialAd(this);
        mInterstitialAd1.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        MobileAds.initialize(getApplicationContext(), getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd1.loadAd(adRequest);
        mInterstitialAd1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd1.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * Builds a MediaStore row for the playing song's file, replaces any row with the same path,
     * and asks for the system-settings permission on Android M and later. It then sets the
     * inserted row as the default ringtone. The outer catch handles the case where no song is
     * playing. The inner catch logs failures from the settings write.
     */
    private void setRingtone() {
        try {
            String s = MediaController.getInstance().getPlayingSongDetail().getPath();
            Log.d("ringtone", s);
            File k = new File(s);
            Log.d("ringtone1", s);
            ContentValues values = new ContentValues();

            // storage path of the file
            values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
            // The stored title is the fixed word "ring", not the song title. The song title
            // appears only in the toast.
            values.put(MediaStore.MediaColumns.TITLE, "ring");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, k.length());  //file size
            values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));

            // flags for use as ringtone
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
            // Deleting the row with the same DATA path first means repeated calls for one file
            // leave a single row, not duplicates.
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
            Uri newUri = getContentResolver().insert(uri, values);

            // from Marshmallow on, writing system settings needs the user's permission
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean settingsCanWrite = Settings.System.canWrite(this);
                    // Opening the permission panel does not wait for the user; the ringtone call
                    // below runs right away in either branch.
                    if (settingsCanWrite) {
                        Log.d("settings", "true");
                    } else {
                        Log.d("settings", "false");
                        // If do not have then open the Can modify system settings panel.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
            try {
                //this function sets song as ringtone
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
                Toast.makeText(this, MediaController.getInstance().getPlayingSongDetail().getTitle() + " set as ringtone", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Log.d("Exception", e.getMessage());
            }
        } catch (NullPointerException f) {
            Toast.makeText(this, "You have to play the song", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies a preset number through MediaController. It is used at startup and on resume with
     * the number stored in Pref.
     */
    private void initEqualizer(short val) {
        MediaController.getInstance().setEqualizer(val);
    }

    /**
     * Runs from onCreate and again from every onResume. Each time it looks up the views, rebuilds
     * the pager, loads favourites and restores the last song. Because it ends in updateTitle, each
     * resume also calls playAudio or pauseAudio for the restored song.
     */
    private void init() {
        // On the first launch only, the preset database is filled once and the first-run flag is
        // cleared.
        if (Pref.getFirst(this)) {
            PresetDBHelper.getInstance(getApplicationContext()).dumpData();
            Pref.setFirst(this, false);
        }
        if (ApplicationDMPlayer.mediaPlayer == null) {
            ApplicationDMPlayer.mediaPlayer = new MediaPlayer();
        }
        ApplicationDMPlayer.mainActivity = new MainActivity();
        tvSongTitle = findViewById(R.id.main_song_title);
        tvSongArtist = findViewById(R.id.main_song_artist);
        ivSongThumb = findViewById(R.id.main_song_thumb);
        playPause = findViewById(R.id.playPause);
        playNext = findViewById(R.id.player_next);
        playPrev = findViewById(R.id.player_prev);
        tvSongTitle.setSelected(true);

        resources = getResources();
        ivBackground = findViewById(R.id.main_iv_theme);
        viewPager = findViewById(R.id.view_pager);
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tab_layout);
        // The view pager gets its adapter first, so the tab layout can take its tab titles from
        // that adapter.
        tabLayout.setupWithViewPager(viewPager);

        vTabs = findViewById(R.id.main_layout_tab);
        vSongs = findViewById(R.id.main_layout_songs);

        vAlbum = findViewById(R.id.main_layout_album);
        vArtist = findViewById(R.id.main_layout_artist);
        vFavourite = findViewById(R.id.main_layout_favourite);
        numFavSongs = findViewById(R.id.numFavSongs);
        albumThumb = findViewById(R.id.albumThumb);
        albumName = findViewById(R.id.albumName);
        numAlbumSongs = findViewById(R.id.albumSongs);
        artThumb = findViewById(R.id.artistsThumb);
        artName = findViewById(R.id.artistsName);
        numArtSongs = findViewById(R.id.artistsNumSongs);

        vActionbar = findViewById(R.id.main_layout_actionbar);
        vSearch = findViewById(R.id.main_layout_search);
        main_action_et_search = findViewById(R.id.main_action_et_search);
        ibBack = findViewById(R.id.main_action_back);
        ibBackSearch = findViewById(R.id.main_action_back_search);
        ibTheme = findViewById(R.id.main_action_theme);

        ibFavourite = findViewById(R.id.main_action_heart);
        ibRating = findViewById(R.id.main_action_star);
        ibSearch = findViewById(R.id.main_action_search);
        ibPreset = findViewById(R.id.main_action_preset);
        btnEqualizer = findViewById(R.id.main_action_equlizer);
        recyclerView = findViewById(R.id.main_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // These adapters start over the current list; the loader callbacks later replace them with
        // adapters built on the loaded songs.
        songsAdapterFav = new FavouriteSongsAdapter(this, true, songDetails);
        songsAdapter = new SongsAdapter(this, false, songDetails);


        main_action_et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.v("SearchParam", String.valueOf(s));

                // Empty text is ignored, so clearing the field keeps the previous filter and the
                // last non-empty search value. searchSongsAdapter is only assigned in the
                // loadAllSongs callback, which showSearch triggers.
                if (String.valueOf(s).length() > 0) {
                    search = String.valueOf(s);
                    searchSongsAdapter.getFilter().filter(search);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Loading favourites here fills the favourites count label and makes favourites the list's
        // starting adapter.
        loadFavSongs();
        // Search is reopened if the static flag is still set from an earlier instance. In
        // onCreate, the hideSearch call that follows init() closes it again.
        if (searchOpened) {
            showSearch();
        }

        // restore the last playing position and song from preferences
        ApplicationDMPlayer.position = Pref.getPosition(MainActivity.this);
        Log.v("pos", String.valueOf(ApplicationDMPlayer.position));

        // Scans the saved playlist for the id of the last played song; if several rows match, the
        // last one wins. For example, ids [11, 42, 7] with a last id of 42 give position 1. If
        // nothing matches, the position read from Pref stays. Any exception during the lookup
        // resets the position to 0.
        ArrayList<SongDetail> songsList = MusicPreference.getPlaylist(getApplicationContext());
        songDetails = MusicPreference.getPlaylist(getApplicationContext());
        for (int j = 0; j < songDetails.size(); j++) {
            try {
                if (songDetails.get(j).getId() == MusicPreference.getLastSong(ApplicationDMPlayer.applicationContext).getId()) {
                    ApplicationDMPlayer.position = j;
                }
            } catch (Exception e) {
                ApplicationDMPlayer.position = 0;
            }
        }

        // updateTitle is called only for a non-empty playlist, because it reads the song at the
        // given index.
        if (songsList.size() > 0) {
            updateTitle(this, songsList, ApplicationDMPlayer.position);
        }
    }

    /**
     * Does nothing when MediaController has no equalizer. Otherwise it shows a dialog listing the
     * equalizer's presets.
     */
    private void initPresets() {
        if (MediaController.getInstance().mEqualizer != null) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_preset);
            RecyclerView rvPresets = dialog.findViewById(R.id.presets_rv);
            rvPresets.setLayoutManager(new LinearLayoutManager(this));
            rvPresets.setAdapter(new PresetsAdapter(getApplicationContext(), MediaController.getInstance().mEqualizer));
            dialog.show();
            rvPresets.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Preset numbers are stored one-based: tapping row 0 saves and applies preset
                    // 1. Pref holds the same number that onCreate and onResume later apply again.
                    Pref.setPreset(MainActivity.this, position + 1);
                    MediaController.getInstance().setEqualizer(position + 1);
                    dialog.dismiss();
                }
            }));
        }
    }

    /**
     * Persists the index and list size to Pref and publishes the list to MusicPreference and
     * ApplicationDMPlayer. It then fills the player bar, plays or pauses, and rebinds the three
     * buttons. The button listeners capture this call's index and list, so next and previous step
     * from the song shown, not from the static position. Any exception, such as an index outside
     * the list, is only logged.
     */
    public void updateTitle(final MainActivity activity, final ArrayList<SongDetail> songList, final int index) {
        Pref.setPosition(activity, index);
        Pref.setListSize(activity, songList.size());
        MusicPreference.playlist = songList;

        try {
            ApplicationDMPlayer.position = index;
            position = ApplicationDMPlayer.position;
            songDetails = songList;
            ApplicationDMPlayer.songsList = songList;
            ApplicationDMPlayer.mainActivity = activity;
            final SongDetail songDetail = songList.get(index);
            if (tvSongTitle != null) {
                tvSongTitle.setText(songDetail.getTitle());
            }
            if (tvSongArtist != null) {
                tvSongArtist.setText(songDetail.getArtist());
            }
            // The album art is looked up in the media store by the song's id. Glide shows the
            // default song icon while loading and if no art exists.
            String contentURI = "content://media/external/audio/media/" + songDetail.getId() + "/albumart";
            Glide.with(activity)
                    .load(contentURI)
                    .error(R.drawable.ic_list_song)
                    .placeholder(R.drawable.ic_list_song)
                    .into(ivSongThumb);
            playPause.setImageResource(R.drawable.ic_bt_pause);
            // If audio is paused, the newly chosen song is passed to pauseAudio and the play icon
            // is shown. Choosing a song while paused therefore does not start playback.
            if (MediaController.getInstance().isAudioPaused()) {
                MediaController.getInstance().pauseAudio(songDetail);
                playPause.setImageResource(R.drawable.ic_bt_play);
            } else {
                MediaController.getInstance().playAudio(songDetail);
                playPause.setImageResource(R.drawable.ic_bt_pause);
            }
            playPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MediaController.getInstance().isAudioPaused()) {
                        MediaController.getInstance().pauseAudio(songDetail);
                        playPause.setImageResource(R.drawable.ic_bt_play);
                    } else {
                        MediaController.getInstance().playAudio(songDetail);
                        playPause.setImageResource(R.drawable.ic_bt_pause);
                    }
                }
            });
            playNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Next stops at the last index. With 5 songs, index 2 goes to 3, and index 4
                    // stays 4, which reloads the same song.
                    position = (index < songList.size() - 1) ? (index + 1) : (songList.size() - 1);
                    updateTitle(activity, songList, position);
                }
            });
            playPrev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Previous stops at 0. Index 3 goes to 2, and index 0 stays 0.
                    position = (index != 0) ? (index - 1) : 0;
                    updateTitle(activity, songList, position);
                }
            });
            // Tells the songs tab's adapter to redraw its rows after the current song changes.
            SongsFragment1.songsAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.v("TAG", e + "");
        }
    }

    /**
     * Handles the action strings sent by the playback notification. Previous and next reload the
     * saved playlist, step the static position within bounds, and rebuild the pager. Every action,
     * and any unknown one, ends by syncing the play or pause icon with the player's paused state.
     */
    public void updateFromNotification(String action) {
        switch (action) {
            case "quick.mpseventysix.musicplayer.play":
                MediaController.getInstance().playAudio(MediaController.getInstance().getPlayingSongDetail());
                break;
            case "quick.mpseventysix.musicplayer.pause":
                MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail());
                break;
            case "quick.mpseventysix.musicplayer.previous":
                songDetails = MusicPreference.getPlaylist(getApplicationContext());
                position = (position != 0) ? (position - 1) : 0;
                updateTitle(this, songDetails, position);
                setupViewPager(viewPager);
                break;
            case "quick.mpseventysix.musicplayer.next":
                songDetails = MusicPreference.getPlaylist(getApplicationContext());
                position = (position < songDetails.size() - 1) ? (position + 1) : (songDetails.size() - 1);
                updateTitle(this, songDetails, position);
                setupViewPager(viewPager);
                break;
            case "quick.mpseventysix.musicplayer.close":
                // Close passes the application context and two true flags to the controller's
                // cleanup.
                MediaController.getInstance().cleanupPlayer(getApplicationContext(), true, true);
                break;
        }
        if (MediaController.getInstance().isAudioPaused()) {
            playPause.setImageResource(R.drawable.ic_bt_play);
        } else {
            playPause.setImageResource(R.drawable.ic_bt_pause);
        }
    }

    /**
     * Loads every song on the device for search. Its callback replaces the shared list and sets a
     * new SearchSongsAdapter, which the search field's watcher then filters.
     */
    private void loadAllSongs() {
        songDetails.clear();
        PhoneMediaControl mPhoneMediaControl = PhoneMediaControl.getInstance();
        // Each loader registers its own callback just before it calls loadMusicList.
        PhoneMediaControl.setPhoneMediaControlInterface(new PhoneMediaControl.PhoneMediaControlInterface() {
            @Override
            public void loadSongsComplete(final ArrayList<SongDetail> songsList) {
                songDetails = songsList;
                ApplicationDMPlayer.songsList = songDetails;
                searchSongsAdapter = new SearchSongsAdapter(MainActivity.this, false, songDetails);
                recyclerView.setAdapter(searchSongsAdapter);
                searchSongsAdapter.notifyDataSetChanged();

            }
        });
        mPhoneMediaControl.loadMusicList(this, -1, PhoneMediaControl.SongLoadFor.All, "");
    }

    /**
     * matches() must match the whole string, so this returns true only for one ASCII letter: "a"
     * is true, while "ab" and "" are false.
     */
    public boolean isAlpha(String name) {
        return name.matches("[a-zA-Z]");
    }

    /**
     * Also whole-string: true only for one digit, so "7" is true and "42" is false.
     */
    public boolean isNumeric(String name) {
        return name.matches("[0-9]");
    }


    /**
     * Loads the favourite songs into the list. The label shows "3 Songs" for three songs, " 1
     * Song" with a leading space for one, and "No Favourites" for none.
     */
    private void loadFavSongs() {
        songDetails.clear();
        PhoneMediaControl mPhoneMediaControl = PhoneMediaControl.getInstance();
        PhoneMediaControl.setPhoneMediaControlInterface(new PhoneMediaControl.PhoneMediaControlInterface() {
            @Override
            public void loadSongsComplete(final ArrayList<SongDetail> songsList) {
                songDetails = songsList;
                ApplicationDMPlayer.songsList = songDetails;
                songsAdapterFav = new FavouriteSongsAdapter(MainActivity.this, true, songDetails);
                recyclerView.setAdapter(songsAdapterFav);
                songsAdapterFav.notifyDataSetChanged();
                String s;
                if (songsList.size() > 0) {
                    if (songsList.size() > 1) {
                        s = songsList.size() + " Songs";
                    } else {
                        s = " 1 Song";
                    }
                } else {
                    s = "No Favourites";
                }
                numFavSongs.setText(s);
            }
        });
        mPhoneMediaControl.loadMusicList(this, -1, PhoneMediaControl.SongLoadFor.Favorite, "");
    }

    /**
     * The album's thumbnail and name are set right away from the arguments. The song list and
     * count label are set only when the loader's callback runs.
     */
    public void loadAlbumSongs(final long id, final String Album, final String contentURI) {
        Log.v("abc", "abc");
        songDetails.clear();
        PhoneMediaControl mPhoneMediaControl = PhoneMediaControl.getInstance();
        PhoneMediaControl.setPhoneMediaControlInterface(new PhoneMediaControl.PhoneMediaControlInterface() {
            @Override
            public void loadSongsComplete(final ArrayList<SongDetail> songsList) {
                songDetails = songsList;
                ApplicationDMPlayer.songsList = songDetails;
                songsAdapter = new SongsAdapter(MainActivity.this, false, songDetails);
                recyclerView.setAdapter(songsAdapter);
                songsAdapter.notifyDataSetChanged();
                String s;
                if (songsList.size() > 0) {
                    if (songsList.size() > 1) {
                        s = songsList.size() + " Songs";
                    } else {
                        s = " 1 Song";
                    }
                } else {
                    s = "No Favourites";
                }
                numAlbumSongs.setText(s);
            }
        });
        mPhoneMediaControl.loadMusicList(this, id, PhoneMediaControl.SongLoadFor.Album, "");

        Glide.with(this)
                .load(contentURI)
                .error(R.drawable.ic_list_album)
                .placeholder(R.drawable.ic_list_album)
                .into(albumThumb);
        albumName.setText(Album);
    }

    /**
     * Loads songs for the given artist id into the list. The count label is filled in the
     * callback, and the name label from the argument.
     */
    public void loadArtistSongs(final long id, final String Artist, final String contentURI) {
        Log.v("abc", "abc");
        songDetails.clear();
        PhoneMediaControl mPhoneMediaControl = PhoneMediaControl.getInstance();
        PhoneMediaControl.setPhoneMediaControlInterface(new PhoneMediaControl.PhoneMediaControlInterface() {
            @Override
            public void loadSongsComplete(final ArrayList<SongDetail> songsList) {
                songDetails = songsList;
                ApplicationDMPlayer.songsList = songDetails;
                songsAdapter = new SongsAdapter(MainActivity.this, false, songDetails);
                recyclerView.setAdapter(songsAdapter);
                songsAdapter.notifyDataSetChanged();
                String s;
                if (songsList.size() > 0) {
                    if (songsList.size() > 1) {
                        s = songsList.size() + " Songs";
                    } else {
                        s = " 1 Song";
                    }
                } else {
                    s = "No Favourites";
                }
                numArtSongs.setText(s);
            }
        });
        mPhoneMediaControl.loadMusicList(this, id, PhoneMediaControl.SongLoadFor.Artists, "");
        String contentURI1 = "content://media/external/audio/media/" + songDetails.get(0).getId() + "/albumart";
        Glide.with(this)
                .load(contentURI1)
                .error(R.drawable.ic_list_artist)
                .placeholder(R.drawable.ic_list_artist)
                .into(artThumb);
        artName.setText(Artist);
    }

    /**
     * Builds a new adapter with three new fragments on every call; the order they are added is the
     * tab order: songs, artists, albums. It is called from init, onResume, when leaving search,
     * and on notification next and previous.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new SongsFragment1(), resources.getString(R.string.fragment_songs));
        adapter.addFragment(new ArtistsFragment(), resources.getString(R.string.fragment_artists));
        adapter.addFragment(new AlbumsFragment(), resources.getString(R.string.fragment_albums));
        viewPager.setAdapter(adapter);
    }

    /**
     * Rows that are not favourites get an add option, which stores the song with flag 1. Favourite
     * rows get a remove option, which stores flag 0 and then reloads the favourites view.
     */
    public void showMenuMore(ImageButton ibMore, final SongDetail songDetail, final boolean isFav) {
        PopupMenu menu = new PopupMenu(this, ibMore);
        if (!isFav) {
            // option to add to favourites
            menu.inflate(R.menu.menu_favourite);
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_favourite:
                            Log.v("dsd", "sa");
                            MediaController.getInstance().storeFavoritePlay(MainActivity.this, songDetail, 1);

                            break;

                    }
                    return true;
                }
            });
        } else {
            // option to remove the song from favourites
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_favourite:
                            // Removal runs only while the shared list has songs; otherwise a toast
                            // is shown.
                            if (songDetails.size() > 0) {
                                MediaController.getInstance().storeFavoritePlay(MainActivity.this, songDetail, 0);
                                showFavourite();
                            } else {
                                Toast.makeText(MainActivity.this, "Play Song before Adding Favourite", Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                    return true;
                }
            });
            menu.inflate(R.menu.menu_favourite_negative);
        }
        menu.show();
    }

    /**
     * Shows only the album header, then loads the album. The adapter set here is whatever
     * songsAdapter holds at this moment; the load callback later replaces it with one built on the
     * album's songs.
     */
    public void showSingleAlbum(final long id, final String Album, final String contentURI) {
        Log.v("abc", "abc");
        vFavourite.setVisibility(View.GONE);
        vArtist.setVisibility(View.GONE);
        vAlbum.setVisibility(View.VISIBLE);
        showAlbumSongs(id, Album, contentURI);
        recyclerView.setAdapter(songsAdapter);
    }

    public void showAlbumSongs(long id, String Album, String contentURI) {
        // Clearing tabsOpened makes back return to the tabs instead of leaving the app.
        tabsOpened = false;
        ibTheme.setVisibility(View.GONE);
        ibBack.setVisibility(View.VISIBLE);
        vTabs.setVisibility(View.GONE);
        vSongs.setVisibility(View.VISIBLE);

        loadAlbumSongs(id, Album, contentURI);
    }

    /**
     * Same flow as showSingleAlbum, with the artist header and the artist loader.
     */
    public void showSingleArtist(final long id, final String Artist, final String contentURI) {
        vFavourite.setVisibility(View.GONE);
        vAlbum.setVisibility(View.GONE);
        vArtist.setVisibility(View.VISIBLE);
        showArtistSongs(id, Artist, contentURI);
        recyclerView.setAdapter(songsAdapter);
    }

    public void showArtistSongs(long id, String Artist, String contentURI) {
        tabsOpened = false;
        ibTheme.setVisibility(View.GONE);
        ibBack.setVisibility(View.VISIBLE);
        vTabs.setVisibility(View.GONE);
        vSongs.setVisibility(View.VISIBLE);

        loadArtistSongs(id, Artist, contentURI);
    }

    /**
     * The headers are switched before the list view is shown, and the favourites are then reloaded
     * from storage.
     */
    public void showFavourite() {
        vAlbum.setVisibility(View.GONE);
        vArtist.setVisibility(View.GONE);
        vFavourite.setVisibility(View.VISIBLE);
        showFavSongs();
        loadFavSongs();
    }

    public void showFavSongs() {
        tabsOpened = false;
        ibTheme.setVisibility(View.GONE);
        ibBack.setVisibility(View.VISIBLE);
        vTabs.setVisibility(View.GONE);
        vSongs.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of showFavSongs and hideTabs. Setting tabsOpened means the next back press
     * leaves the app.
     */
    void showTabs() {
        tabsOpened = true;
        ibBack.setVisibility(View.GONE);
        ibTheme.setVisibility(View.VISIBLE);
        vTabs.setVisibility(View.VISIBLE);
        vSongs.setVisibility(View.GONE);
    }

    /**
     * Shows a dialog with a transparent background, then dismisses it and finishes the activity
     * 1500 ms later. It is reached from back at the tabs level when no interstitial is loaded, or
     * after the interstitial closes.
     */
    void showDialogueLeaving() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_leaving);
        dialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                MainActivity.this.finish();
            }
        }, 1500);
    }

    /**
     * hideTabs runs last, after the search list is loaded, so the album, artist and favourites
     * headers end up hidden and the list stays visible.
     */
    void showSearch() {
        searchOpened = true;
        vActionbar.setVisibility(View.GONE);
        vSearch.setVisibility(View.VISIBLE);
        vSongs.setVisibility(View.VISIBLE);
        loadAllSongs();
        hideTabs();
    }

    void hideTabs() {
        tabsOpened = false;
        ibTheme.setVisibility(View.GONE);
        ibBack.setVisibility(View.VISIBLE);
        vTabs.setVisibility(View.GONE);
        vSongs.setVisibility(View.VISIBLE);
        vAlbum.setVisibility(View.GONE);
        vArtist.setVisibility(View.GONE);
        vFavourite.setVisibility(View.GONE);
    }

    /**
     * Calls showTabs, which hides the song list. The keyboard is closed only if some view has
     * focus. Clearing the field does not re-run the filter, because the watcher ignores empty
     * text.
     */
    void hideSearch() {
        searchOpened = false;
        vSearch.setVisibility(View.GONE);
        vActionbar.setVisibility(View.VISIBLE);
        showTabs();
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        main_action_et_search.setText("");
    }

    /**
     * Forwards PLAY_MODE from the broadcast. It is registered in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // This is the broadcast receiver registered in onCreate; the action text comes from the
        // PLAY_MODE extra.
        @Override
        public void onReceive(Context context, Intent intent) {
            updateFromNotification(intent.getStringExtra(Constants.PLAY_MODE));
        }
    };

    /**
     * Re-runs init, reapplies the saved equalizer preset and rebuilds the pager. The background is
     * then drawn from the themes array at the index stored in Pref.
     */
    @Override
    protected void onResume() {
        super.onResume();
        init();
        initEqualizer((short) Pref.getPreset(MainActivity.this));
        setupViewPager(viewPager);

        Glide.with(this)
                .load(AppController.themes[Pref.getTheme(this)])
                .into(ivBackground);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that onCreate registered, and removes this activity's
        // notification observers.
        unregisterReceiver(receiver);
        removeObserver();
        super.onDestroy();
    }


    /**
     * Back has three levels: close search and rebuild the pager, then return from a list to the
     * tabs, then leave. Leaving shows the startup interstitial if it has loaded; otherwise it goes
     * straight to the leaving dialog.
     */
    @Override
    public void onBackPressed() {
        if (searchOpened) {
            hideSearch();
            setupViewPager(viewPager);
        } else if (!tabsOpened) {
            showTabs();
        } else {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                showDialogueLeaving();
            }
        }

    }


    /**
     * Removes this activity from the five audio event keys of the NotificationManager.
     */
    public void removeObserver() {
        NotificationManager.getInstance().removeObserver(this, NotificationManager.audioDidReset);
        NotificationManager.getInstance().removeObserver(this, NotificationManager.audioPlayStateChanged);
        NotificationManager.getInstance().removeObserver(this, NotificationManager.audioDidStarted);
        NotificationManager.getInstance().removeObserver(this, NotificationManager.audioProgressDidChanged);
        NotificationManager.getInstance().removeObserver(this, NotificationManager.newaudioloaded);
    }

    /**
     * Advances to the next saved song only while playing and while the stored position is below
     * the last index. For example, with a size of 5, a stored 3 becomes 4 and a stored 4 stays.
     */
    public void playNextSong(MainActivity activity) {
        Log.v("TAG_Cont", "123");
        // The position comes from Pref, which updateTitle writes on every change, not from the
        // static field.
        ApplicationDMPlayer.position = Pref.getPosition(activity);
        Log.v("pos", String.valueOf(ApplicationDMPlayer.position));
        songDetails = MusicPreference.getPlaylist(getApplicationContext());
        if (ApplicationDMPlayer.position < songDetails.size() - 1 && !MediaController.getInstance().isAudioPaused()) {
            ApplicationDMPlayer.position = ApplicationDMPlayer.position + 1;
            updateTitle(activity, songDetails, ApplicationDMPlayer.position);
        }
    }

    /**
     * Saves only the last search text. The activity's other state is held in static fields and
     * Pref.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.v("on123Save", "calling");
        outState.putString("search", search);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The saved search text is read back into the static field only; the search field's
        // contents are not set here.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("search")) {
                search = savedInstanceState.getString("search");
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }


}
