/*
 * Supplies the ad pager with pages built from two lists, native ads first and self ads after them.
 * getView picks a view type by position and reuses a recycled view only when its tag holds the
 * matching holder; it fills only self-ad pages, from selfAds. getCount, getRealPosition and
 * getItemDuration all index into the combined list: a position is checked against
 * nativeAds.size(), and the remainder is an offset into selfAds. When looping, the count is
 * Integer.MAX_VALUE and positions wrap around the ad count.
 */
package com.teltario.musicplayer.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltario.musicplayer.util.PreferenceUtils;
import com.asusmusic.zenfone.player.minelin.R;
import com.facebook.ads.NativeAd;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinedor.mobiledev.commonlibrary.selfads.AdsPagerAdapter;
import com.brinedor.mobiledev.commonlibrary.selfads.SelfAd;

import java.util.LinkedList;
import java.util.List;

/**
 * Ad pager mixing two kinds of page: native ads come first (view type 0), then self ads (view type
 * 1).
 */
public class FbSelfAdsPagerAdapter extends AdsPagerAdapter {
	public final String logTag = getClass().getSimpleName()+"---";
	private Context context;
	/**
	 * Set on every self-ad page and its action button; if it is null, self-ad pages get no click
	 * listener.
	 */
	private View.OnClickListener clickListener;
	private final LayoutInflater inflater;
	/**
	 * When true, the pager reports Integer.MAX_VALUE pages and wraps positions by the ad count;
	 * the constructor starts it as false.
	 */
	private boolean isLooping;
	/**
	 * setSelfAds replaces its contents but not the reference; getView and getItemDuration read it
	 * after subtracting the native-ad count.
	 */
	private List<SelfAd> selfAds;
	/** Native ads, shown before the self ads; none is served, so it stays empty. */
	private final List<NativeAd> nativeAds = new LinkedList<NativeAd>();

	public FbSelfAdsPagerAdapter(Context context, View.OnClickListener clickListener){
		super(context);
		this.context = context;
		this.clickListener = clickListener;
		inflater = LayoutInflater.from(context);
		isLooping = false;
		selfAds = new LinkedList<SelfAd>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		int type = getItemViewType(position);
		NativeAdHolder nativeHolder = null;
		SelfAdHolder selfHolder = null;
		// view type 0: native ad, 1: self ad
		if (itemView == null){
			switch (type){
				case 0:{
					nativeHolder = new NativeAdHolder();
					itemView = createNativeAdView(nativeHolder);
					break;
				}
				case 1:{
					selfHolder = new SelfAdHolder();
					itemView = createSelfAdView(selfHolder);
					break;
				}
			}
		}else {
			// A recycled view whose tag holds the other holder type is dropped and a new one
			// inflated, so native and self-ad layouts are never mixed.
			switch (type){
				case 0:{
					Object tagObj = itemView.getTag();
					if (tagObj instanceof NativeAdHolder){
						nativeHolder = (NativeAdHolder) tagObj;
					}else {
						nativeHolder = new NativeAdHolder();
						itemView = createNativeAdView(nativeHolder);
					}
					break;
				}
				case 1:{
					Object tagObj = itemView.getTag();
					if (tagObj instanceof SelfAdHolder){
						selfHolder = (SelfAdHolder) tagObj;
					}else {
						selfHolder = new SelfAdHolder();
						itemView = createSelfAdView(selfHolder);
					}
					break;
				}
			}
		}

		switch (type){
			case 1:{
				// Self ads follow the native ads, so subtract nativeAds.size(). Example: with 2 native ads,
				// real position 3 maps to self ad 1.
				int pos = getRealPosition(position)- nativeAds.size();
				final SelfAd selfAd = selfAds.get(pos);
				selfHolder.title.setText(selfAd.getTitle());
				selfHolder.description.setText(selfAd.getDescribe());
				// The ad object is stored on the button's tag, because the shared clickListener
				// receives only the clicked view.
				selfHolder.actionButton.setText(selfAd.getAtc());
				selfHolder.actionButton.setTag(selfAd);
				String imgUrl = selfAd.getIcon();
				if (!TextUtils.isEmpty(imgUrl)) selfHolder.cover.setImageURI(Uri.parse(imgUrl));
				break;
			}
		}
		return itemView;
	}

