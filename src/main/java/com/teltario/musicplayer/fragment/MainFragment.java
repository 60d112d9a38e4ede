/*
 * Home screen with fixed entries for all songs, recently played and favorites, plus the user's
 * playlists loaded through greenDAO; selections go to the host activity through PlaylistCallback.
 * onCreateView loads all playlists, stores each one's song count from its PlayListAudio link rows,
 * and hands them to PlayListAdapter on a DragSortListView with PlaylistDragListener. The adapter's
 * last row opens a dialog that creates a playlist, and the other rows send content type 4 with the
 * playlist's name and id. The dialog's save button is tinted for the current theme and the name
 * field is prefilled with a numbered default.
 */
package com.teltario.musicplayer.fragment;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.musicplayer.AsusMusicPlayerApplication;
import com.teltario.musicplayer.activity.BaseFragment;
import com.teltario.musicplayer.adapter.PlayListAdapter;
import com.teltario.musicplayer.util.SkinPreferences;
import com.teltario.musicplayer.view.CreatPlayListDialog;
import com.teltario.musicplayer.view.DragSortListView.DragSortListView;
import com.asusmusic.zenfone.player.minelin.R;
import com.almerix.greendao.DaoSession;
import com.almerix.greendao.PlayListAudio;
import com.almerix.greendao.PlayListAudioDao;
import com.almerix.greendao.PlayListInfo;

import java.util.List;

public class MainFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private View rootView;
	private LinearLayout allAudioLayout, recentPlayLayout, favoriteLayout;
	private ListView playlistView;
	PlayListAdapter adapter;
	DaoSession daoSession;
	/**
	 * Loaded once in onCreateView; the adapter is built from this same list.
	 */
	List<PlayListInfo> playlists;
	Context context;
	/**
	 * Set in onAttach and cleared in onDetach; the click handlers call it.
	 */
	private  PlaylistCallback callback;
	private String theme = "themeDefault";
	/**
	 * Created when the fragment is constructed and attached to the list in onCreateView.
	 */
	private DragSortListView.DragListener dragListener = new PlaylistDragListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_main, null);
		context = getActivity();
		allAudioLayout = (LinearLayout) rootView.findViewById(R.id.ll_all_audio);
		recentPlayLayout = (LinearLayout) rootView.findViewById(R.id.ll_recently_play);
		favoriteLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_favorite);
		playlistView = (ListView) rootView.findViewById(R.id.lv_playlist);
		allAudioLayout.setOnClickListener(this);
		recentPlayLayout.setOnClickListener(this);
		favoriteLayout.setOnClickListener(this);
		
		daoSession = AsusMusicPlayerApplication.getDaoSession();
		
		playlists = daoSession.getPlayListInfoDao().loadAll();
		// Store the number of songs of each playlist
		for (int i=0; i<playlists.size(); i++)
		{
			PlayListInfo playlist = playlists.get(i);
			Long playlistId = playlist.getId();
			// One query per playlist, selecting the link rows whose PlayListId is this playlist's
			// id.
			List<PlayListAudio> links = daoSession.getPlayListAudioDao().queryBuilder().where(PlayListAudioDao.Properties.PlayListId.eq(playlistId)).list();
			// Counts link rows, so a song linked twice to one playlist counts twice; a null or
			// empty result stores 0.
			Long count = (links != null && (!links.isEmpty())) ? links.size() : 0L ;
			playlist.setCount(count);
		}
		Log.v("fragment",playlists.size()+"");
		// The list of playlists shown here must be a DragSortListView, since it is cast to one
		// just below to attach the drag listener.
		adapter = new PlayListAdapter(context, playlists);
		playlistView.setAdapter(adapter);
		playlistView.setOnItemClickListener(this);
		((DragSortListView) playlistView).setDragListener(dragListener);
		return rootView;
	}
	
	@Override
	public void onAttach(Context activity) {
        super.onAttach(activity);
		// Verify that the host activity implements the callback interface
		try {
			// A host that does not implement PlaylistCallback fails here with a
			// ClassCastException.
			callback = (PlaylistCallback) activity;
			
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement onGotoListListener");
        }
	}
	
	@Override
	public void onDetach() {
        super.onDetach();
		callback = null;
	}
	
	
	@Override
	protected void applyTheme() {
		theme = SkinPreferences.getInstance(context).getCurThemeType();
		adapter.setTheme(theme);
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
		case R.id.ll_all_audio:
			// The codes match the content types AudioListFragment accepts: 1 all songs, 2 recently
			// played, 3 favorites.
			callback.onPlaylistSelected(1);
			break;
		case R.id.ll_recently_play:
			 callback.onPlaylistSelected(2);
			break;
		case R.id.ll_my_favorite:
			callback.onPlaylistSelected(3);
			break;

		default:
			
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) 
	{
		// The last item creates a new playlist
		// The adapter's list is read, since playlist actions hand the adapter a new one.
		if ((adapter.getCount()-1) == index)
		{
			showCreatePlaylistDialog();
		}
		else
		{
			// Rows before the last one are playlists by index; 4 is the content type that
			// AudioListFragment pairs with a playlist id.
			PlayListInfo playlist = (PlayListInfo) adapter.getItem(index);
			callback.onPlaylistChanged(4, playlist.getName(), playlist.getId());
		}
	}

	public void showCreatePlaylistDialog() {
		CreatPlayListDialog dialog = new CreatPlayListDialog(context);
		dialog.setContentView(R.layout.creat_playlist_dialog);
		final EditText etFileName = (EditText)  dialog.findViewById(R.id.etFileName);
		Button btSave = (Button) dialog.findViewById(R.id.btnSave);
		Button btCancel = (Button) dialog.findViewById(R.id.btnCancel);
		
		//for theme
		if (!TextUtils.isEmpty(theme)) {
			// The save button's background must be a GradientDrawable for this cast to succeed;
			// the default theme uses dialog_purple here rather than colorPrimaryDark.
			GradientDrawable mGradientDrawable = (GradientDrawable)btSave.getBackground();
			if (theme.equals("themeDefault"))
				mGradientDrawable.setColor(getResources().getColor(R.color.dialog_purple));
			else if (theme.equals("themeBlue"))
				mGradientDrawable.setColor(getResources().getColor(R.color.main_blue));
			else if (theme.equals("themeGreen"))
				mGradientDrawable.setColor(getResources().getColor(R.color.main_green));
			else if (theme.equals("themeOrange"))
				mGradientDrawable.setColor(getResources().getColor(R.color.main_orange));
			else if (theme.equals("themeRed"))
				mGradientDrawable.setColor(getResources().getColor(R.color.main_red));
			else if (theme.equals("themeDarkblue"))
				mGradientDrawable.setColor(getResources().getColor(R.color.main_darkblue));
		}
		
		TextView tv_tips = (TextView) dialog.findViewById(R.id.tv_file_tips);
		// The count is read fresh from the database, not from the playlists field; with 3
		// playlists the name is prefilled with the hint string followed by 4.
		int playlistNumber = daoSession.getPlayListInfoDao().loadAll().size();
		playlistNumber++;
		etFileName.setText(context.getResources().getString(R.string.creat_playlist_hint)+playlistNumber);
		// Saving is handled by CreatePlaylistClickListener, which gets this fragment, the name
		// field and the dialog; cancel gets the dialog through DismissDialogClickListener.
		btSave.setOnClickListener(new CreatePlaylistClickListener(this,etFileName, dialog));
		btCancel.setOnClickListener(new DismissDialogClickListener(this, dialog));
		dialog.show();
	}
}
