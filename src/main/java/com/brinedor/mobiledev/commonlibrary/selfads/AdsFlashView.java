/*
 * Shows a swipeable, auto-scrolling pager of self-promotion ads and turns taps into Play Store or
 * browser launches. Each constructor inflates the layout and fixes the cache path under the
 * "selfads" storage directory. initAdapter must then be called to start a background thread and
 * attach the adapter, click handler and touch handler. Messages to mHandler carry work back to the
 * thread that created the view: WHAT_ADS_FROM_SERVER replaces the adapter's list and starts
 * scrolling, and WHAT_ADS_GET opens a resolved link. Taps on the action button and on the page
 * both go through gotoLinkUrl, which reports clicks to the SelfadsListener.
 */
package com.brinedor.mobiledev.commonlibrary.selfads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.brinedor.mobiledev.commonlibrary.library.LayoutIds;
import com.brinedor.mobiledev.commonlibrary.library.ViewIds;
import com.brinedor.mobiledev.commonlibrary.library.file.FileUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AdsFlashView<T extends AdsPagerAdapter> extends RelativeLayout {
    public final String TAG = getClass().getSimpleName();
    T adapter;
    AutoScrollViewPager viewPager;
    SelfadsListener selfadsListener;
    /**
     * Full path of the JSON cache, set in init; the server-list message is only applied while this
     * file exists.
     */
    String localCacheFile;
    Context mContext;
    /**
     * Time of the last accepted non-market click, used for the 3 second debounce in gotoLinkUrl.
     */
    private long lastClickTime;
    private View.OnClickListener listener;
    /**
     * The no-argument Handler binds to the Looper of the thread building the view, so worker
     * threads can post results here and have them run on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // An empty or null list is ignored without any callback; only a missing cache file
                // reports an error.
                case Constants.WHAT_ADS_FROM_SERVER:
                    if (FileUtils.fileExists(localCacheFile)) {
                        List<SelfAd> adList = (List<SelfAd>) msg.obj;
                        if (adList != null && adList.size() > 0) {
                            updateList(adList);
                            if (selfadsListener != null) {
                                selfadsListener.onSelfadsLoaded();
                            }
                        }
                    } else if (selfadsListener != null) {
                        selfadsListener.onSelfadsError("local cache is not exsit selfads.json");
                    }

                    break;
                // The Bundle's "url" holds the redirect target found by gotoLinkUrl. An empty or
                // missing value falls to the else branch, which opens the ad's own URL instead.
                case Constants.WHAT_ADS_GET:
                    SelfAd selfAd = (SelfAd) msg.obj;
                    Bundle data = msg.getData();
                    if (data != null) {
                        String url = data.getString("url");
                        if (!TextUtils.isEmpty(url) && url.startsWith("market://")) {
                            if (Util.isInstallGooglePlay(mContext)) {
                                Util.startGooglePlayByUrl(mContext, url);
                                selfadsListener.onSelfadsClicked(selfAd);
                            } else {
                                // Without the Play Store app, the ad's package name is turned into
                                // a web store page link.
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + selfAd.getPkgname());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                getContext().startActivity(intent);
                                selfadsListener.onSelfadsClicked(selfAd);
                            }
                        } else {
                            Uri uri = Uri.parse(selfAd.getUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            getContext().startActivity(intent);
                            selfadsListener.onSelfadsClicked(selfAd);
                        }
                    }

                    break;
            }
        }
    };

    public AdsFlashView(Context context) {
        super(context);
        init(null, 0);
    }

    public AdsFlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public AdsFlashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Runs from every constructor, so the pager and cache path are ready before initAdapter is
     * called.
     */
    private void init(AttributeSet attrs, int defStyle) {
        mContext = getContext();
        LayoutInflater.from(mContext).inflate(LayoutIds.layout_flash_view, this, true);
        String storageDir = FileUtils.getStorageDir(mContext, "selfads");
        localCacheFile = storageDir + "/player_selfads.json";
        viewPager = (AutoScrollViewPager) findViewById(ViewIds.viewPager);
    }

    /**
     * Each call starts another background thread, which gets the ad URL, the handler and the cache
     * path.
     */
    public void initAdapter(String interactiveAdUrl, T adapter /*自定义适配器  可以为null */) {
        getSelfAdsRunnable runnable = new getSelfAdsRunnable(interactiveAdUrl, mHandler, localCacheFile);
        new Thread(runnable).start();

        listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == ViewIds.ad_act_button) {
                    SelfAd selfAd = (SelfAd) v.getTag();
                    gotoLinkUrl(selfAd);
                }
            }
        };
        // A null adapter is replaced by a plain AdsPagerAdapter, and the unchecked cast to T is
        // accepted.
        if (adapter == null) {
            adapter = (T) new AdsPagerAdapter(mContext, listener);
        }
        this.adapter = adapter;
        // The listener is set on custom adapters too, so every action button routes through
        // gotoLinkUrl.
        this.adapter.setClickListener(listener);

        //重写onTouch，监听用户点击事件
        viewPager.setOnTouchListener(new OnTouchListener() {
            float oldX = 0f;
            float newX = 0f;
            float sens = 5; // max horizontal movement still treated as a tap

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        oldX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        newX = event.getX();
                        // A tap is a small horizontal movement: down at x=100 and up at x=103
                        // gives 3 < 5 and opens the ad, while up at x=110 counts as a swipe.
                        if (Math.abs(oldX - newX) < sens) {
                            // 获取当前位置的对象
                            int currentItem = viewPager.getCurrentItem();
                            List<SelfAd> adList = AdsFlashView.this.adapter.getAdList();
                            // Guards against the current page index being past the list, which
                            // leaves selfAd null and skips the launch.
                            SelfAd selfAd = currentItem < adList.size() ? adList.get(currentItem) : null;
                            if (selfAd != null)
                                gotoLinkUrl(selfAd);
                            // Returning true consumes the tap so the pager does not also handle
                            // it.
                            return true;
                        }
                        oldX = 0;
                        newX = 0;
                        break;
                    default:
                        // Events other than down and up are not consumed, so the pager still gets
                        // moves for swiping.
                        return false;
                }
                return false;
            }
        });

        viewPager.setAdapter(adapter);
    }

    public void setSelfadsListener(SelfadsListener selfadsListener) {
        this.selfadsListener = selfadsListener;
    }

    /**
     * Requires initAdapter to have set the adapter. The list is replaced in place because the
     * adapter hands out its own list, and the scroll interval comes from the first ad's duration.
     */
    public void updateList(List<SelfAd> list) {
        viewPager.setBorderAnimation(false);
        adapter.getAdList().clear();
        adapter.getAdList().addAll(list);
        adapter.notifyDataSetChanged();

        viewPager.setInterval(adapter.getItemDuration(0));
        viewPager.startAutoScroll();
    }

    /**
     * Does nothing when no listener is set. Market links open directly; other URLs are resolved on
     * a background thread; an empty URL falls back to the package name.
     */
    final void gotoLinkUrl(final SelfAd selfAd) {
        if (selfadsListener != null) {
            final String url = selfAd.getUrl();
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("market://")/*googleplay*/) {
                    if (Util.isInstallGooglePlay(mContext)) {
                        Util.startGooglePlayByUrl(mContext, url);
                        selfadsListener.onSelfadsClicked(selfAd);
                    }
                } else {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Debounces only non-market links: a click at 10,000 ms followed by one at
                    // 11,500 ms is dropped, but one at 13,000 ms goes through.
                    if (currentTimeMillis - lastClickTime < 3000) {
                        return;
                    }
                    lastClickTime = currentTimeMillis;
                    // The network call runs off the UI thread, and its result returns to mHandler
                    // as WHAT_ADS_GET.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final OkHttpClient client = new OkHttpClient();
                            final Request request = new Request.Builder()
                                    .url(url)
                                    .build();

                            try {
                                // redirect target from the Location header
                                String location = client.newCall(request).execute().header("Location");

                                Message message = mHandler.obtainMessage(Constants.WHAT_ADS_GET, selfAd);
                                Bundle bundle = new Bundle();
                                bundle.putString("url", location);
                                message.setData(bundle);
                                mHandler.sendMessage(message);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                }
            } else {
                // An ad without a URL needs both a package name and the Play Store app installed,
                // or the tap does nothing.
                if (!TextUtils.isEmpty(selfAd.getPkgname()) && Util.isInstallGooglePlay(mContext)) {
                    Util.startGooglePlay(selfAd.getPkgname(), getContext());
                    selfadsListener.onSelfadsClicked(selfAd);
                }
            }
        }
    }


}
