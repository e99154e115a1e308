/*
 * Main screen of the radio player. It builds the player, recent-tracks, equalizer and schedule
 * pages and keeps them in step with the bound playback service and with the static NowPlaying and
 * EqualizerState holders. onCreate inflates four pager pages, binds controls and builds the
 * equalizer preset and band rows in code. onStart registers the listeners and may start a metadata
 * or schedule fetch, onResume binds the service and refreshes, and onStop and onDestroy undo that
 * work. Static fields such as instanceRef, statusText, the play timers and sharedSchedule let code
 * outside the activity reach the live screen. findViewById is overridden so views inside the pager
 * pages are found as if they were in the content view.
 */
package com.app.classsicradio.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.app.classsicradio.application.MyApplication;
import com.app.classsicradio.services.RadioService;
import com.app.classsicradio.ui.MiniEqView;
import com.app.classsicradio.ui.PageDotsView;
import com.app.classsicradio.utils.SleepTimeReceiver;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import unnamed.ActivityTask;
import unnamed.AppConfig;
import unnamed.AppPrefs;
import unnamed.AppUtils;
import unnamed.BackHandler;
import unnamed.BandChangeHandler;
import unnamed.BandSlider;
import unnamed.BannerController;
import unnamed.BassSeekHandler;
import unnamed.CheckedChangeHandler;
import unnamed.ClientCompleteHandler;
import unnamed.DataHolder;
import unnamed.DayClickHandler;
import unnamed.DialogClickHandler;
import unnamed.DualArgTask;
import unnamed.EqualizerObserver;
import unnamed.EqualizerState;
import unnamed.FadeEndAction;
import unnamed.HistoryEntry;
import unnamed.IdleTimer;
import unnamed.InsetsHandler;
import unnamed.MainPagerAdapter;
import unnamed.NetworkUtils;
import unnamed.NowPlaying;
import unnamed.NowPlayingObserver;
import unnamed.OwnerTask;
import unnamed.PresetClickHandler;
import unnamed.RadioClient;
import unnamed.RecordingManager;
import unnamed.ScheduleSlot;
import unnamed.SettingsObserver;
import unnamed.StaticTask;
import unnamed.StreamConfig;
import unnamed.TabPageCallback;
import unnamed.TargetedTask;
import unnamed.ThemeOptions;
import unnamed.TrackAdapter;
import unnamed.UiUtils;
import unnamed.UpdateTask;
import unnamed.ViewClickHandler;
import unnamed.VolumeSeekHandler;

