package com.brinedor.mobiledev.commonlibrary.selfads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brinedor.mobiledev.commonlibrary.library.file.FileUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the self-ads JSON ({"ads": [SelfAd...], "fbads": FBAd}) from url into localCacheFile, then
 * reads that file and sends the handler Constants.WHAT_ADS_FROM_SERVER with the ads (a List of SelfAd)
 * as obj and the FBAd, if any, under "fbads" in the data. When the server can't be reached, an earlier
 * copy of the file is read.
 */
public class getSelfAdsRunnable implements Runnable {
    private final String url;
    private final Handler handler;
    private final String localCacheFile;

    public getSelfAdsRunnable(String url, Handler handler, String localCacheFile) {
        this.url = url;
        this.handler = handler;
        this.localCacheFile = localCacheFile;
    }

    @Override
    public void run() {
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            byte[] body = response.body().bytes();
            if (response.isSuccessful()) {
                FileUtils.writeFile(localCacheFile, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<SelfAd> ads = new ArrayList<>();
        Bundle data = new Bundle();
        try {
            JSONObject root = new JSONObject(FileUtils.readFile(localCacheFile));
            JSONArray list = root.optJSONArray(Constants.ADS);
            for (int i = 0; list != null && i < list.length(); i++) {
                ads.add(new SelfAd(list.getJSONObject(i)));
            }
            JSONObject fbAd = root.optJSONObject(Constants.FB_ADS);
            if (fbAd != null) {
                data.putParcelable(Constants.FB_ADS, new FBAd(fbAd));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Message message = handler.obtainMessage(Constants.WHAT_ADS_FROM_SERVER, ads);
        message.setData(data);
        handler.sendMessage(message);
    }
}
