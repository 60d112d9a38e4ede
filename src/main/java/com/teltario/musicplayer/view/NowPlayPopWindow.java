/*
 * Shows the current play queue in a focusable popup window that spans the screen width and is 300
 * dp tall, and lets the user close it, clear the queue or pick a track. The constructor builds
 * everything: it inflates the layout, binds the list to a PlayRecordAdapter and wires the three
 * controls. Clearing writes straight to the static AudioService.songs and
 * AudioService.currentIndex, so it changes playback state shared with the service, not only this
 * view. Taps on a row go to the listener the caller passes in.
 */
package com.teltario.musicplayer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.teltario.musicplayer.adapter.PlayRecordAdapter;
import com.teltario.musicplayer.service.AudioService;
import com.teltario.musicplayer.util.AudioUtils;
import com.asusmusic.zenfone.player.minelin.R;
import com.almerix.greendao.AudioInfo;

import java.util.ArrayList;
import java.util.List;

public class NowPlayPopWindow extends PopupWindow{
	View mMenuView;		
	private LinearLayout ll_close;
	private ImageView iv_delete_all;
	private ListView lv_play_record;
	PlayRecordAdapter playRecordListAdapter;
	private List<AudioInfo> mAudioInfoList;
	public NowPlayPopWindow(Activity context,List<AudioInfo> audioInfos,AdapterView.OnItemClickListener mOnItemClickListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Falls back to an empty list so the adapter never gets null. When audioInfos is given,
		// the caller's list is kept by reference here.
		mAudioInfoList = new ArrayList<AudioInfo>();
		if(audioInfos!=null){
			mAudioInfoList = audioInfos;
		}
		mMenuView = inflater.inflate(R.layout.nowplay_popwindow, null);
		ll_close = (LinearLayout) mMenuView.findViewById(R.id.ll_close);
		//关闭按钮
		ll_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		//清空播放列表
		iv_delete_all = (ImageView) mMenuView.findViewById(R.id.iv_delete_all);
		iv_delete_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Swaps in a new empty queue and resets the index to 0, then points the adapter at
				// that same new list. mAudioInfoList still refers to the old list.
				AudioService.songs = new ArrayList<AudioInfo>();
				AudioService.currentIndex=0;
				playRecordListAdapter.setRecords(AudioService.songs);
				playRecordListAdapter.notifyDataSetChanged();
				
			}
		});
		//播放列表
		lv_play_record = (ListView) mMenuView.findViewById(R.id.lv_play_record);
		
		playRecordListAdapter = new PlayRecordAdapter(context, mAudioInfoList);
		lv_play_record.setAdapter(playRecordListAdapter);
		// The listener is optional; with null, rows do nothing when tapped.
		if(mOnItemClickListener!=null){
			lv_play_record.setOnItemClickListener(mOnItemClickListener);
		}
        //设置PopupWindow的View
        this.setContentView(mMenuView);
        //设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的高
        this.setHeight(AudioUtils.dpToPx(context, 300));
        //设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        mMenuView.setOnTouchListener(new View.OnTouchListener() {            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch that ends above the top offset of pop_layout counts as a tap outside the
                // panel, so the popup dismisses itself.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }                 
                // Returning true consumes every touch on the root view, including the ones that do
                // not dismiss.
                return true;
            }
        });
	}

}
