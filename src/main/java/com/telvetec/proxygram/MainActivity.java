/*
 * Shows a list of proxy records fetched from a Backendless table in a RecyclerView, with language
 * switching, a rating prompt, an update prompt and ads around it. onCreate applies the saved
 * language first, which sets localContext for every later string lookup. It then builds the views
 * and initializes Backendless from a stored or decrypted id/key pair, and initContent checks
 * connectivity before calling loadProxies. loadProxies configures a paged query and fetchProxies
 * runs it. The async callback turns rows into RecordSections and appends name/address pairs to
 * proxyList, and setupRecyclerView swaps the loading view for a new ProxyAdapter. Failures show a
 * no-internet or generic error text with a retry button. The adapter reports back through
 * onStatus, which re-applies the saved language.
 */
package com.telvetec.proxygram;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.w;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.backendless.Backendless;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.persistence.DataQueryBuilder;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.hsalf.smilerating.SmileRating;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import io.fabric.sdk.android.Fabric;
import me.garrevo.cheshmakplussdk.advertise.BannerCallback;
import me.garrevo.cheshmakplussdk.advertise.GarrevoBannerAd;
import me.garrevo.cheshmakplussdk.advertise.GarrevoInterstitialAd;
import me.jessyan.autosize.internal.CancelAdapt;

/**
 * Also acts as the adapter's StatusCallback; see onStatus.
 */
public class MainActivity extends AppCompatActivity implements StatusCallback, CancelAdapt {

    /**
     * Shared by all instances and built at class load, so it keeps the default locale of that
     * moment even after setLanguage changes the default; formatTime uses it for dates 20 or more
     * days old.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM");
    public ProxyAdapter proxyAdapter;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Set by setLanguage to a context carrying the chosen locale; every on-screen string is read
     * through it, so applySavedLanguage must run before any such lookup or the lookup hits a null
     * reference.
     */
    public Context localContext;
    public LottieAnimationView loadingAnimation, attentionAnimation;
    public RelativeLayout loadingLayout;
    public BaseSectionQuickAdapter sectionAdapter;
    public DataQueryBuilder queryBuilder;
    /**
     * When non-null, fetchProxies inserts a header section before every pageGroupSize records;
     * when null the records are listed without headers.
     */
    public Integer pageGroupSize;
    public String packageName = "";
    public boolean isReady;
    public boolean adShown;
    public FrameLayout bannerContainer;
    public SharedPreferences sharedDb;
    /**
     * Name/address pairs appended by every successful fetch; nothing in this class clears it, so a
     * later page adds to the earlier entries.
     */
    public List<StringPair> proxyList = new ArrayList<>();
    public RecyclerView recyclerView;
    public boolean enabled = true;
    public int pendingCount = 0;
    public String pendingText;
    public LinearLayout mainLayout;
    public TextView mainText,appNameView;
    public Button tryAgainButton;
    public boolean rated;
    public Typeface persianTypeface;
    public Typeface latinTypeface;
    public String backendInfo;
    public boolean isFirst = false;
    public boolean rateShown = false;
    public int counter;
    public ImageView settingsButton,guideButton;
    public List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    public Set<String> proxyKeys;
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    /**
     * Picked in onCreate from 1 to 5 to choose which encrypted credential string is decrypted.
     */
    public int randomIndex = 1;
    public boolean isLoaded = true;
    public GarrevoInterstitialAd interstitialAd;
    public String language;
    /**
     * Set in onCreate from the stored version data; the update dialog appears only when both are
     * true.
     */
    public boolean isNameNewer, isCodeNewer = false;
    /**
     * Back presses seen in the last two seconds; each press adds one and a background thread takes
     * it away two seconds later.
     */
    public int backPressCount = 0;

