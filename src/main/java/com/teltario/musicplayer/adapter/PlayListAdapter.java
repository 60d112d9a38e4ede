/*
 * Shows playlists in a list whose last row is an extra add-playlist entry, an empty PlayListInfo
 * appended by the constructor and by replacePlaylists. getItemViewType marks that last position as
 * type 1, which gets its own layout and no data binding; the other rows show a themed icon, the
 * name, the song count and a more button. The package-visible fields are shared state for the
 * listener classes: PlayListMoreClickListener records the tapped position and opens the dialog,
 * PlayListActionListener acts on that playlist, and the rename listeners write to the database
 * through daoSession.
 */
package com.teltario.musicplayer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltario.musicplayer.AsusMusicPlayerApplication;
import com.teltario.musicplayer.view.CreatPlayListDialog;
import com.teltario.musicplayer.view.PlayListMoreDialog;
import com.asusmusic.zenfone.player.minelin.R;
import com.almerix.greendao.AudioInfo;
import com.almerix.greendao.DaoSession;
import com.almerix.greendao.PlayListAudio;
import com.almerix.greendao.PlayListAudioDao;
import com.almerix.greendao.PlayListInfo;

import java.util.List;

public class PlayListAdapter extends BaseAdapter {  
	Context context;
	/**
	 * When set through the constructor or replacePlaylists, the last element is the add-row entry
	 * and positions 0 to size-2 are real playlists.
	 */
	List<PlayListInfo> playlists;
    private LayoutInflater mInflater;
    private PlayListViewHolder viewHolder;
    private String theme = "themeDefault";
    /**
     * Index of the row whose more button was tapped last; PlayListActionListener reads it to find
     * its playlist.
     */
    int clickedPosition;
    DaoSession daoSession;
    PlayListMoreDialog moreDialog;
    
    /**
     * One listener shared by every row's dialog; it finds its playlist through clickedPosition
     * instead of holding one.
     */
    View.OnClickListener actionListener = new PlayListActionListener(this);
    

    public PlayListAdapter(Context context, List playlists) {  
    	this.context = context;
    	this.playlists = playlists;
    	
    	// trailing entry for the "add playlist" row
    	PlayListInfo playListItem = new PlayListInfo();
    	// This changes the caller's list as well, which therefore must be modifiable.
    	this.playlists.add(playListItem);
    	
    	mInflater = LayoutInflater.from(context);
    	daoSession = AsusMusicPlayerApplication.getDaoSession();
    }
    
    @Override
    public int getViewTypeCount() { 
        // Separate types let data rows and the add row be recycled apart, so a recycled view
        // always has the layout its position expects.
        return 2; 
    }

  	@Override
  	public int getItemViewType(int position) {
  		// With three playlists the list holds four entries, so position 3 is type 1 and positions
  		// 0 to 2 are type 0.
  		if (position == playlists.size() - 1) {
            return 1;
        }
        return 0;
  	}

	@Override  
    public View getView(final int position, View convertView, ViewGroup parent) {
    	int type = getItemViewType(position);
    	if (convertView == null) { // no recycled view   
    		viewHolder = new PlayListViewHolder();  
        	
    		switch (type) {  
    			case 0:
    				convertView = mInflater.inflate(R.layout.playlist_item, null);
	    			viewHolder.countView = (TextView) convertView.findViewById(R.id.tv_playlist_count);
	    			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_playlist_name);
	    			viewHolder.moreView = (LinearLayout) convertView.findViewById(R.id.ll_playlist_more);
	    			viewHolder.coverView = (ImageView) convertView.findViewById(R.id.iv_playlist);
    				break; 
    				
    			case 1:
    				// The add row's holder stays empty because no fields are bound for type 1.
    				convertView = mInflater.inflate(R.layout.playlist_add_item, null);
    				break;
    		}  
  
    		convertView.setTag(viewHolder);  
    	} else { // recycled view passed in
             viewHolder = (PlayListViewHolder) convertView.getTag();  
         }  
         
