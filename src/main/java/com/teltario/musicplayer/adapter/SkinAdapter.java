/*
 * Shows the selectable skins, each item a string that is either a .jpg file path or a decimal
 * drawable resource id. Every row shows that image plus a check icon, visible only on the item
 * equal to the skin saved in SkinPreferences and tinted by the saved theme. Tapping a row goes to
 * SkinClickListener, which saves that item as the current skin and redraws, so the check mark
 * moves.
 */
package com.teltario.musicplayer.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltario.musicplayer.util.SkinPreferences;
import com.asusmusic.zenfone.player.minelin.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SkinAdapter extends BaseAdapter {  
	Context context;
    private List<String> items;
    private LayoutInflater inflater;
    private ImageHolder viewHolder;  
    private SkinPreferences skinPreferences;

    public SkinAdapter(Context context, List<String> items) {
    	this.context = context;
    	this.items = items;
    	inflater = LayoutInflater.from(context);
    	skinPreferences = SkinPreferences.getInstance(context);
    }  
    
    @Override
    public int getItemViewType(int position) {
    	return 1;
    }
    
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {   
    	if (convertView == null) {   
    		viewHolder = new ImageHolder();    
    		convertView = inflater.inflate(R.layout.skin_item, null);
    		viewHolder.cover = (SimpleDraweeView) convertView.findViewById(R.id.fiv_bg);
    		viewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_bg);
    		viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_check);
    		convertView.setTag(viewHolder);  
    	} else {  
            viewHolder = (ImageHolder) convertView.getTag();  
        }  
    	
    	Uri uri;
    	String path = items.get(position);
    	
    	// items are either .jpg file paths or drawable resource ids
    	if (path.endsWith(".jpg")) {
    		uri = Uri.parse("file://" + path);
    	} else {
    		uri = Uri.parse("res:///" + Integer.parseInt(path));
    	}
    	viewHolder.cover.setImageURI(uri);
    	
    	String originSkin = skinPreferences.getCurSkinType();
    	String originTheme = skinPreferences.getCurThemeType();
    	// The tint is set only when a skin is saved; themes other than the three listed leave the
    	// icon's previous image.
    	if (!TextUtils.isEmpty(originSkin)) {
    		if (originTheme.equals("themeDefault")) {
    			viewHolder.icon.setImageResource(R.drawable.icon_choose_skin);
    		} else if (originTheme.equals("themeBlue")) {
    			viewHolder.icon.setImageResource(R.drawable.icon_choose_skin_blue);
    		} else if (originTheme.equals("themeGreen")) {
    			viewHolder.icon.setImageResource(R.drawable.icon_choose_skin_green);
    		}
    	}
    	
    	// This compares the saved skin to the item, so getCurSkinType must return a non-null value
    	// here.
    	if (originSkin.equals(path)) {
    		viewHolder.icon.setVisibility(View.VISIBLE);
    	} else {
    		viewHolder.icon.setVisibility(View.GONE);
    	}
    	
    	// Each bind makes a listener that captures this row's item string.
    	viewHolder.container.setOnClickListener(new SkinClickListener(this, path));

        return convertView;  
    }  

    @Override  
    public int getCount() {  
        // A null list gives zero rows.
        return items != null ? items.size() : 0;  
    }  

    @Override  
    public Object getItem(int position) {  
        return items.get(position);  
    }  
 
    @Override  
    public long getItemId(int position) {  
        return position;  
    }  
           
    public void setItems(List<String> items) {
    	this.items = items;
    	notifyDataSetChanged();
    }

}