    /**
     * Compares the part at indexOfVersionPart of two split versions and returns 1 when version1's
     * part is numerically larger and 0 when equal. It returns -1 when smaller, when either part
     * has non-digit characters, or when version1 has no part at that index. Example: [1,8,0] vs
     * [1,7,5] at index 1 gives 8 > 7, so 1; at index 3 both have three parts, so -1. Only
     * version1's length is checked, so callers must pass arrays of equal length.
     */
    public final int compareVersionPart(String[] version1, String[] version2, int indexOfVersionPart) {
        int versionNumber = -1;

        if (version1.length > indexOfVersionPart) {
            if (TextUtils.isDigitsOnly(version1[indexOfVersionPart]) && TextUtils.isDigitsOnly(version2[indexOfVersionPart])) {
                if (Integer.parseInt(version1[indexOfVersionPart]) > Integer.parseInt(version2[indexOfVersionPart])) {
                    versionNumber = 1;
                } else if (TextUtils.isDigitsOnly(version1[indexOfVersionPart]) &&
                        TextUtils.isDigitsOnly(version2[indexOfVersionPart]) &&
                        Integer.parseInt(version1[indexOfVersionPart]) ==
                                Integer.parseInt(version2[indexOfVersionPart])) {
                    versionNumber = 0;
                }
            }
        }
        return versionNumber;
    }


    /**
     * True only if newVersion has as many dot-separated parts as the installed versionName and the
     * first differing part, up to four parts, is larger in newVersion. Example: stored 1.7.6
     * against installed 1.7.5 gives 0, 0, then 1 at index 2, so true. Equal three-part versions
     * reach index 3, get -1 and return false. A smaller part stops the chain with -1.
     */
    public boolean isNewerVersion(String newVersion) {
        String currentVersion = "";
         
        try {
            PackageInfo packageInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);

            currentVersion = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup failed, currentVersion stays empty and the answer is false.
        if (TextUtils.isEmpty(newVersion) || TextUtils.isEmpty(currentVersion)) {
            return false;
        }

        String[] newParts = newVersion.split("\\.");
        String[] currentParts = currentVersion.split("\\.");

        // Differing part counts count as not newer; for example 1.8 against 1.7.5 is false. This
        // also keeps compareVersionPart from indexing past the shorter array.
        if (newParts == null || currentParts == null || newParts.length != currentParts.length) {
            return false;
        }
        boolean newerVersion = false;
        int result = compareVersionPart(newParts, currentParts, 0);
        if (result == 0) {
            result = compareVersionPart(newParts, currentParts, 1);
            if (result == 0) {
                result = compareVersionPart(newParts, currentParts, 2);
                if (result == 0) {
                    result = compareVersionPart(newParts, currentParts, 3);
                    if (result == 1)
                        newerVersion = true;
                } else if (result == 1) {
                    newerVersion = true;
                }
            } else if (result == 1) {
                newerVersion = true;
            }
        } else if (result == 1) {
            newerVersion = true;
        }
        return newerVersion;
    }


