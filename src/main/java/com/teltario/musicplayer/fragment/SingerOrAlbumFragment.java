/*
 * Shows the song library grouped by singer (type 101) or by album (type 201), as set by the "type"
 * argument. onCreateView loads every song, groups them and binds one AudioListAdapter2. onAttach
 * gives the matching search handler to the host activity. That handler's messages later regroup
 * filtered songs into the shared items field. A row click reports that row's singer or album name
 * to the host.
 */
package com.teltario.musicplayer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.teltario.musicplayer.AsusMusicPlayerApplication;
import com.teltario.musicplayer.MainActivity;
import com.teltario.musicplayer.activity.BaseFragment;
import com.teltario.musicplayer.adapter.AudioListAdapter2;
import com.teltario.musicplayer.util.SkinPreferences;
import com.asusmusic.zenfone.player.minelin.R;
import com.almerix.greendao.AudioInfo;
import com.almerix.greendao.AudioInfoDao;
import com.almerix.greendao.DaoSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class SingerOrAlbumFragment extends BaseFragment implements OnItemClickListener {
	/**
	 * Holds 101 or 201, read in both onAttach and onCreateView; any other value leaves the list
	 * without an adapter.
	 */
	private int type;
	private LinearLayout emptyView;
	private ListView listView;

	private SingerOrAlbumListener listener;
	private Context context;
	private View rootView;
	DaoSession daoSession;
	/**
	 * Holds the summary rows now shown. The search handlers replace it, so onItemClick positions
	 * stay aligned with the adapter.
	 */
	List<AudioInfo> items;
	AudioListAdapter2 singerAdapter;
	private String theme = "themeDefault";

	public Handler singerHandler =  new SingerSearchHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(
				R.layout.fragment_singer_album_list, null);

		context = getActivity();
		listView = (ListView) rootView.findViewById(R.id.lv_audio_list);
		emptyView = (LinearLayout) rootView.findViewById(R.id.ll_empty);


		daoSession = AsusMusicPlayerApplication.getDaoSession();
		List<AudioInfo> audios = daoSession
				.getAudioInfoDao()
				.queryBuilder()
				.list();
		
		// The fragment must be created with arguments holding "type"; without them getArguments()
		// returns null and this line throws.
		type = getArguments().getInt("type");
		switch (type) {
		case 101:
			items = groupBySinger(audios);
			singerAdapter = new AudioListAdapter2(
					context, items, 101);
			// The empty view shows whenever the grouped list has no rows, e.g. with no stored
			// songs or after a search with no match.
			listView.setEmptyView(emptyView);
			listView.setAdapter(singerAdapter);
			listView.setOnItemClickListener(this);
			break;
		case 201:
			items = groupByAlbum(audios);
			albumAdapter = new AudioListAdapter2(
					context, items, 201);
			listView.setEmptyView(emptyView);
			listView.setAdapter(albumAdapter);
			listView.setOnItemClickListener(this);
			break;
		default:
			break;
		}
		
		return rootView;
	}

	private MainActivity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// Both casts must succeed. Any other host gets a ClassCastException with a clearer
			// message.
			listener = (SingerOrAlbumListener) context;
			activity = (MainActivity) context;
			
			type = getArguments().getInt("type");
			switch (type) {
				case 101:
					// Singer searches are handed over through the activity's playlist handler
					// slot, album searches through its search result slot.
					activity.setPlaylistHandler(singerHandler);
					break;
				case 201:
					activity.setSearchResultHandler(albumHandler);
					break;
				default:
					break;
			}
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement onSingerOrAlbumListener");
		}
	}
	
	
	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	protected void applyTheme() {
		
	    // At most one adapter exists per fragment, so at most one of these calls runs; before
	    // onCreateView neither does.
	    theme = SkinPreferences.getInstance(context).getCurThemeType();
	    if (albumAdapter != null)
	    	albumAdapter.setTheme(theme);
	    if (singerAdapter != null)
	    	singerAdapter.setTheme(theme);
	}
	
	/**
	 * Counts songs per singer in the given list, then builds one summary row for each non-null
	 * singer. The row's fields are copied from the first stored song of that singer. Example:
	 * singers A, A, B, null give row A with "2" and row B with "1"; the null group is dropped. The
	 * counts cover only the given list, for instance a search result. Row order follows HashMap
	 * iteration, so it is unspecified.
	 */
	List<AudioInfo> groupBySinger(List<AudioInfo> audios) {
		List<AudioInfo> groupList = new ArrayList<AudioInfo>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		for (AudioInfo audio : audios) {
			if (map.containsKey(audio.getSinger())) {
				map.put(audio.getSinger(),
						map.get(audio.getSinger()) + 1);
			} else {
				map.put(audio.getSinger(), 1);
			}
		}
		
		Iterator<Entry<String, Integer>> entries = map.entrySet()
				.iterator();
		while (entries.hasNext()) {
			Entry<String, Integer> entry = entries.next();
			if (entry
					.getKey() != null) {
				List<AudioInfo> mAudios = daoSession
						.getAudioInfoDao()
						.queryBuilder()
						.where(AudioInfoDao.Properties.Singer
								.eq(entry.getKey()))
						.list();
				if (mAudios != null && !mAudios.isEmpty()) {
					// a row of its own, so the count never lands on the stored song other lists show
					AudioInfo audio = new AudioInfo();
					audio.setSinger(mAudios.get(0).getSinger());
					audio.setAlbum(mAudios.get(0).getAlbum());
					audio.setSourceType(mAudios.get(0).getSourceType());
					audio.setAlbumId(mAudios.get(0).getAlbumId());
					// the cover uri field carries the group's song count
					audio.setCoverUri("" + entry.getValue());
					groupList.add(audio);
				}
			}
		}
		return groupList;
	}

	/**
	 * Uses the same scheme as groupBySinger but keyed by album. Example: albums X, X, Y give row X
	 * with "2" and row Y with "1".
	 */
	List<AudioInfo> groupByAlbum(List<AudioInfo> audios) {
		List<AudioInfo> groupList = new ArrayList<AudioInfo>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		for (AudioInfo audio : audios) {
			if (map.containsKey(audio.getAlbum())) {
				map.put(audio.getAlbum(),
						map.get(audio.getAlbum()) + 1);
			} else {
				map.put(audio.getAlbum(), 1);
			}
		}
		Iterator<Entry<String, Integer>> entries = map.entrySet()
				.iterator();
		while (entries.hasNext()) {
			Entry<String, Integer> entry = entries.next();
			if (entry
					.getKey() != null) {
				List<AudioInfo> mAudios = daoSession
						.getAudioInfoDao()
						.queryBuilder()
						.where(AudioInfoDao.Properties.Album
								.eq(entry.getKey()))
						.list();
				if (mAudios != null && !mAudios.isEmpty()) {
					// a row of its own, so the count never lands on the stored song other lists show
					AudioInfo audio = new AudioInfo();
					audio.setSinger(mAudios.get(0).getSinger());
					audio.setAlbum(mAudios.get(0).getAlbum());
					audio.setSourceType(mAudios.get(0).getSourceType());
					audio.setAlbumId(mAudios.get(0).getAlbumId());
					// the adapter reads the cover uri field as the count
					audio.setCoverUri("" + entry.getValue());
					groupList.add(audio);
				}
			}
		}
		return groupList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The host receives the name from the summary row at this position of items.
		switch (type) {
		case 101:
			listener.onSingerOrAlbumSelected(101, items.get(position).getSinger());
			break;

		case 201:
			listener.onSingerOrAlbumSelected(201, items.get(position).getAlbum());
			
		default:
			break;
		}
	}

	AudioListAdapter2 albumAdapter;
	/**
	 * Field initializers run when the fragment is constructed, so both handlers exist before
	 * onAttach passes one on.
	 */
	public Handler albumHandler=new AlbumSearchHandler(this);
		}