    	 switch (type) {  
			 case 0:
				 // An unrecognized theme name sets no icon, so the row keeps whatever icon it
				 // already had.
				 if (!TextUtils.isEmpty(theme)) {
					 if (theme.equals("themeDefault")) {
						viewHolder.coverView.setImageResource(R.drawable.icon_playlist);
			    	} else if (theme.equals("themeBlue")) {
			    		viewHolder.coverView.setImageResource(R.drawable.icon_playlist_blue);
			    	} else if (theme.equals("themeGreen")) {
			    		viewHolder.coverView.setImageResource(R.drawable.icon_playlist_green);
			    	} else if (theme.equals("themeOrange")) {
			    		viewHolder.coverView.setImageResource(R.drawable.icon_playlist_orange);
			    	} else if (theme.equals("themeRed")) {
			    		viewHolder.coverView.setImageResource(R.drawable.icon_playlist_red);
			    	} else if (theme.equals("themeDarkblue")) {
			    		viewHolder.coverView.setImageResource(R.drawable.icon_playlist_darkblue);
			    	}
				 }

				 // A count of 5 displays as "5" immediately followed by the total_music string.
				 viewHolder.countView.setText(playlists.get(position).getCount() + context.getResources().getString(R.string.total_music));
				 viewHolder.nameView.setText(playlists.get(position).getName()); 
				 // A new listener is made on each bind so it captures the position this view
				 // currently shows.
				 viewHolder.moreView.setOnClickListener(new PlayListMoreClickListener(this, position));
				 break; 
		  }
        return convertView;  
    }  
  
    @Override  
    public int getCount() {  
        return playlists.size();  
    }  
 
    @Override  
    public Object getItem(int position) {  
        return playlists.get(position);  
    }  
 
    @Override  
    public long getItemId(int position) {  
        return position;  
    }  
  
   public void removePlaylist(int position) {  
	   playlists.remove(position);
       notifyDataSetChanged();
    }  
 
   /**
    * position is a list index; it must be at most size-1 to keep the add-row entry last.
    */
   public void insertPlaylist(PlayListInfo playlist, int position) {  
	   playlists.add(position, playlist);
	   notifyDataSetChanged();
   }
   
   /**
    * Takes the given list as its own and appends a new add-row entry, so the list passed in must
    * not already end with one.
    */
   public void replacePlaylists(List<PlayListInfo> playlists) {
	   this.playlists = playlists;
	   PlayListInfo playListItem = new PlayListInfo();
	   this.playlists.add(playListItem);
	   notifyDataSetChanged();
   }
   
   /**
    * The icon is chosen on every bind, so redrawing applies the new theme to the visible rows.
    */
   public void setTheme(String theme) {
	   this.theme = theme;
	   notifyDataSetChanged();
   }
   
   /**
    * Joins AudioInfo to PlayListAudio on AudioId and keeps rows with this playlist id, e.g.
    * membership rows for audio 10 and 12 in playlist 3 return those two AudioInfo records.
    */
   public List<AudioInfo> getPlaylistAudios(Long playListId) {
	   de.greenrobot.dao.query.QueryBuilder<AudioInfo> qb = daoSession.getAudioInfoDao().queryBuilder();
	   qb.join(PlayListAudio.class, PlayListAudioDao.Properties.AudioId).where(PlayListAudioDao.Properties.PlayListId.eq(playListId));
	   return qb.list();
   }
   
   /**
    * Reuses the create-playlist layout with a rename title and the current name filled in; saving
    * and cancelling are handled by the two listeners.
    */
   public void showRenamePlaylistDialog(PlayListInfo playlist) {
       final CreatPlayListDialog dialog = new CreatPlayListDialog(context);
       dialog.setContentView(R.layout.creat_playlist_dialog);

       final EditText nameInput = (EditText) dialog.findViewById(R.id.etFileName);
       final Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
       final Button btnCancle = (Button) dialog.findViewById(R.id.btnCancel);
       TextView title = (TextView) dialog.findViewById(R.id.tv_file_tips);
       title.setText(R.string.playlist_rename);
       nameInput.setText(playlist.getName());
       btnSave.setOnClickListener(new RenamePlaylistSaveListener(this, nameInput, playlist, dialog));
       btnCancle.setOnClickListener(new RenamePlaylistCancelListener(this, dialog));
       
       dialog.show();
   }
   
}