	/**
	 * Inflates a self-ad page, fills the holder and stores it as the tag that getView checks on
	 * reuse; the page and its button share clickListener.
	 */
	private View createSelfAdView(SelfAdHolder selfHolder) {
		View itemView = inflater.inflate(R.layout.item_self_ad,null,false);
		selfHolder.title = (TextView) itemView.findViewById(R.id.self_ad_title);
		selfHolder.cover = (SimpleDraweeView)itemView.findViewById(R.id.self_ad_cover);
		selfHolder.description = (TextView)itemView.findViewById(R.id.self_ad_desc);
		selfHolder.actionButton = (Button) itemView.findViewById(R.id.self_ad_act_button);
		if (clickListener!=null){
			selfHolder.actionButton.setOnClickListener(clickListener);
			itemView.setOnClickListener(clickListener);
		}
		itemView.setTag(selfHolder);
		return itemView;
	}

	/**
	 * Inflates a native-ad page and stores its holder as the tag; no click listener is attached
	 * here.
	 */
	private View createNativeAdView(NativeAdHolder nativeHolder) {
		View itemView = inflater.inflate(R.layout.main_native_ad,null,false);
		nativeHolder.title = (TextView) itemView.findViewById(R.id.native_ad_title);
		nativeHolder.description = (TextView)itemView.findViewById(R.id.native_ad_description);
		nativeHolder.cover = (SimpleDraweeView)itemView.findViewById(R.id.native_ad_img);
		nativeHolder.actionButton = (Button) itemView.findViewById(R.id.native_ad_act_button);
		nativeHolder.choiceView = (LinearLayout)itemView.findViewById(R.id.native_ad_choice);
		itemView.setTag(nativeHolder);
		return itemView;
	}

	@Override
	public int getCount() {
		// Without looping this is the sum of native and self ads; for example, 0 native and 3 self
		// ads give 3.
		return isLooping?Integer.MAX_VALUE:getAdCount();
	}

	@Override
	public int getItemViewType(int position) {
		// Positions below the native-ad count are type 0; all others, including every position
		// when there are no native ads, are type 1.
		if (nativeAds!=null && nativeAds.size()>0 && position < nativeAds.size()) {
			return 0;
		}
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover both values getItemViewType returns, since recycled views are grouped by
		// type.
		return 2;
	}

	private int getRealPosition(int position) {
		// Maps a looping position back into the ad list; for example, 5 ads at position 12 give 12
		// % 5 = 2. With no ads, looping makes the modulo throw ArithmeticException.
		return isLooping?position%getAdCount():position;
	}

	private int getAdCount() {
		int adCount = 0;
		// Either list may be null; each one adds its size, or nothing.
		if (nativeAds != null) adCount += nativeAds.size();
		if (selfAds != null) adCount += selfAds.size();
		return adCount;
	}

	public void setSelfAds(List<SelfAd> ads){
		// The ads are copied into the adapter's own list, so later changes to the caller's list do
		// not reach the pager; a null argument makes addAll throw.
		if (selfAds == null)selfAds = new LinkedList<SelfAd>();
		selfAds.clear();
		selfAds.addAll(ads);
		notifyDataSetChanged();
	}

	@Override
	public long getItemDuration(int position) {
		// Whichever duration is chosen is multiplied by 1000 on return; for example, a self ad
		// with duration 5 yields 5000.
		int duration = PreferenceUtils.getInstance(context).prefs.getInt("KEY_FB_DURATION_INT",1500);
		if (nativeAds!=null){
			if(position >= nativeAds.size()){
				// Self ads carry their own duration; native ads and out-of-range positions keep the
				// preference value.
				int adPosition = position - nativeAds.size();
				// For example, with no native ads, position 2 reads the duration of self ad 2.
				if (adPosition < selfAds.size()) duration = selfAds.get(adPosition).getDuration();
			}
		}
		return duration*1000;
	}
}
