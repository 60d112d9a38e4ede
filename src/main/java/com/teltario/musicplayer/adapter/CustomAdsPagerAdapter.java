/*
 * Supplies the ad pager base class with page views inflated from a skin-specific layout, putting
 * each page's views into the holder the base class passes in.
 */
package com.teltario.musicplayer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.asusmusic.zenfone.player.minelin.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinedor.mobiledev.commonlibrary.selfads.AdsPagerAdapter;

public class CustomAdsPagerAdapter extends AdsPagerAdapter {

    public CustomAdsPagerAdapter(Context context){
        super(context);
    }

    @Override
    public View inflateAdItem(ViewHolder holder) {
        // Inflated without a parent; the title, cover, description and action button found in it
        // are stored in the given holder.
        View itemView = inflater.inflate(R.layout.skin_item_self_ad,null,false);
        holder.titleText = (TextView)itemView.findViewById(R.id.custom_ad_title);
        holder.iconView = (SimpleDraweeView)itemView.findViewById(R.id.custom_ad_cover);
        holder.descriptionText = (TextView) itemView.findViewById(R.id.custom_ad_desc);
        holder.actionButton = (Button)itemView.findViewById(R.id.custom_ad_act_button);
        return itemView;
    }

}
