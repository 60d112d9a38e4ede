package com.brinedor.mobiledev.commonlibrary.selfads;

import org.json.JSONObject;

/**
 * One entry of the self-ads list: what the pager shows (title, describe, atc as the button text, icon
 * URL), where a tap leads (url, or the store page of pkgname), and how many seconds it stays (duration).
 */
public class SelfAd {
    private final String title;
    private final String describe;
    private final String atc;
    private final String icon;
    private final String url;
    private final String pkgname;
    private final int duration;

    public SelfAd(JSONObject json) {
        title = json.optString("title");
        describe = json.optString("describe");
        atc = json.optString("atc");
        icon = json.optString("icon");
        url = json.optString("url");
        pkgname = json.optString("pkgname");
        duration = json.optInt("duration", 20);
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getAtc() {
        return atc;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getPkgname() {
        return pkgname;
    }

    public int getDuration() {
        return duration;
    }
}
