/*
 * Shows a list of songs loaded through greenDAO according to the int "type" argument and starts
 * playback through AudioService. onCreateView picks the query by type: 1 all songs, 2 recently
 * played, 3 favorites, 4 one playlist read from "playlistId", and 101 or 201 the songs of one
 * singer or album read from "name". The result is kept in audioList, which both click handlers
 * hand to AudioService as its song list. onAttach requires the host to be both a SelectionMarker
 * and a MainActivity, and registers this fragment's handler with it. applyTheme passes the saved
 * theme to the adapter.
 */
package com.teltario.musicplayer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.teltario.musicplayer.AsusMusicPlayerApplication;
import com.teltario.musicplayer.MainActivity;
import com.teltario.musicplayer.activity.BaseFragment;
import com.teltario.musicplayer.adapter.AudioListAdapter;
import com.teltario.musicplayer.service.AudioService;
import com.teltario.musicplayer.util.AudioUtils;
import com.teltario.musicplayer.util.SkinPreferences;
import com.teltario.musicplayer.view.SelectSortDialog;
import com.asusmusic.zenfone.player.minelin.R;
import com.almerix.greendao.AudioInfo;
import com.almerix.greendao.AudioInfoDao;
import com.almerix.greendao.DaoSession;
import com.almerix.greendao.PlayListAudio;
import com.almerix.greendao.PlayListAudioDao;
import com.almerix.greendao.RecentPlay;
import com.almerix.greendao.RecentPlayDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class AudioListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private ListView listView;
	SelectSortDialog sortDialog;
	private View rootView;
	private LinearLayout emptyLayout, addAllLayout, chooseLayout;
	/**
	 * Content type code from the arguments; it decides both the query and the adapter mode.
	 */
	private int contentType;
	/**
	 * Read from the arguments only for type 4.
	 */
	private long playlistId;
	DaoSession daoSession;
	/**
	 * The songs on screen; each loading branch assigns it, and it becomes AudioService.songs when
	 * playback starts from this list.
	 */
	List<AudioInfo> audioList;
	AudioListAdapter songsAdapter;
	private SelectionMarker callback;
	private String theme = "themeDefault";
	private MainActivity mainActivity;
	public Handler handler = new SongSearchHandler(this); // handles customized messages from the service
	Context context;
	


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_audiolist, null);
		context = getActivity();
		Bundle args = getArguments();
		contentType = args.getInt("type");
		
		listView=(ListView)rootView.findViewById(R.id.lv_audio_list);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty);
		addAllLayout = (LinearLayout) rootView.findViewById(R.id.ll_addall);
		addAllLayout.setOnClickListener(this);
		chooseLayout = (LinearLayout) rootView.findViewById(R.id.ll_audiolist_choose);
		chooseLayout.setOnClickListener(this);

		daoSession = AsusMusicPlayerApplication.getDaoSession();
            switch(contentType){
            case 2:
                QueryBuilder<AudioInfo> recentQuery = daoSession.getAudioInfoDao().queryBuilder();
                // The join matches AudioInfo ids against RecentPlay.audioId, so only songs that
                // have a recent-play row are listed.
                recentQuery.join(RecentPlay.class, RecentPlayDao.Properties.AudioId);
                List<AudioInfo> recentModels = recentQuery.list();
                // The list is passed to sortRecentPlays and then used as it is, so any reordering
                // has to happen inside that same list.
                AudioUtils.sortRecentPlays(recentModels);
                songsAdapter = new AudioListAdapter(context, recentModels, 2);
                // With no matching songs the list shows emptyLayout instead of rows.
                listView.setEmptyView(emptyLayout);
                listView.setAdapter(songsAdapter);
                listView.setOnItemClickListener(this);
                audioList = recentModels; 
                break;
                case 3:
                QueryBuilder<AudioInfo> favoriteQuery = daoSession.getAudioInfoDao().queryBuilder();
                // Favorite is compared with the string "1"; rows holding any other value are left
                // out.
                audioList = favoriteQuery.where(AudioInfoDao.Properties.Favorite.eq("1")).list();
                songsAdapter = new AudioListAdapter(context, audioList, 3);
                listView.setEmptyView(emptyLayout);
                listView.setAdapter(songsAdapter);
                listView.setOnItemClickListener(this);
                break;
                case 1:
                QueryBuilder<AudioInfo> audioInfoBuilder = daoSession.getAudioInfoDao().queryBuilder();               
                audioList = audioInfoBuilder.list();
                songsAdapter = new AudioListAdapter(context, audioList, 1);
                listView.setEmptyView(emptyLayout);
                listView.setAdapter(songsAdapter);
                listView.setOnItemClickListener(this);
                break;
                case 4:
                playlistId = args.getLong("playlistId");
                QueryBuilder<AudioInfo> playlistQuery = daoSession.getAudioInfoDao().queryBuilder();
                // Joins through PlayListAudio and filters its PlayListId, giving the songs linked
                // to this one playlist.
                playlistQuery.join(PlayListAudio.class, PlayListAudioDao.Properties.AudioId).where(PlayListAudioDao.Properties.PlayListId.eq(playlistId));
                List<AudioInfo> playlistModel = playlistQuery.list();
                // The adapter also gets the playlist id in mode 4.
                songsAdapter = new AudioListAdapter(context, playlistModel, 4, playlistId);
                listView.setEmptyView(emptyLayout);
                listView.setAdapter(songsAdapter);
                listView.setOnItemClickListener(this);
                audioList = playlistModel;
                break;
                case 101:                
                String singerName = args.getString("name");
                audioInfoBuilder = daoSession.getAudioInfoDao().queryBuilder();
                // Exact match on the singer name from the arguments; singer and album lists reuse
                // adapter mode 1.
                audioInfoBuilder.where(AudioInfoDao.Properties.Singer.eq(singerName));
                audioList = audioInfoBuilder.list();
                songsAdapter = new AudioListAdapter(context, audioList, 1);
                listView.setEmptyView(emptyLayout);
                listView.setAdapter(songsAdapter);
                listView.setOnItemClickListener(this);
                break;
                case 201:                
                String albumName = args.getString("name");
                audioInfoBuilder = daoSession.getAudioInfoDao().queryBuilder();
                audioInfoBuilder.where(AudioInfoDao.Properties.Album.eq(albumName));
                audioList = audioInfoBuilder.list();
                songsAdapter = new AudioListAdapter(context, audioList, 1);
                listView.setEmptyView(emptyLayout);
                listView.setAdapter(songsAdapter);
                listView.setOnItemClickListener(this);
                break;
                // Any other type sets no adapter and leaves audioList null, so "add all" then
                // returns at once.
                default:
                break;
        }

	

	return rootView;

	}

	@Override
	public void onAttach(Context activity) {
        super.onAttach(activity);
		// Verify that the host activity implements the callback interface
		try {
			// Both casts sit inside the try, so a host that fails either one gets the rethrown
			// ClassCastException.
			callback = (SelectionMarker) activity;
			// set handler for customized messages
			mainActivity= (MainActivity) activity;
			mainActivity.setSongsHandler(handler);
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString()
					+ " must implement onGotoListListener");
		}
	}

	@Override
	public void onDetach() {
        super.onDetach();
		// Cleared so the detached fragment keeps no reference to the activity through the
		// callback.
		callback = null;
	}
	
	
	@Override
	protected void applyTheme() {
		theme = SkinPreferences.getInstance(context).getCurThemeType();
		songsAdapter.setTheme(theme);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_addall:
			
			// Nothing to play on a null or empty list, so the service is left untouched.
			if (audioList==null || audioList.isEmpty()) 
	        { return; }
			
			// AudioService.songs is static shared state: this list replaces whatever the service
			// held, then playback starts at index 0.
			AudioService.songs = audioList;			
			AudioService.startPlayAt(context, 0);
			
			break;
		case R.id.ll_audiolist_choose:
			sortDialog = new SelectSortDialog(context, chooseListener);
			sortDialog.show();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Static flag on MainActivity, set before playback starts.
		MainActivity.playStarted = true;
		
		// Invalidating the data set makes the list redraw its rows so the highlight moves to the
		// clicked row.
		songsAdapter.setHighlightPosition(position);
		songsAdapter.notifyDataSetInvalidated();

		// The clicked position indexes audioList because the adapter was built from that same list
		// in every branch.
		AudioService.songs = audioList;		
		AudioService.startPlayAt(context, position);
		// Set after startPlayAt, so currentIndex holds the clicked position once this method
		// returns.
		AudioService.currentIndex = position;
	}
	
	/**
	 * Created once when the fragment is constructed, so every sort dialog opened here gets the
	 * same listener.
	 */
	View.OnClickListener chooseListener = new SortMenuClickListener(this);
}