    /**
     * Order matters here. applySavedLanguage runs before setContentView so the layout inflates
     * with the saved locale and localContext exists before initContent reads strings. Backendless
     * is initialized before initContent because loadProxies queries it at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        String encryptedString = "";
        // Delay in milliseconds, six seconds, before the delayed ad runnable below creates the
        // interstitial and banner.
        int SPLASH_TIME = 6000;

        super.onCreate(savedInstanceState);
         
        applySavedLanguage();

        setContentView(R.layout.activity_main);

        // Only a launch intent carrying "first" as true can lead to ads; the restart after a
        // language change passes false.
        isFirst = getIntent().getBooleanExtra("first", false);
         

        Fabric.with(this, new Crashlytics());

        // This store holds lang, backendInfo, versionName, versionCode, updateUrl and
        // interstitialStatus, all read in this class.
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();


        latinTypeface = Typeface.createFromAsset(getAssets(), "fonts/ProductSansRegular.ttf");
        persianTypeface = Typeface.createFromAsset(getAssets(), "fonts/IRANSansMobile.ttf");

        mainLayout = (LinearLayout) findViewById(R.id.llMain);
        bannerContainer = findViewById(R.id.frmBannerContainer);

        loadingAnimation = (LottieAnimationView) findViewById(R.id.loading);
        attentionAnimation = (LottieAnimationView) findViewById(R.id.attention);
        loadingLayout = (RelativeLayout) findViewById(R.id.relative_loading);


        mainText = (TextView) findViewById(R.id.textMain);
        tryAgainButton = (Button) findViewById(R.id.btn_tryAgain);
        appNameView = (TextView) findViewById(R.id.appName);
        settingsButton = (ImageView) findViewById(R.id.btnSetting);
        guideButton = (ImageView) findViewById(R.id.btnGuide);

        applyFonts(mainLayout);

        packageName = getApplicationContext().getPackageName();

        appNameView.setOnClickListener(new VersionClickListener(this));
        tryAgainButton.setOnClickListener(new ClearClickListener(this));
        settingsButton.setOnClickListener(new SettingsClickListener(this));
        guideButton.setOnClickListener(new GuideClickListener(this));


        Random rand = new Random();


        // nextInt(5) yields 0 to 4, so randomIndex is 1 to 5 and one of the five cases below
        // always assigns encryptedString.
        randomIndex = rand.nextInt(5) + 1;


        switch (randomIndex) {
            case 1:


                encryptedString = "680A31DBE47DD7453DC42AC49F51855A90D72937030BBE3602033CBA3ADCA26E88CABC4E265BFE762B372EC2A296B5A66C085DE4BB40B8D390F830BC4017A12796E40E521275A087919070C343A8E472";
                break;
            case 2:


                encryptedString = "9EB6F63A961BA4C0FC944113A1F7CA16E266E8C395B33AD5658D75E7728CFC5BF395F39F47CEABC4FCA060C7FC92190DB7FD2B353F4D2D31FA98D41F12D025A31A9904966DAF43C6B7B77BF53C7784FF";
                break;
            case 3:
                encryptedString = "DDAD70BCC35215B2214C72C00BEB150D74D02220608F57A5556945713FD7957FBF1D21C02E97C9C11074369039D0F7CA9A339DCED02C54F71940093DE1D29B238BC9F5EEAC69ED7441911A177805E8A4";
                break;

            case 4:

                encryptedString = "F20D34590ACDDD868BABE713F3601B303F27F3910835A51A9AA65E28E46D1C50728AAE6A9D8F30C9B1C3D5E36CFDA3F6805F5A7C1FB7DC07D4907E24211ED8B63534B5E80060BB91AC15C7B9CE7C75A0";
                break;

            case 5:

                encryptedString = "F069F8F7C0A0F75875508352E79E3B0C5ED7C03068826CD5BAF86493B316CB46C0E647BB82597CD7997A74760D24857CA001180B581BF28342E2A5576D4BBFEC464CAF9A842DDD366AC56BEDF2983C8B";
                break;
        }


        try {

            // The decrypted text must hold two values joined by ">>>" for the split below; any
            // exception during decryption falls back to the literal pair.
            backendInfo = AesDecryptor.decrypt(encryptedString);

        } catch (Exception e) {
            e.printStackTrace();
            backendInfo = "YOUR_BACKENDLESS_APP_ID>>>YOUR_BACKENDLESS_API_KEY";
        }


        // A "backendInfo" value saved in prefs takes precedence over the decrypted one; info[0] is
        // passed as the application id and info[1] as the API key, so the text must contain the
        // ">>>" separator.
        String[] info = prefs.getString("backendInfo", backendInfo).split(">>>");

        Backendless.initApp(getApplicationContext(), info[0], info[1]);
      

        initContent();


        // Without stored data the defaults "1.0.0" and "1" are compared, which do not count as
        // newer than the installed version.
        isNameNewer = isNewerVersion(prefs.getString("versionName", "1.0.0"));
        isCodeNewer = isCodeNewer(prefs.getString("versionCode", "1"));

        // The stored name and the stored code must both be ahead of the installed ones; for
        // example stored 1.7.6 with code 16 against installed 1.7.5 with code 15 shows the dialog.
        if (isNameNewer && isCodeNewer) {
            String updateUrl = prefs.getString("updateUrl", "1.0.0");

            new UpdateDialog(this, updateUrl, UpdateDialog.THEME_TRADITIONAL).show();
        }


        // The run counter only moves on launches that find a network; offline launches leave it
        // unchanged.
        if (isNetworkAvailable()) {
            sharedDb = getSharedPreferences("SharedDB", MODE_PRIVATE);

            int countRun = sharedDb.getInt("countRun", 0);
            rated = sharedDb.getBoolean("rated", false);

            // Until the user has rated, online launches are counted up to 23. Launch 0 plays the
            // attention animation and launches 7, 12, 17 and 22 show the rating dialog. After the
            // step from 22 to 23 this block no longer runs.
            if (countRun < 23 && !rated) {

                if (countRun == 0) {
                    attentionAnimation.setAnimation(R.raw.loading);
                    attentionAnimation.setVisibility(View.VISIBLE);
                    attentionAnimation.playAnimation();
                   
                } else if (countRun == 7 || countRun == 12 || countRun == 17 || countRun == 22) {
                    // Marks that the rating dialog is up, which keeps the delayed interstitial
                    // below from being scheduled on this launch.
                    rateShown = true;

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View ratingDialog = inflater.inflate(R.layout.dialog_rate, null, false);


                    builder.setView(ratingDialog);


                    final LinearLayout layout_rate = (LinearLayout) ratingDialog.findViewById(R.id.layout_rate);
                    final LinearLayout layout_rate_ = (LinearLayout) ratingDialog.findViewById(R.id.llRate);
                    final LinearLayout layout_feedback = (LinearLayout) ratingDialog.findViewById(R.id.layout_feedback);
                    final RelativeLayout layout_btns = (RelativeLayout) ratingDialog.findViewById(R.id.layout_btns);
                    final EditText feedback = (EditText) ratingDialog.findViewById(R.id.feedback);

                    final Button okButton = (Button) ratingDialog.findViewById(R.id.btn_yes);
                    final Button devFeedback = (Button) ratingDialog.findViewById(R.id.btn_no);

                    final SmileRating smileRating = (SmileRating) ratingDialog.findViewById(R.id.smile_rating);


                    AlertDialog ratingDialog_ = builder.create();
                    // A transparent window background leaves only the inflated layout's own
                    // drawing visible.
                    ratingDialog_.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    ratingDialog_.setCancelable(true);

                    ratingDialog_.show();


                    // Posting defers the runnable until the dialog's views, shown just above, are
                    // attached.
                    layout_rate_.post(new LayoutRunnable(this,layout_rate_));

                    okButton.setOnClickListener(new RateSubmitListener(this,feedback,ratingDialog_));

                    devFeedback.setOnClickListener(new RateDiscardListener(this,feedback,ratingDialog_));

                    smileRating.setOnSmileySelectionListener(new SmileRatingListener(this,layout_rate,layout_btns,layout_feedback,okButton,devFeedback,feedback));

                }

                countRun = countRun + 1;

                // apply() writes in the background; the new count is read on the next launch.
                SharedPreferences.Editor editor = sharedDb.edit();
                editor.putInt("countRun", countRun);
                editor.apply();

            }
        }

        // interstitialStatus defaults to "enable", compared ignoring case, so ads stay on unless
        // another value has been stored.
        if (isFirst && !rateShown && prefs.getString("interstitialStatus", "enable").equalsIgnoreCase("enable")) {

            // The Handler belongs to the main thread, so the ad objects are built on it after
            // SPLASH_TIME.
            new Handler().postDelayed(new Runnable() {

                @Override

                public void run() {
                    adShown = false;

                    interstitialAd = new GarrevoInterstitialAd(
                            MainActivity.this,
                            new InterstitialAdListener(MainActivity.this)
                    );
                    addBannerAd();

                }

            }, SPLASH_TIME);
        }

        w.y = FirebaseAnalytics.getInstance(this);
       
        // Subscribes this device to the "all" messaging topic so topic-wide pushes reach it.
        FirebaseMessaging.getInstance().subscribeToTopic("all").addOnCompleteListener(new TaskCompleteListener());
        w.f("Language: " + prefs.getString("lang", "en-US"));
        w.f("Run: 1.7.5 (15)");
        w.f("TeleVPN launched");
    }

    /**
     * Called from each successful fetch. It hides the loading views and installs a new
     * ProxyAdapter over proxyList, using the native-ad constructor only when nativeAds is
     * non-empty. Exceptions are printed and swallowed.
     */
    public final void setupRecyclerView() {
        try {
            loadingAnimation.cancelAnimation();
            loadingAnimation.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            layoutManager = new LinearLayoutManager(this);


            proxyAdapter = nativeAds.size() != 0 ? new ProxyAdapter(proxyList, nativeAds, this) : new ProxyAdapter(proxyList, this);

         


            // Routes the adapter's status messages to onStatus.
            proxyAdapter.statusCallback = this;

            recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
            recyclerView.setLayoutManager(layoutManager);
            // Declares that content changes do not resize the list itself, so RecyclerView can
            // skip re-measuring it.
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(proxyAdapter);

            ViewCompat.setNestedScrollingEnabled(recyclerView, false);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the query that fetchProxies uses for this and every later page, newest rows first and
     * 100 per page. queryBuilder must exist before fetchProxies(true) calls prepareNextPage on it.
     */
    public final void loadProxies() {


        Set<String> likedKeys = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getStringSet("likes", new HashSet<String>());
        // Stored set of proxy keys from the default preferences, kept on the activity.
        proxyKeys = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getStringSet("proxy", new HashSet<String>());

        queryBuilder = DataQueryBuilder.create();
        queryBuilder.setSortBy("created DESC");
        queryBuilder.setPageSize(100);


        fetchProxies(false);


        // Posted to run 7.3 seconds after the first query is sent, whether or not that query has
        // answered.
        new Handler().postDelayed(new RecordLoader(this), 7300);


    }


    /**
     * Returns the installed versionName, or an empty string if the package lookup fails.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return "";
    }


    /**
     * Each call adds another banner view to bannerContainer; the only call shown is in the delayed
     * ad runnable in onCreate. All four callback methods are empty.
     */
    public final void addBannerAd() {
        GarrevoBannerAd bannerAd = new GarrevoBannerAd(this);

        bannerAd.setCallback(new BannerCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        // Add the Ad view into the ad container.
        bannerContainer.addView(bannerAd);
    }

    /**
     * Inflates through localContext so the guide follows the chosen language; fonts are applied in
     * a posted runnable so they run once the shown dialog's views are attached.
     */
    public final void showGuideDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(localContext);
        View dialogPremium = inflater.inflate(R.layout.dialog_guide, null, false);
        builder.setView(dialogPremium);


        final LinearLayout guideLayout = (LinearLayout) dialogPremium.findViewById(R.id.llGuide);


        final Button btnCloseGuide = (Button) dialogPremium.findViewById(R.id.btnCloseGuide);


        AlertDialog dialog_ = builder.create();
        dialog_.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog_.show();

        btnCloseGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_.dismiss();

            }
        });