/**
 * Fields are public because many listeners and tasks are built with this activity and an int
 * argument. What each of them does lives in those classes, not here.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Schedule shared across activity instances. Its data is a list of per-day slot lists and its
     * extra is the schedule's TimeZone, as read by updateSchedule. onStart only starts a schedule
     * fetch while this is null.
     */
    public static DataHolder sharedSchedule;
    /**
     * Weak, so static code can reach the live activity without keeping a destroyed one in memory.
     * It is set in onCreate and cleared in onDestroy only if it still points at that instance.
     */
    public static WeakReference<MainActivity> instanceRef = new WeakReference<>(null);
    /**
     * When non-empty, this replaces the computed status line in updateStatusTexts. setStatusText
     * writes it from any thread.
     */
    public static String statusText = null;
    /**
     * Wall-clock ms when playback was first seen playing; 0 means not playing. updatePlayerUi
     * keeps it while loading, so a rebuffer does not restart the elapsed time.
     */
    public static long playStartTime = 0;
    /**
     * Start time used for the recording's elapsed-time label in updateStatusTexts.
     */
    public static long listenStartTime = 0;
    /**
     * Elapsed-realtime ms of the last schedule fetch start, used to space fetches at least 30
     * minutes apart. 0 means no fetch has started yet.
     */
    public static long lastFetchTime = 0;

    /**
     * Main-thread handler for the delayed UI tasks. onDestroy drops everything still queued on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final NowPlayingObserver nowPlayingListener = new NowPlayingObserver(this);
    public final UpdateTask updateRunnable = new UpdateTask(this);
    public final OwnerTask refreshRunnable = new OwnerTask(8, this);
    /**
     * The list currently shown by recentAdapter. updateNowPlayingUi compares new history against
     * it to skip needless refreshes.
     */
    public ArrayList recentItems = new ArrayList();
    /**
     * Generated placeholder artwork, keyed by the requested pixel size.
     */
    public final HashMap artworkCache = new HashMap();
    public final ActivityTask idleRunnable = new ActivityTask(this, 2);
    public final SettingsObserver settingsObserver = new SettingsObserver(this, new Handler(Looper.getMainLooper()));
    public final EqualizerObserver equalizerListener = new EqualizerObserver(this);

    public ImageView playIcon;
    public TextView bassPercentText;
    public ImageView recordIcon;
    public SeekBar bassSeekBar;
    public ImageView sleepIcon;
    /**
     * True only while updateEqualizerUi is pushing stored state into the switch, sliders and seek
     * bar.
     */
    public boolean updatingEq;
    public TextView statusLabel;
    public TextView titleLabel;
    public TextView sleepLabel;
    public TextView recordLabel;
    public TextView stationText;
    public TextView stationSubtitle;
    public ViewPager2 pager;
    /**
     * The four pager pages, inflated without a parent in onCreate and searched by the findViewById
     * override.
     */
    public View[] pageViews;
    public TextView firstTab;
    public TextView secondTab;
    public TextView thirdTab;
    public TextView fourthTab;
    public HorizontalScrollView tabScroller;
    public PageDotsView pageDots;
    public View miniPlayer;
    public ImageView miniPlayIcon;
    public TextView miniTitle;
    public TextView miniSubtitle;
    public ImageView artworkBackground;
    public ImageView artwork;
    public ImageView miniArtwork;
    public View coverOverlay;
    public RoundedImageView coverArt;
    public TrackAdapter recentAdapter;
    public TrackAdapter scheduleAdapter;
    public MainPagerAdapter pagerAdapter;
    public TextView emptyRecentText;
    public TextView scheduleNote;
    public LinearLayout dayContainer;
    /**
     * True when at least one schedule day has a slot. It decides whether the fourth tab and the
     * fourth page dot are shown.
     */
    public boolean hasSchedule;
    /**
     * Day index chosen by updateSchedule from the schedule's dayOfWeek. updateNowPlayingUi only
     * refreshes the schedule list while this still equals the current day.
     */
    public int todayIndex;
    public String uiTheme;
    public DataHolder settings;
    public RadioClient radioClient;
    /**
     * Key of the track last drawn. It stays null until the first updateNowPlayingUi call and is ""
     * when no track is known.
     */
    public String lastTrackKey;
    public RecordingManager recordingManager;
    public Bitmap lastArtwork;
    public boolean recording;
    public Bitmap lastBackdrop;
    public AppPrefs sleepPrefs;
    public BannerController bannerController;
    /**
     * Each artwork change takes a new value and passes it to that change's fade end action.
     */
    public int animationSeq;
    public boolean started;
    public AlertDialog promptDialog;
    public AlertDialog dialog;
    public SeekBar volumeSeekBar;
    public boolean stopped;
    public AudioManager audioManager;
    public int attempts;
    public long lastActionTime;
    public SwitchCompat eqSwitch;
    public View playPauseButton;
    public BandSlider[] eqSliders;
    public View loadingIndicator;
    public TextView[] eqSliderValues;
    public View playerCard;
    public TextView[] presetButtons;
    public View idleHint;
    public TextView eqStatusText;

    /**
     * Safe to call off the main thread in the sense that only the static field is written here;
     * the UI update is posted to the main looper.
     */
    public static void setStatusText(String text) {
        statusText = text;
        new Handler(Looper.getMainLooper()).post(new StaticTask(1));
    }

    /**
     * False when no service is connected.
     */
    public static boolean isPlaying() {
        RadioService s = RadioClient.service;
        return s != null && s.isPlaying();
    }

    public static boolean isLoading() {
        RadioService s = RadioClient.service;
        // Loading is detected by comparing the service's status string.
        return s != null && "PlaybackStatus_LOADING".equals(s.playbackStatus);
    }

    /**
     * Normalizes an incoming title and artist and writes them into NowPlaying only when the track
     * really changed. Listeners are notified after the lock is released. For example, the title
     * "Song" with a null artist becomes ("Song", ""), which clears any stored track.
     */
    public static void updateNowPlaying(String currentTitle, String currentArtist) {
        String ct = currentTitle != null ? currentTitle.trim() : "";
        String ca = currentArtist != null ? currentArtist.trim() : "";

        // Placeholder texts are not kept as track info
        Context appCtx = MyApplication.appContext;
        // The live activity is preferred for string lookup, with the application context as
        // fallback. If both are null, placeholder filtering is skipped.
        Context ctx = instanceRef.get();
        if (ctx == null) ctx = appCtx;
        if (ctx != null) {
            String defTitle = ctx.getString(2131952187);
            String unknown = ctx.getString(2131951651);
            if (ct.equals(ctx.getString(2131952239))) ct = "";
            if (ca.equals(ctx.getString(2131952241))) ca = "";
            // When the title matches this string, both fields are cleared, which sends the call
            // down the empty-artist branch.
            if (ct.equals(ctx.getString(2131951822))) { ct = ""; ca = ""; }
            // A default or "unknown" text in either field counts as no value.
            if (ct.equals(defTitle) || ct.equals(unknown)) ct = "";
            if (ca.equals(defTitle) || ca.equals(unknown)) ca = "";
        }

        // An empty artist means no track, even if a title is present.
        if (ca.isEmpty()) {
            boolean changed;
            synchronized (NowPlaying.class) {
                // Counts as changed only if something was set before, so repeated empty updates do
                // not notify listeners.
                changed = !NowPlaying.artist.isEmpty() || !NowPlaying.title.isEmpty()
                        || NowPlaying.artwork != null || NowPlaying.backdrop != null;
                if (changed) {
                    NowPlaying.title = "";
                    NowPlaying.artist = "";
                    NowPlaying.artwork = null;
                    NowPlaying.backdrop = null;
                }
            }
            // Notified outside the synchronized block, so listener code never runs while
            // NowPlaying.class is held.
            if (changed) NowPlaying.notifyListeners();
        } else {
            boolean changed;
            DataHolder s = null;
            synchronized (NowPlaying.class) {
                // Changed when nothing was stored or the track key differs. The same key leaves
                // the fields and the fetched artwork untouched.
                changed = NowPlaying.artist.isEmpty()
                        || !DataHolder.trackKey(ct, ca).equals(DataHolder.trackKey(NowPlaying.title, NowPlaying.artist));
                if (changed) {
                    NowPlaying.title = ct;
                    NowPlaying.artist = ca;
                    // Artwork and backdrop are cleared on a track change so the previous track's
                    // images are not shown with the new text.
                    NowPlaying.artwork = null;
                    NowPlaying.backdrop = null;
                    // The history holder is captured under the NowPlaying lock but appended to
                    // under its own lock afterwards.
                    s = NowPlaying.history;
                }
            }
            if (changed) {
                if (s != null) {
                    long now = System.currentTimeMillis();
                    synchronized (s) {
                        if (!ca.trim().isEmpty()) {
                            // The new entry starts without an image URL.
                            s.add(new HistoryEntry(now, ct, ca, null));
                        }
                    }
                }
                NowPlaying.notifyListeners();
            }
        }
    }

    /**
     * Clamps negative input to zero. Examples: 3725000 ms gives 3725 s, which is h=1, m=2, s=5, so
     * "1:02:05". 65000 ms gives "1:05". Locale.ROOT keeps plain ASCII digits.
     */
    public static String formatDuration(long ms) {
        long sec = Math.max(0, ms / 1000), h = sec / 3600, m = sec % 3600 / 60, s = sec % 60;
        return h > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.ROOT, "%d:%02d", m, s);
    }

    /**
     * Walks the whole view tree depth-first so that every MiniEqView below v shows the playing
     * state.
     */
    public static void setPlayingRecursive(View v, boolean p) {
        if (v instanceof MiniEqView) ((MiniEqView) v).setPlaying(p);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) setPlayingRecursive(g.getChildAt(i), p);
        }
    }

    /**
     * If the stored "disabled_until" time lies in the future, the two containers are hidden and no
     * banner is loaded. Otherwise a banner controller is created in the container, and any
     * exception there is swallowed so the screen still opens. A new AppPrefs is created on each
     * call.
     */
    public final void checkDisabledUntil() {
        sleepPrefs = new AppPrefs(this);
        if (System.currentTimeMillis()
                < ((SharedPreferences) sleepPrefs.prefs).getLong("disabled_until", 0L)) {
            setControlsVisible(false);
            return;
        }
        LinearLayout anchor = (LinearLayout) findViewById(2131361876);
        try {
            bannerController = new BannerController(anchor, this);
            bannerController.load();
        } catch (Exception ignored) {
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden containers take no layout space. Views absent from the
     * layout are skipped.
     */
    public final void setControlsVisible(boolean visible) {
        int mode = visible ? View.VISIBLE : View.GONE;
        View anchor = findViewById(2131361875);
        View actionsToContainer = findViewById(2131361876);
        if (anchor != null) anchor.setVisibility(mode);
        if (actionsToContainer != null) actionsToContainer.setVisibility(mode);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so static calls made during setup already see this instance.
        instanceRef = new WeakReference<>(this);

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("app_settings", MODE_PRIVATE);
        String saved = prefs.getString("ui_theme", ThemeOptions.defaultTheme);
        // An unknown or invalid stored value falls back to the default theme.
        uiTheme = ThemeOptions.isValid(saved) ? saved : ThemeOptions.defaultTheme;
        // The theme overlay must be applied before setContentView, so that inflated views resolve
        // attributes against it.
        switch (uiTheme) {
            case "brand":
                getTheme().applyStyle(2132017916, true);
                break;
            case "light":
                getTheme().applyStyle(2132017918, true);
                break;
            default:
                getTheme().applyStyle(2132017917, true);
                break;
        }

        int bgColor;
        switch (uiTheme) {
            case "brand":
                bgColor = getColor(2131100664);
                break;
            case "light":
                bgColor = getColor(2131100658);
                break;
            default:
                bgColor = getColor(2131100659);
                break;
        }
        // The decor background matches the chosen theme, so the window shows the right color
        // before the content draws.
        getWindow().getDecorView().setBackgroundColor(bgColor);
        UiUtils.applyWindowFlags(getWindow());

        setContentView(2131558432);
        Window window = getWindow();
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        // Only the light theme asks for dark system-bar icons.
        boolean lightTheme = "light".equals(uiTheme);
        controller.setAppearanceLightStatusBars(lightTheme);
        controller.setAppearanceLightNavigationBars(lightTheme);

        View contentFrame = findViewById(2131361955);
        View homeFrame = findViewById(2131362095);
        // The original paddings are captured once, before any insets arrive, and handed to the
        // insets handler on the app bar.
        final int homePadTop = homeFrame.getPaddingTop();
        final int contentPadLeft = contentFrame.getPaddingLeft();
        final int contentPadRight = contentFrame.getPaddingRight();
        final int contentPadBottom = contentFrame.getPaddingBottom();
        View appBar = findViewById(2131362141);
        ViewCompat.setOnApplyWindowInsetsListener(appBar, new InsetsHandler(contentFrame, contentPadLeft, contentPadRight, contentPadBottom, homeFrame, homePadTop));

        // Hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        IdleTimer idleTimer = IdleTimer.get(this);
        // Pushes holdUntil at least 10 s into the future. Math.max keeps any later hold that is
        // already set.
        idleTimer.holdUntil = Math.max(idleTimer.holdUntil, SystemClock.elapsedRealtime() + 10000L);

        // Clears a sleep timer whose time has already passed. For example, with the timer on and
        // sleepTime one minute ago, it is switched off. A sleepTime of 0 is left alone.
        settings = new DataHolder(this, 17);
        {
            boolean sleepOn = settings.isSleepTimerOn();
            long time = ((SharedPreferences) settings.data).getLong("sleepTime", 0);
            long now = System.currentTimeMillis();
            if (sleepOn && time > 0 && time <= now) settings.setSleepTimer(Boolean.FALSE, 0, 0);
        }
        NowPlaying.init(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        pageViews = new View[4];
        // Pages are inflated without a parent; the pager adapter hosts them, and findViewById
        // reaches into them.
        pageViews[0] = inflater.inflate(2131558565, null, false);
        pageViews[1] = inflater.inflate(2131558567, null, false);
        pageViews[2] = inflater.inflate(2131558566, null, false);
        pageViews[3] = inflater.inflate(2131558568, null, false);

        playPauseButton = findViewById(2131362034);
        playIcon = (ImageView) findViewById(2131362345);
        loadingIndicator = findViewById(2131361922);
        statusLabel = (TextView) findViewById(2131362449);
        playerCard = findViewById(2131362135);
        idleHint = findViewById(2131362136);
        titleLabel = (TextView) findViewById(2131362138);
        sleepLabel = (TextView) findViewById(2131362500);
        recordLabel = (TextView) findViewById(2131362358);
        recordIcon = (ImageView) findViewById(2131362356);
        sleepIcon = (ImageView) findViewById(2131362498);
        stationText = (TextView) findViewById(2131362446);
        stationSubtitle = (TextView) findViewById(2131362447);
        artworkBackground = (ImageView) findViewById(2131361914);
        artwork = (ImageView) findViewById(2131361962);
        ImageView coverArtGlyph = (ImageView) findViewById(2131361963);
        coverOverlay = findViewById(2131361964);
        coverArt = (RoundedImageView) findViewById(2131361897);
        // Border color comes from a theme attribute, so it follows the applied theme.
        coverArt.setBorderColor(resolveThemeColor(2130968962));
        View coverBgOverlay = findViewById(2131361915);
        TypedValue dimVal = new TypedValue();
        getTheme().resolveAttribute(2130968966, dimVal, true);
        // The overlay alpha is a float attribute resolved from the theme.
        coverBgOverlay.setAlpha(dimVal.getFloat());
        MiniEqView eqView = (MiniEqView) findViewById(2131362137);

        eqView.setColor(resolveThemeColor(2130968964));

        // Each ViewClickHandler receives a distinct int, which picks the action it performs.
        playPauseButton.setOnClickListener(new ViewClickHandler(this, 0));
        findViewById(2131362169).setOnClickListener(new ViewClickHandler(this, 1));
        findViewById(2131362496).setOnClickListener(new ViewClickHandler(this, 2));
        findViewById(2131362355).setOnClickListener(new ViewClickHandler(this, 3));
        View websiteButton = findViewById(2131362070);
        // The website button is optional in the layout.
        if (websiteButton != null) websiteButton.setOnClickListener(new ViewClickHandler(this, 4));

        miniPlayer = findViewById(2131362173);
        miniArtwork = (ImageView) findViewById(2131362175);
        miniTitle = (TextView) findViewById(2131362178);
        miniSubtitle = (TextView) findViewById(2131362174);
        miniPlayIcon = (ImageView) findViewById(2131362177);
        findViewById(2131362176).setOnClickListener(new ViewClickHandler(this, 5));

        firstTab = (TextView) findViewById(2131362456);
        secondTab = (TextView) findViewById(2131362458);
        thirdTab = (TextView) findViewById(2131362457);
        tabScroller = (HorizontalScrollView) findViewById(2131362461);
        fourthTab = (TextView) findViewById(2131362459);
        pageDots = (PageDotsView) findViewById(2131361995);
        pager = (ViewPager2) findViewById(2131362333);
        pagerAdapter = new MainPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        // Keeps up to three neighbouring pages alive, so their views stay valid while off screen.
        pager.setOffscreenPageLimit(3);
        // Starts with three dots; updateSchedule raises this to four when a schedule has entries.
        pageDots.setCount(3);
        pager.registerOnPageChangeCallback(new TabPageCallback(this));
        firstTab.setOnClickListener(new ViewClickHandler(this, 6));
        secondTab.setOnClickListener(new ViewClickHandler(this, 7));
        thirdTab.setOnClickListener(new ViewClickHandler(this, 8));
        fourthTab.setOnClickListener(new ViewClickHandler(this, 9));
        // The first tab hides the mini player.
        selectTab(0);

        RecyclerView recyclerView = (RecyclerView) findViewById(2131362077);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recentAdapter = new TrackAdapter(this, 0);
        recyclerView.setAdapter(recentAdapter);
        emptyRecentText = (TextView) findViewById(2131362076);

        RecyclerView schedList = (RecyclerView) findViewById(2131362388);
        schedList.setLayoutManager(new LinearLayoutManager(this));
        scheduleAdapter = new TrackAdapter(this, 1);
        schedList.setAdapter(scheduleAdapter);
        dayContainer = (LinearLayout) findViewById(2131361973);
        scheduleNote = (TextView) findViewById(2131362389);
        DataHolder schedule = sharedSchedule;
        // Reuses a schedule already fetched by an earlier instance, so a recreated activity shows
        // it at once.
        if (schedule != null) updateSchedule(schedule);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        volumeSeekBar = (SeekBar) findViewById(2131362546);
        // Max equals the stream's maximum index, so seek bar progress maps one to one onto volume
        // steps.
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekHandler(this, 0));
        findViewById(2131362544).setOnClickListener(new ViewClickHandler(this, 10));
        findViewById(2131362543).setOnClickListener(new ViewClickHandler(this, 11));
        updateVolumeUi();

        eqSwitch = (SwitchCompat) findViewById(2131362026);
        eqStatusText = (TextView) findViewById(2131362025);
        bassSeekBar = (SeekBar) findViewById(2131362022);
        bassPercentText = (TextView) findViewById(2131362023);
        float density = getResources().getDisplayMetrics().density;
        int accentColor = resolveThemeColor(2130968962);
        int containerColor = resolveThemeColor(2130968970);
        int onVariantColor = resolveThemeColor(2130968968);
        eqSwitch.setThumbTintList(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{accentColor, containerColor}));
        eqSwitch.setTrackTintList(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{(accentColor & 0x00FFFFFF) | (102 << 24), onVariantColor}));
        eqSwitch.setOnCheckedChangeListener(new CheckedChangeHandler(0, this));

        LinearLayout presetRow = (LinearLayout) findViewById(2131362024);
        // Five presets. The index passed to PresetClickHandler is the same index compared with
        // EqualizerState.preset in updateEqualizerUi.
        int[] presetLabels = {2131951788, 2131951786, 2131951790, 2131951789, 2131951787};
        presetButtons = new TextView[5];
        for (int i = 0; i < 5; i++) {
            TextView preset = new TextView(this);
            preset.setText(presetLabels[i]);
            preset.setTextSize(12.5f);
            preset.setTypeface(ResourcesCompat.getFont(this, 2131296263));
            preset.setBackgroundResource(2131230859);
            // dp are converted to pixels by density. At density 2.0, the 11 dp horizontal padding
            // becomes 22 px.
            preset.setPadding((int) (11 * density), (int) (8 * density),
                    (int) (11 * density), (int) (8 * density));
            LinearLayout.LayoutParams presetParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            presetParams.setMarginEnd((int) (6 * density));
            preset.setLayoutParams(presetParams);
            preset.setOnClickListener(new PresetClickHandler(i));
            presetRow.addView(preset);
            presetButtons[i] = preset;
        }

        LinearLayout sliderRow = (LinearLayout) findViewById(2131362021);
        // The first three band labels are literal numbers and the last two come from string
        // resources. They are used for both the slider descriptions and the captions.
        String[] bandLabels = {"60", "230", "910", getString(2131951785), getString(2131951784)};
        eqSliders = new BandSlider[5];
        eqSliderValues = new TextView[5];
        for (int i = 0; i < 5; i++) {
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            // A width of 0 with weight 1 gives the five columns equal widths.
            sliderRow.addView(column, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));

            TextView gainLabel = new TextView(this);
            gainLabel.setTextSize(12f);
            gainLabel.setTextColor(resolveThemeColor(2130968970));
            gainLabel.setTypeface(ResourcesCompat.getFont(this, 2131296262));
            column.addView(gainLabel, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            BandSlider slider = new BandSlider(this);
            slider.setContentDescription(getString(2131951781, bandLabels[i]));
            slider.setOnChange(new BandChangeHandler(i));
            // A height of 0 with weight 1 lets the slider fill the column between the gain label
            // and the frequency caption.
            column.addView(slider, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

            TextView frequency = new TextView(this);
            frequency.setText(bandLabels[i]);
            frequency.setTextSize(12f);
            frequency.setTextColor(resolveThemeColor(2130968969));
            frequency.setTypeface(ResourcesCompat.getFont(this, 2131296263));
            column.addView(frequency, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            eqSliders[i] = slider;
            // eqSliders and eqSliderValues share indices with EqualizerState.gains.
            eqSliderValues[i] = gainLabel;
        }

        bassSeekBar.setOnSeekBarChangeListener(new BassSeekHandler());

        // The first sync of all widgets from current state runs before any service or banner
        // setup.
        updateEqualizerUi();
        updateNowPlayingUi();
        updatePlayerUi();

        // When this view exists anywhere, including the pages, setup stops here. The banner, radio
        // client, recording manager, review flow and back handler are then skipped, and with
        // radioClient null, onResume never binds the service.
        if (findViewById(2131362387) != null) {
            return;
        }

        checkDisabledUntil();
        radioClient = RadioClient.getInstance();
        recordingManager = new RecordingManager(this);

        if (savedInstanceState == null) {
            // Only on a fresh launch. After recreation, savedInstanceState is non-null and the
            // delayed task is not posted.
            ActivityTask offerStart = new ActivityTask(this, 5);
            mainHandler.postDelayed(offerStart, 1000);
        }

        // Requests an in-app review flow. Any exception is ignored, so review problems never block
        // startup.
        try {
            ReviewManager client = AppUtils.createClient(this);
            Task<ReviewInfo> clientTask = client.requestReviewFlow();
            ClientCompleteHandler completeHandler = new ClientCompleteHandler(this, client);

            // The completion handler runs on the main thread.
            clientTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, completeHandler);
        } catch (Exception ignored) {
        }

        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackHandler(this, 1));
    }

    /**
     * A null holder or one whose day lists are all empty counts as no schedule. In that case the
     * fourth tab is hidden, and if the pager sits past index 2 it jumps back to 2 without
     * animation. Otherwise seven day buttons are rebuilt, today's slots are shown and the
     * time-zone note is updated.
     */
    public final void updateSchedule(DataHolder s) {
        boolean found = false;
        if (s != null) {
            ArrayList days = (ArrayList) s.data;
            for (int i = 0; i < days.size(); i++) {
                if (!((List) days.get(i)).isEmpty()) {
                    found = true;
                    break;
                }
            }
        }
        hasSchedule = found;
        fourthTab.setVisibility(hasSchedule ? View.VISIBLE : View.GONE);
        pageDots.setCount(hasSchedule ? 4 : 3);
        // The adapter is told about the change before the current item is moved, so the page count
        // is already current.
        pagerAdapter.notifyDataSetChanged();
        if (!hasSchedule) {
            if (pager.getCurrentItem() > 2) pager.setCurrentItem(2, false);
            return;
        }
        // The day index is computed by the schedule itself, using its own time zone.
        int dayIndex = s.dayOfWeek(System.currentTimeMillis());
        TimeZone tz = (TimeZone) s.extra;
        todayIndex = dayIndex;
        // Old day buttons are removed so repeated calls do not stack rows.
        dayContainer.removeAllViews();

        int[] dayLabels = {2131951718, 2131951722, 2131951723, 2131951721, 2131951717, 2131951719, 2131951720};
        float density = getResources().getDisplayMetrics().density;
        int today = s.dayOfWeek(System.currentTimeMillis());
        // One button per day, all of equal weight. The todayIndex button is selected and gets the
        // highlight color.
        for (int d = 0; d < 7; d++) {
            TextView dayText = new TextView(this);
            dayText.setText(dayLabels[d]);
            dayText.setGravity(Gravity.CENTER);
            dayText.setTextSize(12.5f);
            dayText.setTypeface(ResourcesCompat.getFont(this, 2131296263));
            dayText.setBackgroundResource(2131230881);
            dayText.setSelected(d == todayIndex);
            dayText.setTextColor(resolveThemeColor(d == todayIndex ? 2130968965 : 2130968969));
            int vp = (int) (9 * density);
            dayText.setPadding(0, vp, 0, vp);
            if (d == today) dayText.setContentDescription(getString(dayLabels[d]));
            LinearLayout.LayoutParams dayTextParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            // Spacing goes between buttons only; the seventh has no end margin.
            dayTextParams.setMarginEnd(d < 6 ? (int) (5 * density) : 0);
            dayText.setLayoutParams(dayTextParams);
            dayText.setOnClickListener(new DayClickHandler(this, d, s));
            dayContainer.addView(dayText);
        }
        // Opens on today's slots.
        updateScheduleDay(s, todayIndex);

        String zone = tz.getID();
        // Offsets are compared at the current instant, so the note is hidden whenever both zones
        // give the same offset now, even if their IDs differ.
        boolean sameOffset = tz.getOffset(System.currentTimeMillis()) == TimeZone.getDefault().getOffset(System.currentTimeMillis());
        scheduleNote.setVisibility(sameOffset ? View.GONE : View.VISIBLE);
        scheduleNote.setText(getString(2131952148, zone));
    }

    /**
     * Shows the slots for the given day. An active slot is searched only when that day is today.
     * Minutes since midnight are computed in the schedule's zone, and a slot is active when start
     * <= minutes < end. For example, 14:30 is 870, which falls in a slot of 840–900. At 900
     * (15:00), the next slot is the match because the end is exclusive.
     */
    public final void updateScheduleDay(DataHolder schedule, int day) {
        long now = System.currentTimeMillis();
        int today = schedule.dayOfWeek(now);
        boolean isToday = day == today;
        ArrayList slots = schedule.slotsForDay(day);
        ScheduleSlot active = null;

        if (isToday) {
            int currentDay = schedule.dayOfWeek(now);
            Calendar cal = Calendar.getInstance((TimeZone) schedule.extra);
            cal.setTimeInMillis(now);
            int minutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
            ArrayList list = schedule.slotsForDay(currentDay);
            for (int i = 0; i < list.size(); i++) {
                ScheduleSlot slot = (ScheduleSlot) list.get(i);
                if (minutes >= slot.startMinute && minutes < slot.endMinute) {
                    active = slot;
                    break;
                }
            }
        }

        // The adapter gets the day's list and the active slot together, then one full refresh.
        scheduleAdapter.items = slots;
        scheduleAdapter.activeSlot = active;
        scheduleAdapter.notifyDataSetChanged();
    }

    /**
     * Marks one of the four tabs as selected. The selected color depends on whether the layout has
     * the view checked in onCreate. The page dots are reset to the index with no partial offset.
     */
    public final void selectTab(int index) {
        TextView[] tabs = {firstTab, secondTab, thirdTab, fourthTab};
        for (int i = 0; i < 4; i++) {
            tabs[i].setSelected(index == i);
            tabs[i].setTextColor(resolveThemeColor(index == i
                    ? (findViewById(2131362387) != null ? 2130968969 : 2130968965)
                    : 2130968970));
        }
        // The mini player is hidden only on the first tab, where the full player is visible.
        miniPlayer.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        PageDotsView dots = pageDots;
        dots.activeIndex = index;
        dots.pageOffset = 0.0f;
        dots.invalidate();
        // Clamped to 3 so the posted task always gets a real tab view.
        TextView selected = tabs[Math.min(index, 3)];
        // Posted to the tab scroller so the task runs after the pending layout pass.
        tabScroller.post(new TargetedTask(this, selected, 15));
    }

    /**
     * Refreshes the play and mini-player icons, the loading spinner, the MiniEqViews and the
     * player card from the service state, then the status texts. When playback is first seen
     * playing, playStartTime is set. It is cleared only when the service is neither playing nor
     * loading.
     */
    public final void updatePlayerUi() {
        boolean playing = isPlaying();
        if (playing && playStartTime == 0) playStartTime = System.currentTimeMillis();
        if (!playing && !isLoading()) playStartTime = 0;
        boolean loading = isLoading();
        if (playIcon != null) {
            // Loading shows the same icon as playing, so a tap during buffering acts as a pause.
            int icon = playing || loading ? 2131230943 : 2131230946;
            playIcon.setImageResource(icon);
            if (miniPlayIcon != null) miniPlayIcon.setImageResource(icon);
            playPauseButton.setContentDescription(getString(playing ? 2131951838 : 2131951837));
            if (loadingIndicator != null) loadingIndicator.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
            // Covers the app bar and every page, including off-screen pages.
            setPlayingRecursive(findViewById(2131362141), playing);
            for (View pageView : pageViews) setPlayingRecursive(pageView, playing);
            // The card styling is applied only when the layout has a player card.
            if (playerCard != null) {
                playerCard.setBackgroundResource(playing ? 2131230965 : 2131230966);
                titleLabel.setTextColor(resolveThemeColor(playing ? 2130968964 : 2130968970));
                idleHint.setVisibility(playing ? View.GONE : View.VISIBLE);
                idleHint.setBackgroundTintList(ColorStateList.valueOf(resolveThemeColor(2130968970)));
            }
        }
        updateStatusTexts();
    }

    /**
     * Status line priority: the override text first, then loading, then elapsed play time, then
     * the idle text. For example, with playback started 90 s ago, the line shows the elapsed-time
     * string with "1:30".
     */
    public final void updateStatusTexts() {
        if (statusLabel == null) return;
        long now = System.currentTimeMillis();
        boolean playing = isPlaying();
        String primary = statusText != null && !statusText.isEmpty()
                ? statusText : isLoading() ? getString(2131951845)
                : playing && playStartTime > 0 ? getString(2131951866, formatDuration(now - playStartTime))
                : getString(2131951846);
        statusLabel.setText(primary);

        // The sleep countdown is shown only while the timer is on and its time lies ahead. With
        // sleepTime at now + 125000 ms, the label shows "2:05".
        boolean beforeCutoff = settings.isSleepTimerOn() && ((SharedPreferences) settings.data).getLong("sleepTime", 0L) > now;
        String sleepDuration = beforeCutoff ? formatDuration(((SharedPreferences) settings.data).getLong("sleepTime", 0L) - now) : null;
        if (sleepLabel != null) {
            sleepLabel.setText(beforeCutoff
                    ? getString(2131952221) + "\n" + getString(2131952222, sleepDuration)
                    : getString(2131952221));
        }
        if (sleepIcon != null) sleepIcon.setImageTintList(ColorStateList.valueOf(
                resolveThemeColor(beforeCutoff ? 2130968962 : 2130968969)));

        // The recording label shows the time elapsed since listenStartTime while recording is
        // true.
        String recordDuration = recording ? formatDuration(now - listenStartTime) : null;
        if (recordLabel != null) {
            recordLabel.setText(recording
                    ? getString(2131952218) + "\n" + getString(2131952220, recordDuration)
                    : getString(2131952218));
        }
        if (recordIcon != null) recordIcon.setImageResource(recording ? 2131230951 : 2131230950);
        if (recordIcon != null) recordIcon.setImageTintList(ColorStateList.valueOf(
                recording ? resolveThemeColor(2130968962) : -42406));
    }

    /**
     * Builds a square placeholder: the background color with the logo centered, leaving a 10%
     * margin on each side. For size 200, the target box is 160. A 400x200 logo scales by 0.4 to
     * 160x80 and is drawn in the rectangle (20, 60, 180, 140). Results are cached per size, so
     * callers share the same Bitmap.
     */
    public final Bitmap createArtworkBitmap(int size) {
        Integer key = size;
        Bitmap cached = (Bitmap) artworkCache.get(key);
        if (cached != null) return cached;

        Resources res = getResources();
        int bg = res.getColor(2131100663, null);
        Bitmap logo = BitmapFactory.decodeResource(res, 2131230967);
        // A size of zero or less still yields a 1x1 bitmap. The cache key stays the requested
        // size.
        int actualSize = Math.max(1, size);
        Bitmap bitmap = Bitmap.createBitmap(actualSize, actualSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bg);

        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            float margin = Math.max(0.0f, Math.min(0.45f, 0.1f));
            float tgtSize = (1 - margin * 2) * actualSize;
            float scale = Math.min(tgtSize / logo.getWidth(), tgtSize / logo.getHeight());
            float targetW = logo.getWidth() * scale;
            float targetH = logo.getHeight() * scale;
            float left = (actualSize - targetW) / 2;
            float top = (actualSize - targetH) / 2;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(logo, null, new RectF(left, top, (targetW + actualSize) / 2, (actualSize + targetH) / 2), paint);
        }
        // The decoded logo is only needed while drawing and is recycled afterwards.
        if (logo != null) logo.recycle();
        artworkCache.put(size, bitmap);
        return bitmap;
    }

    /**
     * With a service connected: a null stream URL stops playback, an existing player toggles pause
     * and resume, and no player starts the stream. With no service, only the UI is refreshed.
     */
    public final void togglePlayback() {
        // Captured before the toggle, so the delayed idle call below follows a pause, not a start.
        boolean wasPlaying = isPlaying();
        String streamUrl = StreamConfig.streamUrl;
        RadioService service = RadioClient.service;
        if (service != null) {
            if (streamUrl == null) {
                service.stopPlayback();
            } else if (service.player != null) {
                if (service.isPlaying()) {
                    service.pause();
                } else {
                    service.resume();
                }
            } else {
                service.play(streamUrl);
            }
        }
        updatePlayerUi();
        // Always cleared first, so repeated taps never stack more than one pending idle call.
        playPauseButton.removeCallbacks(idleRunnable);
        if (wasPlaying) {
            // A pause resets the elapsed-time origin, so the next start counts from zero.
            playStartTime = 0;
            // The idle call is posted on the button's queue, which is where resetIdleTimer and the
            // line above cancel it.
            playPauseButton.postDelayed(idleRunnable, 1500);
        }
    }

    /**
     * Copies EqualizerState into the widgets, reading each field under the class lock. Mode 2
     * disables every control. Otherwise, the sliders and bass bar are usable only when the
     * equalizer is enabled, and the bass bar also needs bass support. updatingEq is set for the
     * whole pass.
     */
    public final void updateEqualizerUi() {
        if (eqSwitch == null) return;
        updatingEq = true;
        boolean enabled;
        synchronized (EqualizerState.class) {
            enabled = EqualizerState.enabled;
        }
        int mode;
        synchronized (EqualizerState.class) {
            mode = EqualizerState.mode;
        }
        boolean disabled = mode == 2;
        eqSwitch.setChecked(enabled && !disabled);
        eqSwitch.setEnabled(!disabled);
        int activePreset;
        synchronized (EqualizerState.class) {
            activePreset = EqualizerState.preset;
        }
        for (int i = 0; i < presetButtons.length; i++) {
            boolean active = i == activePreset;
            presetButtons[i].setSelected(active);
            presetButtons[i].setTextColor(resolveThemeColor(active ? 2130968965 : 2130968969));
            presetButtons[i].setEnabled(!disabled);
            // Presets stay clickable when the equalizer is off (unless disabled) but are dimmed to
            // 55%.
            presetButtons[i].setAlpha(enabled && !disabled ? 1 : 0.55f);
        }
        boolean active = enabled && !disabled;
        for (int i = 0; i < 5; i++) {
            float gain;
            synchronized (EqualizerState.class) {
                gain = EqualizerState.gains[i];
            }
            // Gains are mapped onto the slider's value by dividing by 12, so +6 dB becomes 0.5.
            // The label reads "+6", and "%+.0f" keeps the sign.
            eqSliders[i].setValue(gain / 12f);
            eqSliders[i].setEnabled(active);
            eqSliderValues[i].setText(String.format(Locale.getDefault(), "%+.0f", gain));
            eqSliderValues[i].setAlpha(active ? 1 : 0.5f);
        }
        int bassPercent;
        synchronized (EqualizerState.class) {
            bassPercent = EqualizerState.bassStrength;
        }
        boolean supported = false;
        // Bass support is read only when the equalizer is not disabled; otherwise it stays false.
        if (!disabled) {
            synchronized (EqualizerState.class) {
                supported = EqualizerState.bassSupported;
            }
        }
        // Set only on a real difference, to avoid a redundant progress change.
        if (bassSeekBar.getProgress() != bassPercent) bassSeekBar.setProgress(bassPercent);
        bassSeekBar.setEnabled(active && supported);
        bassSeekBar.setAlpha(active && supported ? 1 : 0.45f);
        bassPercentText.setText(bassPercent + "%");
        // Status text order: disabled, then missing bass support in mode 1, then off, mode 1 or
        // other modes.
        if (disabled) {
            eqStatusText.setText(2131951796);
        } else {
            boolean bassAvailable;
            synchronized (EqualizerState.class) {
                bassAvailable = EqualizerState.bassSupported;
            }
            if (!bassAvailable && mode == 1) {
                eqStatusText.setText(2131951783);
            } else {
                eqStatusText.setText(!enabled ? 2131951791
                        : mode == 1 ? 2131951792
                        : 2131951793);
            }
        }
        updatingEq = false;
    }

    public final void updateVolumeUi() {
        // Returns early before the bar or the audio manager exists.
        if (volumeSeekBar == null || audioManager == null) return;
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Progress is written only when it differs from the stream volume.
        if (volumeSeekBar.getProgress() != volume) volumeSeekBar.setProgress(volume);
    }

    /**
     * Resolves a theme attribute, following references, and returns the resolved data word.
     * Callers pass color attributes.
     */
    public final int resolveThemeColor(int color) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(color, typedValue, true);
        return typedValue.data;
    }

    // Also searches the pager's page views, which are not attached to the content view
    @Override
    public final View findViewById(int id) {
        // The content view is searched first; among the pages, the first match wins.
        View v = super.findViewById(id);
        if (v == null && pageViews != null) {
            for (View page : pageViews) {
                View r = page.findViewById(id);
                if (r != null) return r;
            }
        }
        return v;
    }

    /**
     * Does nothing unless the service reports it is running. A connected service is stopped
     * directly. Otherwise a stop action is sent through startService. Failures are only logged.
     */
    public static void stopRadioService(Context context) {
        if (!RadioService.running) return;
        RadioService s = RadioClient.service;
        try {
            if (s != null) {
                s.stopPlayback();
                return;
            }
            Intent stopIntent = new Intent(context, RadioService.class);
            stopIntent.setAction(".ACTION_STOP");
            context.startService(stopIntent);
        } catch (Exception e) {
            Log.w("MainActivity", "stopRadioService failed", e);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The shared activity list is created on first use.
        if (UiUtils.activeActivities == null) {
            UiUtils.activeActivities = new ArrayList<>();
        }
        UiUtils.activeActivities.add(this);
        IdleTimer.get(this).touch();
        ArrayList nowPlayingListeners = NowPlaying.listeners;
        synchronized (nowPlayingListeners) {
            // The contains checks keep a repeated onStart from adding the same listener twice.
            if (!nowPlayingListeners.contains(nowPlayingListener)) {
                nowPlayingListeners.add(nowPlayingListener);
            }
        }
        ArrayList equalizerListeners = EqualizerState.listeners;
        synchronized (equalizerListeners) {
            if (!equalizerListeners.contains(equalizerListener)) {
                equalizerListeners.add(equalizerListener);
            }
        }
        // Watches all system settings, descendants included, while the activity is started.
        getContentResolver().registerContentObserver(Settings.System.CONTENT_URI,
                true, settingsObserver);
        updateVolumeUi();
        updateEqualizerUi();
        // Metadata is fetched at most once per 60 s of elapsed realtime and never while a fetch is
        // running. The fetching flag and timestamp are set before the task is queued.
        if (AppConfig.metadataEnabled && !NowPlaying.fetching) {
            long nowMs = SystemClock.elapsedRealtime();
            long lastMetadataFetch = NowPlaying.lastFetchTime;
            if (lastMetadataFetch == 0 || nowMs - lastMetadataFetch >= 60000L) {
                NowPlaying.lastFetchTime = nowMs;
                NowPlaying.fetching = true;
                NowPlaying.executor.execute(new StaticTask(2));
            }
        }
        String scheduleUrl = AppConfig.scheduleUrl;
        // The schedule fetch runs only while no schedule is loaded, at most every 30 minutes
        // (1800000 ms), on its own named thread. The thread gets a weak reference to this
        // activity.
        if (scheduleUrl != null && sharedSchedule == null) {
            long nowMs = SystemClock.elapsedRealtime();
            if (lastFetchTime == 0 || nowMs - lastFetchTime >= 1800000L) {
                lastFetchTime = nowMs;
                WeakReference<MainActivity> selfWeakRef = new WeakReference<>(this);
                new Thread(new DualArgTask(this, scheduleUrl, selfWeakRef, 5), "schedule-fetch").start();
            }
        }
        updateNowPlayingUi();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Binds only when a client exists and is not already bound. startService comes first, so
        // the service stays started after an unbind.
        if (radioClient != null && !radioClient.bound) {
            Intent intent = new Intent(this, RadioService.class);
            startService(intent);
            if (bindService(intent, radioClient.connection, BIND_AUTO_CREATE)) {
                radioClient.bound = true;
            }
        }
        updatePlayerUi();
        RadioService service = RadioClient.service;
        // Status is mirrored from the service only when it is in a non-idle state.
        if (service != null && service.playbackStatus != null
                && !"PlaybackStatus_IDLE".equals(service.playbackStatus)) {
            setStatusText(service.statusMessage);
            // An error with a message shows the "unknown" title. An error without one shows a
            // title plus a second line chosen by network connectivity.
            if ("PlaybackStatus_ERROR".equals(service.playbackStatus)
                    && service.statusMessage != null) {
                updateNowPlaying(service.getString(2131951651), "");
            } else if ("PlaybackStatus_ERROR".equals(service.playbackStatus)) {
                updateNowPlaying(service.getString(2131951822),
                        service.getString(NetworkUtils.isConnected(service)
                                ? 2131952099 : 2131952098));
            } else if (!service.currentTitle.isEmpty() || !service.currentArtist.isEmpty()) {
                updateNowPlaying(service.currentTitle, service.currentArtist);
            }
            // Service updates are started once, if they have not begun.
            if (!service.updatesStarted) service.startUpdates();
        }
        // Any pending refresh is removed before posting, so only one is queued. updateRunnable is
        // also dropped here.
        mainHandler.removeCallbacks(refreshRunnable);
        mainHandler.post(refreshRunnable);
        mainHandler.removeCallbacks(updateRunnable);
    }

    @Override
    public final void onPause() {
        // Cancels the pending idle call without extending the idle hold.
        resetIdleTimer(false);
        mainHandler.removeCallbacks(refreshRunnable);
        mainHandler.removeCallbacks(updateRunnable);
        super.onPause();
    }

    @Override
    public final void onStop() {
        // Mirrors onStart: the listeners, the settings observer and the activity-list entry are
        // removed so a stopped screen gets no updates.
        ArrayList nowPlayingListeners = NowPlaying.listeners;
        synchronized (nowPlayingListeners) {
            nowPlayingListeners.remove(nowPlayingListener);
        }
        ArrayList equalizerListeners = EqualizerState.listeners;
        synchronized (equalizerListeners) {
            equalizerListeners.remove(equalizerListener);
        }
        try {
            // Any exception from unregistering is ignored.
            getContentResolver().unregisterContentObserver(settingsObserver);
        } catch (Exception ignored) {
        }
        UiUtils.activeActivities.remove(this);
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        // Null removes every queued callback and message on this handler, including delayed tasks.
        mainHandler.removeCallbacksAndMessages(null);
        if (bannerController != null) {
            bannerController.destroy();
            bannerController = null;
        }

        if (radioClient != null) {
            radioClient.unbind(this);
        }
        // An active recording is stopped only on a real destroy, not when the activity is
        // recreated for a configuration change.
        if (recordingManager != null && recordingManager.active && !isChangingConfigurations()) {
            recordingManager.stop();
            recording = false;
        }
        // Cleared only if still this instance, so a newer activity that already registered keeps
        // its reference.
        if (instanceRef.get() == this) {
            instanceRef = new WeakReference<>(null);
        }
        super.onDestroy();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu m) {
        getMenuInflater().inflate(2131689472, m);
        MenuItem otherApp = m.findItem(2131361866);
        // The other-app item is shown only when a package name can be pulled from the store link.
        // The website item needs a non-empty URL.
        if (otherApp != null) otherApp.setVisible(AppUtils.extractPackageName(AppConfig.storeLink) != null);
        MenuItem websiteItem = m.findItem(2131361870);
        String website = AppConfig.websiteUrl;
        if (websiteItem != null) websiteItem.setVisible(website != null && !website.isEmpty());
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == 2131361872) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(2131951990);
            String[] labels = {getString(2131952209), getString(2131952212), getString(2131952205)};
            String[] themeValue = ThemeOptions.values;
            String current = uiTheme;
            int selectedIndex = 0;
            // Preselects the stored theme among the first three ThemeOptions values, falling back
            // to index 0 when none match.
            for (int i = 0; i < 3; i++) {
                if (themeValue[i].equals(current)) {
                    selectedIndex = i;
                    break;
                }
            }
            DialogClickHandler choiceHandler = new DialogClickHandler(this, 3);
            builder.setSingleChoiceItems(labels, selectedIndex, choiceHandler);
            builder.setNegativeButton(2131951674, null);
            builder.show();
        } else if (id == 2131361867) {
            startActivity(new Intent(this, RecordingsActivity.class));
        } else if (id == 2131361869) {
            // Share text is a string resource followed by a store page link built from this app's
            // package name.
            String message = getString(2131952156) + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, message);
            share.setType("text/plain");
            AppUtils.startActivitySafely(MainActivity.this, share);
        } else if (id == 2131361870) {
            AppUtils.openUrl(MainActivity.this, AppConfig.websiteUrl);
        } else if (id == 2131361845) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(2131951646);
            String message = getString(2131951643);
            builder.setMessage(message);
            DialogClickHandler confirmHandler = new DialogClickHandler(this, 2);
            builder.setNeutralButton(2131951645, confirmHandler);
            builder.setPositiveButton(2131952108, null);
            builder.show();
        } else if (id == 2131361865) {
            AppUtils.openUrl(MainActivity.this,
                    "https://app-site.example/privacy/");
        } else if (id == 2131361866) {
            String appId = AppUtils.extractPackageName(AppConfig.storeLink);
            if (appId != null) {
                // Tries the market URI first. If nothing resolves it or starting fails, the same
                // app is opened through the web store URL.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appId));
                if (intent.resolveActivity(getPackageManager()) == null
                        || !AppUtils.startActivitySafely(MainActivity.this, intent)) {
                    AppUtils.startActivitySafely(MainActivity.this, new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
                }
            }
        } else if (id == 2131361857) {
            showConfirmDialog();
        } else {
            // Unhandled items go to the superclass and its result is returned.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public final void showConfirmDialog() {
        // Keeps the idle hold at least 30 s ahead and cancels the idle call. A second dialog is
        // never opened while one is showing.
        resetIdleTimer(true);
        if (dialog != null && dialog.isShowing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(2131951826);
        builder.setMessage(2131951823);
        builder.setPositiveButton(2131951824, new DialogClickHandler(this, 0));
        builder.setNegativeButton(2131951825, new DialogClickHandler(this, 1));
        // Kept so the isShowing check above can see a dialog that is already open.
        dialog = builder.show();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Play/pause is consumed here and toggles playback directly.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            togglePlayback();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Volume keys are not consumed, so the system changes the volume. The bar is re-read
            // 60 ms later, after the new level has been applied.
            ActivityTask volumeUiUpdate = new ActivityTask(this, 4);
            mainHandler.postDelayed(volumeUiUpdate, 60);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Renders NowPlaying: the artist line falls back to a default text, and the subtitle shows the
     * title only when both artist and title exist. Artwork is redrawn only when the track key or
     * either bitmap reference changes. The recent list is rebuilt from a copy of the history, and
     * the schedule highlight is refreshed when today's schedule is shown.
     */
    public final void updateNowPlayingUi() {
        if (stationText == null) return;
        boolean empty;
        synchronized (NowPlaying.class) {
            empty = NowPlaying.artist.isEmpty();
        }
        String title;
        synchronized (NowPlaying.class) {
            title = NowPlaying.title;
        }
        String artist;
        if (!empty) {
            synchronized (NowPlaying.class) {
                artist = NowPlaying.artist;
            }
        } else {
            artist = getString(2131952187);
        }
        String subtitle = !empty && !title.isEmpty() ? title : getString(2131952188);
        stationText.setText(artist);
        stationSubtitle.setText(subtitle);
        miniTitle.setText(artist);
        miniSubtitle.setText(subtitle);
        // "" stands for no track, so a null lastTrackKey still marks the very first call.
        String trackKey = !empty ? DataHolder.trackKey(title, artist) : "";
        Bitmap artworkBitmap;
        synchronized (NowPlaying.class) {
            artworkBitmap = NowPlaying.artwork;
        }
        Bitmap backdropBitmap;
        synchronized (NowPlaying.class) {
            backdropBitmap = NowPlaying.backdrop;
        }
        boolean sameTrack = trackKey.equals(lastTrackKey);
        // Bitmaps are compared by reference, so a fetched image for the same track also triggers a
        // redraw.
        if (!sameTrack || artworkBitmap != lastArtwork || backdropBitmap != lastBackdrop) {
            // Cross-fade only when an earlier track is replaced on screen
            boolean animate = lastTrackKey != null && !sameTrack && artwork.isAttachedToWindow();
            lastTrackKey = trackKey;
            lastArtwork = artworkBitmap;
            lastBackdrop = backdropBitmap;
            DualArgTask applyArtwork = new DualArgTask(this, artworkBitmap, backdropBitmap, 4);
            View[] views = {artwork, artworkBackground, coverArt, miniArtwork};
            int seq = ++animationSeq;
            if (!animate) {
                // Without animation, running fades are cancelled, alpha is restored and the
                // artwork is applied at once.
                for (View view : views) {
                    view.animate().cancel();
                    view.setAlpha(1.0f);
                }
                applyArtwork.run();
            } else {
                for (View view : views) {
                    view.animate().cancel();
                }
                // The main artwork's 140 ms fade-out carries the end action that swaps images; the
                // other views fade out alongside it.
                artwork.animate().alpha(0.0f).setDuration(140L)
                        .withEndAction(new FadeEndAction(this, seq, applyArtwork, views, 0)).start();
                for (View view : views) {
                    if (view != artwork) {
                        view.animate().alpha(0.0f).setDuration(140L).start();
                    }
                }
            }
        }

        String currentKey;
        DataHolder history;
        synchronized (NowPlaying.class) {
            // History and the current key are read together under one lock, so they match.
            history = NowPlaying.history;
            currentKey = NowPlaying.artist.isEmpty() ? null : DataHolder.trackKey(NowPlaying.title, NowPlaying.artist);
        }
        ArrayList list;
        if (history == null) {
            list = new ArrayList<>();
        } else {
            // Entries are copied under the history lock, giving the adapter a list no other thread
            // changes.
            synchronized (history) {
                ArrayList entries = (ArrayList) history.data;
                list = new ArrayList<>(entries.size());
                for (int i = 0; i < entries.size(); i++) {
                    HistoryEntry entry = (HistoryEntry) entries.get(i);
                    list.add(new HistoryEntry(entry.time, entry.title, entry.artist, entry.imageUrl));
                }
            }
        }
        if (currentKey != null && !list.isEmpty() && ((HistoryEntry) list.get(0)).key().equals(currentKey)) {
            // The current track appears first in history; it is dropped so the recent list shows
            // only earlier tracks.
            list.remove(0);
        }
        // Equal when size, key, time and image URL match at every position. Only then is the
        // adapter refresh skipped.
        boolean unchanged = list.size() == recentItems.size();
        for (int i = 0; unchanged && i < list.size(); i++) {
            HistoryEntry entry = (HistoryEntry) list.get(i);
            HistoryEntry shown = (HistoryEntry) recentItems.get(i);
            unchanged = entry.key().equals(shown.key()) && entry.time == shown.time
                    && Objects.equals(entry.imageUrl, shown.imageUrl);
        }
        if (!unchanged) {
            recentItems = list;
            recentAdapter.items = list;
            recentAdapter.notifyDataSetChanged();
            // The empty-state text is shown only when the list has no entries.
            emptyRecentText.setVisibility(!list.isEmpty() ? View.GONE : View.VISIBLE);
        }
        DataHolder schedule = sharedSchedule;
        // The schedule list is refreshed only while the shown day is still today, which moves the
        // active slot as time passes.
        if (hasSchedule && schedule != null && scheduleAdapter != null
                && todayIndex == schedule.dayOfWeek(System.currentTimeMillis())) {
            updateScheduleDay(schedule, todayIndex);
        }
    }

    /**
     * With false, only the idle call is cancelled. With true, the idle hold is also extended.
     */
    public final void resetIdleTimer(boolean on) {
        // Cancels through playPauseButton, because togglePlayback posts the idle call on that
        // view's queue.
        if (playPauseButton != null) playPauseButton.removeCallbacks(idleRunnable);
        if (on) {
            IdleTimer idleTimer = IdleTimer.get(this);
            // The hold is extended to at least 30 s ahead; a later existing hold is kept.
            idleTimer.holdUntil = Math.max(idleTimer.holdUntil, SystemClock.elapsedRealtime() + 30000L);
        }
    }

    public final void cancelSleepAlarm() {
        // The request code is read before the timer settings are overwritten on the next line.
        int id = ((SharedPreferences) settings.data).getInt("sleepTimeID", 0);
        settings.setSleepTimer(Boolean.FALSE, 0, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent cancelIntent = new Intent(this, SleepTimeReceiver.class);
        // The broadcast is rebuilt with the stored request code and an intent for the same
        // receiver, so it matches the scheduled alarm's PendingIntent, which is then cancelled in
        // AlarmManager and itself.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                getApplicationContext(), id, cancelIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        if (alarmManager != null) alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

}
