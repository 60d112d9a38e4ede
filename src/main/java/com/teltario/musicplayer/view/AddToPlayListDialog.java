/*
 * Shows a title-less dialog listing every saved playlist from the database, with a final row for
 * adding a new one and a separate favorites row. Both click listeners come from the caller. The
 * list is loaded once, at construction, and bound through an inner adapter. The adapter appends a
 * blank PlayListInfo as the add row, so every position but the last matches a playlist index.
 */
package com.teltario.musicplayer.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.musicplayer.AsusMusicPlayerApplication;
import com.asusmusic.zenfone.player.minelin.R;
import com.almerix.greendao.DaoSession;
import com.almerix.greendao.PlayListInfo;

import java.util.List;

public class AddToPlayListDialog extends Dialog{

	Context context;
    private ListView lv_playlist;
    private LinearLayout ll_add_to_favorite;
	private DaoSession daoSession;
	
	public AddToPlayListDialog(Context context,AdapterView.OnItemClickListener onItemClickListener,View.OnClickListener onFavoriteListener) {
		super(context);
		this.context = context;
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_to_playlist_dialog);
		// An empty BitmapDrawable replaces the default dialog window background.
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		daoSession = AsusMusicPlayerApplication.getDaoSession();

		lv_playlist = (ListView) findViewById(R.id.lv_playlist);
		ll_add_to_favorite = (LinearLayout) findViewById(R.id.ll_add_to_favorite);
		ll_add_to_favorite.setOnClickListener(onFavoriteListener);
		// This list goes to the adapter, which appends the placeholder to the list itself.
		List<PlayListInfo> list = daoSession.getPlayListInfoDao().loadAll();
		lv_playlist.setAdapter(new AddToPlatListAdapter(list));
		// The caller's listener also fires for the add row, at a position equal to the playlist
		// count.
		lv_playlist.setOnItemClickListener(onItemClickListener);
	}

	class AddToPlatListAdapter extends BaseAdapter
	{
		private static final int TYPE_PLAYLIST = 0;
		private static final int TYPE_PLAYLIST_ADD = 1;
		private static final int TYPE_COUNT = 2;
		private LayoutInflater inflater;
		private List<PlayListInfo> mDataset;
		private PlayListMoreDialog playListMoreDialog;
		private ViewHolder viewHolder;
		
	    public AddToPlatListAdapter(List mDataset) {
	    	this.mDataset = mDataset;
	    	// trailing empty entry stands for the "add playlist" row
	    	PlayListInfo temp = new PlayListInfo();
			this.mDataset.add(temp);
	    	inflater = LayoutInflater.from(context);
	    }
	    
		public int getItemViewType(int position) {
			// The last index is the add row: with 3 playlists the size is 4, so position 3 returns
			// TYPE_PLAYLIST_ADD.
			if (mDataset.size()-1 == position) {
				return TYPE_PLAYLIST_ADD;
			} else {
				return TYPE_PLAYLIST;
			}
		}
	
		public int getViewTypeCount() {
			// Two view types make the ListView recycle each row only into a view of the same type.
			return TYPE_COUNT;
		}
	
		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);		
			if (convertView == null) {
				// The holder is a field shared by all calls and only ever carries the current
				// row's views.
				viewHolder = new ViewHolder();
				switch (type) {
				case TYPE_PLAYLIST:
					convertView = inflater.inflate(R.layout.add_to_playlist_dialog_item,null);
					viewHolder.iv_playlist_flag = (ImageView) convertView.findViewById(R.id.iv_playlist_flag);
					viewHolder.tv_playlist_name = (TextView) convertView.findViewById(R.id.tv_playlist_name);
					break;
				case TYPE_PLAYLIST_ADD:
					convertView = inflater.inflate(R.layout.add_to_playlist_dialog_item,null);
					viewHolder.iv_playlist_flag = (ImageView) convertView.findViewById(R.id.iv_playlist_flag);
					viewHolder.tv_playlist_name = (TextView) convertView.findViewById(R.id.tv_playlist_name);
					break;
				}	
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			switch (type) {
			case TYPE_PLAYLIST:
				viewHolder.iv_playlist_flag.setImageResource(R.drawable.icon_dialog_playlist_dafult);
				viewHolder.tv_playlist_name.setText(mDataset.get(position).getName());
				break;
			case TYPE_PLAYLIST_ADD:
				// The add row sets nothing, so it shows whatever the inflated layout holds.
				break;
			}	
			return convertView;
		}
	
		public int getCount() {
			return mDataset.size();
		}
	
		public Object getItem(int position) {
			return mDataset.get(position);
		}
	
		public long getItemId(int position) {
			// Ids are plain positions, not database keys.
			return position;
		}
		
		public void setList(List<PlayListInfo> list) {
			// Like the constructor, this appends a placeholder to the given list itself, so
			// passing the same list again adds another one.
			this.mDataset = list;
			PlayListInfo temp = new PlayListInfo();
			this.mDataset.add(temp);
			notifyDataSetChanged(); 
		}
		
	    class ViewHolder {
	    	ImageView iv_playlist_flag;
	    	TextView tv_playlist_name;
		}
	}
}
