/*
 * Builds pager pages for the self-ad list: each page shows the ad's title, description, icon and
 * action button. Views are recycled through RecyclingPagerAdapter and reuse a ViewHolder stored as
 * the view's tag. Each action button carries its ad as a tag so the shared click listener can tell
 * which ad was pressed. AdsFlashView fills the list in place through getAdList and reads durations
 * with getItemDuration.
 */
package com.brinedor.mobiledev.commonlibrary.selfads;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brinedor.mobiledev.commonlibrary.library.LayoutIds;
import com.brinedor.mobiledev.commonlibrary.library.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class AdsPagerAdapter extends RecyclingPagerAdapter {
    public final String TAG = getClass().getSimpleName() + "---";
    public LayoutInflater inflater;

    private Context context;
    private List<SelfAd> adList;
    private boolean isInfiniteLoop;
    /**
     * Set during init from the then-empty list.
     */
    private int size;
    private View.OnClickListener clickListener;

    public AdsPagerAdapter(Context context) {
        init(context, null);
    }

    public AdsPagerAdapter(Context context, View.OnClickListener clickListener) {
        init(context, clickListener);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The list starts empty and is later filled in place by its owner.
     */
    private void init(Context context, View.OnClickListener clickListener) {
        this.context = context;
        adList = new ArrayList<>();
        if (adList != null) {
            this.size = adList.size();
        }
        this.size = getSize(adList);
        isInfiniteLoop = false;
        inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    /**
     * Get the size of the ad list, 0 if null
     */
    private int getSize(List<SelfAd> adList) {
        return adList != null ? adList.size() : 0;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : getSize(adList);
    }

    /**
     * get real position in the ad list
     */
    private int getPosition(int position) {
        // With 3 ads, pager position 7 maps to 7 % 3 = 1; looping needs a non-empty list or the
        // modulo divides by zero.
        return isInfiniteLoop ? position % getSize(adList) : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflateAdItem(holder);

            if (clickListener != null) {
                // The listener is attached only when a view is first created; recycled views keep
                // the one they already have.
                holder.actionButton.setOnClickListener(clickListener);
            }

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SelfAd ad = adList.get(getPosition(position));
        holder.titleText.setText(ad.getTitle());
        holder.descriptionText.setText(ad.getDescribe());
        holder.actionButton.setText(ad.getAtc());
        // The ad goes on the button's tag so AdsFlashView's click listener can read it back.
        holder.actionButton.setTag(ad);

        String icon = ad.getIcon();
        if (!TextUtils.isEmpty(icon)) {
            holder.iconView.setImageURI(Uri.parse(icon));
        }

        return view;
    }

    public View inflateAdItem(ViewHolder holder) {
        // Inflated without a parent; the pager base class attaches the view to the container.
        View view = inflater.inflate(LayoutIds.item_ad_view, null, false);

        holder.titleText = (TextView) view.findViewById(ViewIds.ad_title);
        holder.iconView = (SimpleDraweeView) view.findViewById(ViewIds.ad_cover);
        holder.descriptionText = (TextView) view.findViewById(ViewIds.ad_desc);
        holder.actionButton = (Button) view.findViewById(ViewIds.ad_act_button);
        return view;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public AdsPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    /**
     * Returns milliseconds: a position equal to the list size wraps to 0, and a duration of 5
     * gives 5000. The list must not be empty.
     */
    public long getItemDuration(int position) {
        int seconds = 20;
        if (adList != null) {
            position = position == adList.size() ? 0 : position;
            SelfAd ad = adList.get(position);
            seconds = ad.getDuration();
        }
        return seconds * 1000;
    }

    /**
     * Returns the live list, not a copy; changes need notifyDataSetChanged afterwards.
     */
    public List<SelfAd> getAdList() {
        return adList;
    }

    public static class ViewHolder {
        public TextView titleText;
        public SimpleDraweeView iconView;
        public TextView descriptionText;
        public Button actionButton;
    }


}