        guideLayout.post(new Runnable() {
            @Override
            public void run() {
                applyFonts(guideLayout);
            }
        });


    }

    /**
     * Lets the user pick English, Persian or Russian. db_language keeps the stored choice while
     * the option listeners overwrite the language field. Change compares the two and either just
     * dismisses, or saves the new language and restarts MainActivity with "first" false, so the
     * restart triggers no interstitial.
     */
    public final void showSettingsDialog() {

        String db_language;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View dialog = inflater.inflate(R.layout.dialog_setting, null, false);


        builder.setView(dialog);


        language = prefs.getString("lang", "en-US");

        db_language = language;

        final RelativeLayout langOptionEn = (RelativeLayout) dialog.findViewById(R.id.rlEn);
        final RelativeLayout langOptionRu = (RelativeLayout) dialog.findViewById(R.id.rlRu);
        final RelativeLayout langOptionFa = (RelativeLayout) dialog.findViewById(R.id.rlFa);

        final Button changeLanguage = (Button) dialog.findViewById(R.id.btnChange);
        final Button discardLanguage = (Button) dialog.findViewById(R.id.btnDiscard);


        final LinearLayout settingsLayout = (LinearLayout) dialog.findViewById(R.id.llSetting);


        // The dialog view comes from the application context's inflater, so these two labels are
        // set explicitly from localContext to match the chosen language.
        changeLanguage.setText(localContext.getResources().getString(R.string.change));
        discardLanguage.setText(localContext.getResources().getString(R.string.discard));


        AlertDialog dialog_ = builder.create();

        // Highlights the stored language; a stored value other than these three leaves every
        // option inactive.
        switch (language) {

            case "fa":
                langOptionFa.setActivated(true);
                break;
            case "ru":
                langOptionRu.setActivated(true);
                break;
            case "en-US":
                langOptionEn.setActivated(true);
                break;

        }


        langOptionEn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                language = "en-US";
                langOptionEn.setActivated(true);
                langOptionFa.setActivated(false);
                langOptionRu.setActivated(false);
            }
        });

        langOptionFa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                language = "fa";
                langOptionEn.setActivated(false);
                langOptionFa.setActivated(true);
                langOptionRu.setActivated(false);
            }
        });


        langOptionRu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                language = "ru";
                langOptionEn.setActivated(false);
                langOptionFa.setActivated(false);
                langOptionRu.setActivated(true);
            }
        });

        discardLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_.dismiss();

            }
        });


        changeLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Picking another language and then the original again counts as no change and
                // only closes the dialog.
                if (language.equals(db_language)) {
                    dialog_.dismiss();
                } else {
                    setLanguage(language);

                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    intent.putExtra("first", false);
                    startActivity(intent);

                    // Removes the old instance so only the restarted, re-localized activity stays
                    // on the back stack.
                    finish();
                }
            }
        });

        dialog_.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog_.show();


        settingsLayout.post(new Runnable() {
            @Override
            public void run() {
                applyFonts(settingsLayout);
            }
        });


    }

    /**
     * Shows the generic error text with the retry button and stops the loading animation. It is
     * used for faults while online and for failures while handling results. Exceptions are
     * swallowed.
     */
    public final void showErrorState() {
        try {
            mainText.setText(localContext.getResources().getString(R.string.sth_happen));
            tryAgainButton.setVisibility(View.VISIBLE);
            loadingAnimation.setVisibility(View.INVISIBLE);
            loadingAnimation.cancelAnimation();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a relative age: minutes under an hour, hours under a day, days under 1,728,000,000
     * ms (20 days), otherwise a "dd MMM" date. The long division truncates before Math.round, so
     * 90 minutes (5,400,000 ms / 3,600,000) gives "1 hours ago" and 3.5 days gives "3 day ago". A
     * future start gives a negative difference and negative minutes. A null start throws at
     * getTime, which the callers' per-row catch absorbs.
     */
    public String formatTime(Date start) {

        String result = "";
        long now = System.currentTimeMillis();

        long startDate = start.getTime();

        long difference = now - startDate;

        if (difference < DateUtils.DAY_IN_MILLIS) {

            if (difference < DateUtils.HOUR_IN_MILLIS) {
                result = Math.round((difference) / DateUtils.MINUTE_IN_MILLIS) + " minuts ago";

            } else {
                result = Math.round((difference) / DateUtils.HOUR_IN_MILLIS) + " hours ago";
            }


        } else if (difference < 1728000000) {
            result = Math.round((difference) / DateUtils.DAY_IN_MILLIS) + " day ago";
        } else {

            result = (dateFormat.format(new Date(startDate)) + "");
        }


        return result;
    }


    /**
     * Walks the view tree depth-first. ViewGroups are tested first, so only leaf TextViews,
     * Buttons and EditTexts included, get a typeface. The Persian face is chosen when the
     * lowercased text's first character occurs in the space-separated letter list, so a leading
     * space selects it too. Each call has its own try: empty text throws in substring and keeps
     * its current typeface, and its siblings are still processed.
     */
    public final void applyFonts(final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    applyFonts(vg.getChildAt(i));
                }
            } else if (v instanceof TextView) {

                String c = ((TextView) v).getText().toString().toLowerCase();


                final String persianAlphabetArray = "ا آ ب پ ت ث ج چ ح خ د ذ ر ز ژ س ش ص ض ط ظ ع غ ف ق ک گ ل م ن و ه ی";
                if (persianAlphabetArray.contains(c.substring(0, 1))) {
                    ((TextView) v).setTypeface(persianTypeface);
                } else {
                    ((TextView) v).setTypeface(latinTypeface);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard for the editor's window; a null editor is ignored and any exception
     * is swallowed.
     */
    public final void hideKeyboard(EditText editText) {

        try {
            if (editText != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs the shared queryBuilder against the "proxy" table asynchronously, so loadProxies must
     * have created queryBuilder. With nextPage true the query is first moved on by one page.
     * Results arrive in handleResponse or handleFault below.
     */
    public void fetchProxies(Boolean nextPage) {
        if (nextPage) {
            queryBuilder.prepareNextPage();
        }

        Backendless.Data.of("proxy").find(queryBuilder, new AsyncCallback<List<Map>>() {
            @Override
            public void handleFault(BackendlessFault backendlessFault) {

                // The fault message is sent as a "backendLessFault" custom event; a failure to log
                // is ignored so the UI update below still runs.
                String message = backendlessFault.getMessage();


                try {
                    Answers util = Answers.getInstance();
                    CustomEvent event = new CustomEvent("backendLessFault");
                    event.putCustomAttribute("message", message);
                    util.logCustom(event);
                } catch (Exception e) {
                }

                // Separates a lost connection from other faults so the matching message appears;
                // both paths leave the retry button visible.
                if (!isNetworkAvailable()) {
                    mainText.setText(localContext.getResources().getString(R.string.no_internet));
                    tryAgainButton.setVisibility(View.VISIBLE);
                    loadingAnimation.setVisibility(View.INVISIBLE);
                    loadingAnimation.cancelAnimation();
                } else {
                    
                    showErrorState();
                }

            }

            @Override
            public void handleResponse(List<Map> foundProxies) {

                try {
                    List<RecordSection> sections = new ArrayList<>();

                    // pageGroupSize chooses grouped or flat output. Example with pageGroupSize 3
                    // and 7 rows: headers go before rows 0, 3 and 6, giving 10 sections.
                    if (pageGroupSize != null) {

                        for (int i = 0; i < foundProxies.size(); i++) {

                            // Per-row try: a row with a missing or wrongly typed field is skipped
                            // without losing the others, and a header already added for that index
                            // stays.
                            try {
                                if (i % pageGroupSize == 0) {
                                    sections.add(new RecordSection(true));
                                }


                                Map doc = foundProxies.get(i);


                                // Each value is cast directly from the row map; a value of another
                                // type throws ClassCastException and the catch below skips the
                                // row.
                                String keshvar = (String) doc.get("keshvar");
                                String link = (String) doc.get("link");
                                String likes = (String) doc.get("likes");

                                String objectId = (String) doc.get("objectId");


                                Date created = (Date) foundProxies.get(i).get("created");

                                String createTime = formatTime(created);

                                RecordSection newRecord = new RecordSection(false, keshvar, link, likes, objectId, createTime);


                                // The pair is built from the record's name and address fields
                                // rather than from the raw row values.
                                proxyList.add(new StringPair(newRecord.name, newRecord.address));

                                sections.add(newRecord);

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }


                    } else {

                        // Flat path: the same per-row conversion and per-row catch, without header
                        // sections.
                        String keshvar, link, likes, objectId, createTime;

                        for (Map doc : foundProxies) {


                            try {
                                Date created = (Date) doc.get("created");
                                keshvar = (String) doc.get("keshvar");
                                link = (String) doc.get("link");
                                likes = (String) doc.get("likes");

                                objectId = (String) doc.get("objectId");

                                createTime = formatTime(created);

                              

                                RecordSection newRecord = new RecordSection(false, keshvar, link, likes, objectId, createTime);
                                sections.add(newRecord);

                                proxyList.add(new StringPair(newRecord.name, newRecord.address));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }


                    // Runs once per response, after every row has been appended to proxyList.
                    setupRecyclerView();


                } catch (Exception e) {
                    // Failures outside the per-row catches are logged as a "backendLessError"
                    // event and end in the generic error state.
                    String message = e.getMessage();


                    try {
                        Answers util = Answers.getInstance();
                        CustomEvent event = new CustomEvent("backendLessError");
                        event.putCustomAttribute("message", message);
                        util.logCustom(event);
                    } catch (Exception e1) {
                    }

                    showErrorState();


                    e.printStackTrace();
                }
            }


        });
    }

    /**
     * Called by ProxyAdapter through statusCallback; it ignores the message and re-reads the saved
     * language, refreshing localContext and the default locale.
     */
    @Override
    public void onStatus(String message) {
         
        applySavedLanguage();

    }

    /**
     * True only when the stored code is greater than the installed versionCode. For example,
     * stored "16" against installed 15 is true and the default "1" is false. The stored text must
     * parse as an int, since only NameNotFoundException is caught here.
     */
    public boolean isCodeNewer(String versionCode) {
        PackageInfo currentPackageInfo = null;
        int verCode = 0;
        try {
            verCode = Integer.parseInt(versionCode);


            currentPackageInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        int code = currentPackageInfo.versionCode;


        return code < verCode;
    }

    /**
     * Sets the process default locale and this activity's configuration to lang. It replaces
     * localContext with a configuration context for the new locale and stores lang under "lang" in
     * prefs.
     */
    public final void setLanguage(String lang) {

        localContext = this;

        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();

        config.setLocale(myLocale);
        localContext = createConfigurationContext(config);

        // Also updates the activity's own Resources, which views inflated afterwards use; onCreate
        // relies on this by inflating its layout after this call.
        res.updateConfiguration(config, dm);

        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        prefsEditor.putString("lang", lang);
        prefsEditor.apply();
    }

    public final void showToast(String message) {
        Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Press back twice to exit. The first press shows a hint toast, cancelled after one second,
     * and every press schedules a decrement two seconds later. Example: presses at 0 s and 1.5 s
     * give counts 1 then 2, so the activity finishes. Presses 3 s apart each find the count back
     * at 0 and only show the hint.
     */
    @Override
    public void onBackPressed() {


        final Toast toast = Toast.makeText(this, localContext.getResources().getString(R.string.press_again_exit), Toast.LENGTH_SHORT);

        if (backPressCount == 0) {
            toast.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, 1000);
        }
        backPressCount++;

        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(2000);
                    // The decrement runs on the UI thread, the same thread that increments the
                    // count, so the two never interleave.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            backPressCount--;
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();


        if (backPressCount > 1) {
            finish();
            super.onBackPressed();
        }

    }

    /**
     * Starts loading. Online, it shows the wait text, hides retry and calls loadProxies; offline,
     * it shows the no-internet text with retry. Any exception ends in the generic error message.
     */
    public final void initContent() {
        try {
            if (isNetworkAvailable()) {
                mainText.setText(localContext.getResources().getString(R.string.wait));
                tryAgainButton.setVisibility(View.GONE);
                loadingAnimation.setVisibility(View.VISIBLE);

                loadProxies();

            } else {
                mainText.setText(localContext.getResources().getString(R.string.no_internet));
                tryAgainButton.setVisibility(View.VISIBLE);
                loadingAnimation.setVisibility(View.INVISIBLE);
                loadingAnimation.cancelAnimation();
            }
        } catch (Exception e) {
             
            e.printStackTrace();

            mainText.setText(localContext.getResources().getString(R.string.sth_happen));
            tryAgainButton.setVisibility(View.VISIBLE);
            loadingAnimation.setVisibility(View.INVISIBLE);
            loadingAnimation.cancelAnimation();

        }
    }

    /**
     * The device counts as online only when an active network exists and reports itself both
     * available and connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
    }

    /**
     * Reloads prefs and applies the stored "lang", defaulting to "en-US"; onCreate calls it first,
     * and onStatus calls it again.
     */
    public final void applySavedLanguage() {

        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        setLanguage(prefs.getString("lang", "en-US"));
    }
}
