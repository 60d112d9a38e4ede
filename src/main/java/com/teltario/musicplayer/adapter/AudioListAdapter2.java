/*
 * Binds a list of AudioInfo records to list rows, either in the singer layout or the album layout
 * depending on listType. getView inflates a row only when no recycled view is passed in, caches
 * its child views in an AudioViewHolder stored as the view's tag, and sets the cover placeholder
 * from the current theme at that moment. Every call then loads the cover art and fills the two
 * text lines for that position. setTheme and setAudios replace state and call notifyDataSetChanged
 * so the list rebinds its rows.
 */
package com.teltario.musicplayer.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltario.musicplayer.AsusMusicPlayerApplication;
import com.teltario.musicplayer.util.AudioUtils;
import com.asusmusic.zenfone.player.minelin.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.almerix.greendao.AudioInfo;
import com.almerix.greendao.DaoSession;

import java.util.List;

public class AudioListAdapter2 extends BaseAdapter {  
	private Context context;
    private List<AudioInfo> audios;
    private LayoutInflater inflater;
    /**
     * Holds only the holder of the row bound most recently; getView reassigns it on every call, so
     * it carries no per-row state between calls.
     */
    private AudioViewHolder viewHolder;  
    /**
     * Must be 101 or 201, because getView inflates no layout for any other value and convertView
     * would stay null.
     */
    private int listType;
    /**
     * Read only when a new row view is inflated; recycled rows keep the placeholder chosen when
     * they were created.
     */
    private String theme = "themeDefault";
    private DaoSession daoSession;

    public AudioListAdapter2(Context context, List audios, int listType) {  
    	this.context = context;
    	this.audios = audios;
    	this.listType = listType;
    	inflater = LayoutInflater.from(context);  
    	daoSession = AsusMusicPlayerApplication.getDaoSession();
    }  
    
    @Override
    public int getCount() {
    	return audios.size();
	}

	@Override
	public Object getItem(int position) {
		return audios.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, not a database key.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	if (convertView == null) {   
    		viewHolder = new AudioViewHolder();    

    		// 101: singer list, 201: album list
    		if (listType == 101) {
    			convertView = inflater.inflate(R.layout.singer_item, null);
    		} else if (listType == 201) {
    			convertView = inflater.inflate(R.layout.audio_item, null);
    		}
    		
            // Both row layouts must contain these ids, since coverView, addView and moreIcon are
            // dereferenced further down.
            viewHolder.coverView = (SimpleDraweeView) convertView.findViewById(R.id.fiv_audio);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.authorView = (TextView) convertView.findViewById(R.id.tv_author);
            viewHolder.moreView = (LinearLayout) convertView.findViewById(R.id.ll_more);
            viewHolder.addView = (LinearLayout) convertView.findViewById(R.id.ll_add);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.container);
            viewHolder.moreIcon = (ImageView) convertView.findViewById(R.id.iv_more);
            // The placeholder shows while the image loads or when the URI is null; an unrecognized
            // theme name leaves the hierarchy's existing placeholder.
            com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = viewHolder.coverView.getHierarchy();

            if (theme.equals("themeDefault")) {
            	hierarchy.setPlaceholderImage(R.drawable.icon_cover_default);
            } else if (theme.equals("themeBlue")) {
            	hierarchy.setPlaceholderImage(R.drawable.icon_cover_default_blue);
            } else if (theme.equals("themeGreen")) {
            	hierarchy.setPlaceholderImage(R.drawable.icon_cover_default_green);
            } else if (theme.equals("themeOrange")) {
            	hierarchy.setPlaceholderImage(R.drawable.icon_cover_default_orange);
            } else if (theme.equals("themeRed")) {
            	hierarchy.setPlaceholderImage(R.drawable.icon_cover_default_red);
            } else if (theme.equals("themeDarkblue")) {
            	hierarchy.setPlaceholderImage(R.drawable.icon_cover_default_darkblue);
            }

    		// Storing the holder as the tag lets the recycled branch skip all the findViewById
    		// lookups.
    		convertView.setTag(viewHolder);  
    	} else {  
             viewHolder = (AudioViewHolder) convertView.getTag();  
         }  
        
		// Items from the system database get cover art from the album-art URI built with their
		// album id, which must parse as a long.
		if ("SrcFromSysDb".equals(audios.get(position).getSourceType())) {
			// For an album id of "42", the URI is ALBUM_ART_URI with "/42" appended; a null or
			// non-numeric id makes Long.parseLong throw NumberFormatException.
			Uri albumArt = ContentUris.withAppendedId(AudioUtils.ALBUM_ART_URI, Long.parseLong(audios.get(position).getAlbumId()));
			viewHolder.coverView.setImageURI(albumArt);
		} else {
			String path = audios.get(position).getCoverUri();
			// With no cover path, the image view shows the placeholder.
			viewHolder.coverView.setImageURI(TextUtils.isEmpty(path) ? null : Uri.parse(path));
		}
		
		// Reset on every bind, so every row in both list types has the add control hidden and the
		// same more icon, whatever a recycled view showed before.
		viewHolder.addView.setVisibility(View.GONE);
		viewHolder.moreIcon.setImageResource(R.drawable.icon_playlist_more_right);
		if (listType == 101) {
	    	viewHolder.titleView.setText(audios.get(position).getSinger());
	    	// The singer row's second line joins the item's getCoverUri value, a space and the
	    	// total_music string, e.g. "12" becomes "12 " followed by that string.
	    	viewHolder.authorView.setText(audios.get(position).getCoverUri() + " " + context.getResources().getString(R.string.total_music));
		} else if (listType == 201) {
			viewHolder.titleView.setText(audios.get(position).getAlbum());
			viewHolder.authorView.setText(audios.get(position).getSinger());
		}

        return convertView;  
    }  

    /**
     * Redraws visible rows, but only rows inflated after this call pick up the new placeholder.
     */
    public void setTheme(String theme) {
    	this.theme = theme;
    	notifyDataSetChanged();
    }
    
    /**
     * The list is kept by reference; getCount and getView read it on every call.
     */
    public void setAudios(List<AudioInfo> audios) {
    	this.audios = audios;
    	notifyDataSetChanged();
    }
      
}
