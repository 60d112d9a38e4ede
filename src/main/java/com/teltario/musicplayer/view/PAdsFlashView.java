/*
 * Shows self-promoted ads in an auto-scrolling pager and opens the app store or a browser when an
 * ad's action button is clicked. initAdapter must run first, and only with a network: loadAds
 * creates the adapter, the click listener and a default SelfadsListener, then may start a
 * background fetch that reports to mHandler. gotoLinkUrl handles clicks and may resolve a redirect
 * on a worker thread. It sends the result back as message 101, and mHandler acts on it on its
 * looper thread. Ad duration and count received with a list are saved in preferences and read back
 * on the next load.
 */
package com.teltario.musicplayer.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.teltario.musicplayer.adapter.FbSelfAdsPagerAdapter;
import com.teltario.musicplayer.adapter.SelfAdHolder;
import com.teltario.musicplayer.util.NetworkUtil;
import com.teltario.musicplayer.util.PreferenceUtils;
import com.asusmusic.zenfone.player.minelin.R;
import com.brinedor.mobiledev.commonlibrary.library.file.FileUtils;
import com.brinedor.mobiledev.commonlibrary.selfads.AutoScrollViewPager;
import com.brinedor.mobiledev.commonlibrary.selfads.FBAd;
import com.brinedor.mobiledev.commonlibrary.selfads.SelfAd;
import com.brinedor.mobiledev.commonlibrary.selfads.SelfadsListener;
import com.brinedor.mobiledev.commonlibrary.selfads.Util;
import com.brinedor.mobiledev.commonlibrary.selfads.getSelfAdsRunnable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class PAdsFlashView extends RelativeLayout {
    /**
     * Preference keys for the ad count and the per-ad duration in seconds, written by the handler
     * and read in loadAds and loadFBNativeAd.
     */
    private final String KEY_FB_NUM_INT = "KEY_FB_NUM_INT";
    private final String KEY_FB_DURATION_INT = "KEY_FB_DURATION_INT";

    private FbSelfAdsPagerAdapter adsAdapter;

    Context mContext;

    public final String TAG = getClass().getSimpleName() + "---";

    AutoScrollViewPager adContainer;

    /**
     * Path of the cached ad JSON. init sets a path under the storage dir, and loadAds replaces it
     * with one under the cache dir before the fetch starts; mHandler checks the file at that path.
     */
    String localCacheFile;

    SelfadsListener selfadsListener;


    private long lastClickTime;
    private View.OnClickListener listener;

    /**
     * Static accessor to the adapter. It returns null until loadAds has run with a network.
     */
    static FbSelfAdsPagerAdapter adapterOf(PAdsFlashView view) {
        return view.adsAdapter;
    }

    public PAdsFlashView(Context context) {
        super(context);
        init(null, 0);
    }

    public PAdsFlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PAdsFlashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        mContext = getContext();
        LayoutInflater.from(mContext).inflate(R.layout.ads_layout, this, true);

        // Default cache path, used when loadAds does not replace it.
        localCacheFile = FileUtils.getStorageDir(mContext, "selfads") + "/" + "locker_selfads" + ".json";

        adContainer = (AutoScrollViewPager) findViewById(R.id.ad_container);
        adContainer.setSlideBorderMode(2);

    }


    public void initAdapter(String selfadsUrl) {
        loadAds(selfadsUrl);

    }


    /**
     * Without a network nothing is set up, so adsAdapter stays null and updateList or any later
     * use of it would fail.
     */
    private void loadAds(final String selfadsUrl) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(mContext);
        if (networkAvailable) {


            // Local listener passed to the adapter; it shadows the unused listener field.
            View.OnClickListener listener = new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The action button's tag holds the SelfAd itself.
                    if (view.getId() == R.id.self_ad_act_button) {
                        Log.d(TAG, "onClick ");
                        SelfAd model = (SelfAd) view.getTag();
                        gotoLinkUrl(model);
                    }

                    // Any other view tagged with a SelfAdHolder forwards the click to that
                    // holder's action button.
                    final Object tag = view.getTag();
                    if (tag instanceof SelfAdHolder) {
                        ((SelfAdHolder) tag).actionButton.performClick();
                    }
                }
            };

            // Overwrites any listener set earlier through setSelfadsListener, so a custom listener
            // must be set after initAdapter.
            selfadsListener = new SelfadsListener() {

                @Override
                public void onSelfadsLoaded() {
                    // The container becomes visible only once a non-empty list has been loaded.
                    adContainer.setVisibility(View.VISIBLE);

                }

                @Override
                public void onSelfadsError(String errorMessage) {
                }

                @Override
                public void onSelfadsClicked(SelfAd fbAd) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("adTitle", fbAd.getTitle());
                }
            };


            adsAdapter = new FbSelfAdsPagerAdapter(mContext, listener);
            adContainer.setAdapter(adsAdapter);

            // Stored in seconds; the default 1500 becomes an interval of 1,500,000 ms, while a
            // stored 5 gives 5000 ms.
            int duration = PreferenceUtils.getInstance(mContext).prefs.getInt(KEY_FB_DURATION_INT, 1500);

            adContainer.setInterval(duration * 1000);
            adContainer.startAutoScroll();
            boolean installGooglePlay = Util.isInstallGooglePlay(mContext);
            if (installGooglePlay) {
                String fileDirPath = mContext.getCacheDir() + "/selfads";
                localCacheFile = fileDirPath + "/" + "player_selfads" + ".json";
                // mHandler and the cache path are handed to the runnable on a new thread; the
                // fetch runs only when the store app is installed.
                new Thread(new getSelfAdsRunnable(selfadsUrl, mHandler, localCacheFile)).start();
            }


            boolean facebookInstalled = Util.isInstallFacebook(mContext);


            if (facebookInstalled) {
                loadFBNativeAd();

            }
        }
    }

    private void loadFBNativeAd() {

        String fbPlacement = getResources().getString(R.string.ad_main_native);
        // Replaces the static banner count with the saved value; when none is saved it keeps its
        // current value.
        AD_BANNER_NUM = PreferenceUtils.getInstance(mContext).prefs.getInt(KEY_FB_NUM_INT, AD_BANNER_NUM);
    }

    /**
     * Takes effect only if called after initAdapter, since loadAds replaces the listener.
     */
    public void setSelfadsListener(SelfadsListener selfadsListener) {
        this.selfadsListener = selfadsListener;
    }


    /**
     * Turns border animation off, replaces the adapter's ads and restarts scrolling. adsAdapter
     * must already exist.
     */
    public void updateList(List<SelfAd> selfAds) {
        adContainer.setBorderAnimation(false);
        adsAdapter.setSelfAds(selfAds);

        adContainer.startAutoScroll();
    }

    /**
     * Shared by all instances; it starts at 1 and is updated from preferences in loadFBNativeAd.
     */
    public static int AD_BANNER_NUM = 1;


    final void gotoLinkUrl(final SelfAd model) {
        if (selfadsListener != null) {
            String url = model.getUrl();

            if (TextUtils.isEmpty(url)) {
                String pkgName = model.getPkgname();
                if (!TextUtils.isEmpty(pkgName) && Util.isInstallGooglePlay(mContext)) {
                    Util.startGooglePlay(model.getPkgname(), getContext());
                    selfadsListener.onSelfadsClicked(model);
                }
                // An empty url always ends here, even when nothing was opened.
                return;
            } else if (url.startsWith("market://")) {
                if (Util.isInstallGooglePlay(mContext)) {
                    Util.startGooglePlayByUrl(mContext, url);
                    selfadsListener.onSelfadsClicked(model);
                }
            } else {
                // ignore repeated clicks within three seconds
                long now = System.currentTimeMillis();
                // With lastClickTime 10000, a click at 12000 (2000 ms later) is dropped, while one
                // at 13500 goes through and becomes the new lastClickTime.
                if (now - lastClickTime < 3000) {
                    return;
                }
                lastClickTime = now;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpClient client = new OkHttpClient();
                        Request request = new Request.Builder().url(url).build();
                        try {
                            // The network call runs off the calling thread. Only the Location
                            // header of the response is kept, which may be null; the result goes
                            // to mHandler as message 101 with the SelfAd as obj.
                            String redirectUrl = client.newCall(request).execute().header("Location");
                            Message msg = mHandler.obtainMessage(101, model);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", redirectUrl);
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        } catch (IOException e) {
                            // A failed request only logs the error, so no message is sent and the
                            // click opens nothing.
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the view, and its handleMessage runs there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Expects obj to be a List<SelfAd> and optional "fbads" data. The list is used
                // only if the cache file at localCacheFile exists.
                case 100:

                    if (FileUtils.fileExists(localCacheFile)) {
                        @SuppressWarnings("unchecked")
                        List<SelfAd> adArrayList = (List<SelfAd>) msg.obj;
                        Bundle data = msg.getData();
                        if (data != null) {
                            FBAd fbAd = data.getParcelable("fbads");
                            // The duration is in seconds, so the pager gets it times 1000;
                            // duration and count are saved for the next loadAds.
                            if (fbAd != null) {
                                adContainer.setInterval(fbAd.getDuration() * 1000);
                                PreferenceUtils.getInstance(mContext).put(KEY_FB_NUM_INT, fbAd.getNumber());
                                PreferenceUtils.getInstance(mContext).put(KEY_FB_DURATION_INT, fbAd.getDuration());
                            }
                        }
                        // An empty or null list leaves the pager unchanged and fires no loaded
                        // callback.
                        if (adArrayList != null && adArrayList.size() > 0) {
                            updateList(adArrayList);
                            if (selfadsListener != null) {
                                selfadsListener.onSelfadsLoaded();
                            }
                        }

                    } else {
                        selfadsListener.onSelfadsError("local cache is not exsit selfads.json");
                    }
                    break;
                // Result of the redirect lookup in gotoLinkUrl.
                case 101:
                    SelfAd model = (SelfAd) msg.obj;
                    Bundle data = msg.getData();
                    if (data != null) {
                        String redirectUrl = data.getString("url");
                        if (!TextUtils.isEmpty(redirectUrl) && redirectUrl.startsWith("market://")) {
                            if (Util.isInstallGooglePlay(mContext)) {
                                Util.startGooglePlayByUrl(mContext, redirectUrl);
                                selfadsListener.onSelfadsClicked(model);
                            } else {
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + model.getPkgname());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // NEW_TASK is needed because mContext may not be an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                                selfadsListener.onSelfadsClicked(model);
                            }
                        } else {
                            Uri uri = null;
                            uri = Uri.parse(model.getUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                            selfadsListener.onSelfadsClicked(model);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
