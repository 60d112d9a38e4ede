/*
 * Lists AudioInfo records as rows showing the title and "-" plus the singer, each with a delete
 * icon. getView inflates play_record_item only for a fresh view and otherwise reuses the
 * PlayRecordViewHolder kept in the view's tag. Delete taps go to PlayRecordRemoveListener, which
 * edits AudioService's queue and calls notifyDataSetChanged on this adapter; setRecords replaces
 * the list and redraws.
 */
package com.teltario.musicplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.asusmusic.zenfone.player.minelin.R;
import com.almerix.greendao.AudioInfo;

import java.util.List;

public class PlayRecordAdapter extends BaseAdapter {  
	private Context context;
    /**
     * Held by reference and read on every getCount and getView call, so changes made to it in
     * place appear after notifyDataSetChanged.
     */
    private List<AudioInfo> records;
    private LayoutInflater inflater;
    private PlayRecordViewHolder viewHolder;  

    public PlayRecordAdapter(Context context, List records) {  
    	this.context = context;
    	this.records = records;
    	inflater = LayoutInflater.from(context);  
    }  
 

	@Override  
    public View getView(final int position, View convertView, ViewGroup parent) {
    	if (convertView == null) {
    		viewHolder = new PlayRecordViewHolder();  
        	
            convertView = inflater.inflate(R.layout.play_record_item, null);
            
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.authorView = (TextView) convertView.findViewById(R.id.tv_author);
            viewHolder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete_one);
  
    		convertView.setTag(viewHolder);  
    	} else {  
             viewHolder = (PlayRecordViewHolder) convertView.getTag();  
         }  
         
    	viewHolder.titleView.setText(records.get(position).getTitle());
    	// A singer "X" displays as "-X".
    	viewHolder.authorView.setText("-" + records.get(position).getSinger());
		// A new listener per bind keeps a recycled row's delete icon tied to the position it now
		// shows.
		viewHolder.deleteView.setOnClickListener(new PlayRecordRemoveListener(this, position));

        return convertView;  
    }  
  
    @Override  
    public int getCount() {  
        return records.size();  
    }  

    @Override  
    public Object getItem(int position) {  
        return records.get(position);  
    }  
 
    @Override  
    public long getItemId(int position) {  
        return position;  
    }  
           
    public void setRecords(List<AudioInfo> records) {
    	this.records = records;
    	notifyDataSetChanged();
    }
}
