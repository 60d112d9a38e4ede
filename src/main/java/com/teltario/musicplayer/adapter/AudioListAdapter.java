/*
 * Binds a list of songs to list rows and holds the state that its click listeners share. getView
 * fills each row's cover, title, singer and highlight, and attaches a more listener and an add
 * listener for that row. Those listeners set selectedPosition and open dialogs whose items go to
 * the shared menu, item-action and playlist listeners. These read the selected song from audioList
 * and write through daoSession. Theme names choose the placeholder covers and the save-button
 * color of the create-playlist dialog.
 */
package com.teltario.musicplayer.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltario.musicplayer.AsusMusicPlayerApplication;
import com.teltario.musicplayer.util.AudioUtils;
import com.teltario.musicplayer.view.AddToPlayListDialog;
import com.teltario.musicplayer.view.AudioMoreDialog;
import com.teltario.musicplayer.view.CreatPlayListDialog;
import com.asusmusic.zenfone.player.minelin.R;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.almerix.greendao.AudioInfo;
import com.almerix.greendao.DaoSession;

import java.util.List;

public class AudioListAdapter extends BaseAdapter {

    /**
     * Replaced by MoreClickListener on each tap of a more button and dismissed by
     * ItemActionListener; it stays null until the first such tap.
     */
    AudioMoreDialog moreDialog;
    /**
     * Replaced by AddToPlaylistClickListener on each add tap; FavoriteClickListener and
     * PlaylistItemClickListener dismiss it after they act.
     */
    AddToPlayListDialog addToPlaylistDialog;
    /**
     * Replaced wholesale by setAudioList and by the delete and remove actions, which reload it
     * from the database.
     */
    List<AudioInfo> audioList;
    Context context;
    private LayoutInflater inflater;
    /**
     * Reused across getView calls; it points only at the holder of the row currently being bound.
     */
    private AudioItemHolder holder;
    /**
     * ItemActionListener compares this with 3 and 4 to choose how remove works: 3 clears the
     * favorite flag, 4 unlinks the song from playlistId.
     */
    int listType;
    DaoSession daoSession;
    /**
     * Left null by the three-argument constructor.
     */
    Long playlistId;
    /**
     * Index of the row drawn with the highlight color; -1 matches no row, so nothing is
     * highlighted until setHighlightPosition is called.
     */
    private int highlightPosition = -1;
	/**
	 * A name that matches none of the listed themes leaves the layout's own placeholder and button
	 * color untouched.
	 */
	private String theme = "themeDefault";

	/**
	 * Passed to each add-to-playlist dialog; only the add-to-favorite view changes data, and any
	 * other view just closes the dialog.
	 */
	View.OnClickListener menuClickListener = new FavoriteClickListener(this);

	/**
	 * Passed to each more dialog; it handles the delete, add, remove and ringtone items for the
	 * song at selectedPosition.
	 */
	View.OnClickListener itemActionListener = new ItemActionListener(this);

    /**
     * audioList is a raw List but must hold AudioInfo, since getView and the listeners read its
     * elements as songs.
     */
    public AudioListAdapter(Context context, List audioList, int listType) {
        this.context = context;
        this.audioList = audioList;
        this.listType = listType;
        inflater = LayoutInflater.from(context);
        daoSession = AsusMusicPlayerApplication.getDaoSession();
    }

    public AudioListAdapter(Context context, List audioList, int listType, long playlistId) {
        this.context = context;
        this.audioList = audioList;
        this.listType = listType;
        this.playlistId = playlistId;
        inflater = LayoutInflater.from(context);
        daoSession = AsusMusicPlayerApplication.getDaoSession();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views are looked up once; the holder is kept as the tag so
        // recycled rows skip the lookups.
        if (convertView == null) {
            holder = new AudioItemHolder();
            convertView = inflater.inflate(R.layout.audio_item, null);
            holder.cover = (SimpleDraweeView) convertView.findViewById(R.id.fiv_audio);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.author = (TextView) convertView.findViewById(R.id.tv_author);
            holder.moreButton = (LinearLayout) convertView.findViewById(R.id.ll_more);
            holder.addButton = (LinearLayout) convertView.findViewById(R.id.ll_add);
            holder.container = (RelativeLayout)convertView.findViewById(R.id.container);

            // The placeholder is chosen only when a row is created, so after setTheme only newly
            // inflated rows get the new placeholder.
            GenericDraweeHierarchy drawee = holder.cover.getHierarchy();

            if (theme.equals("themeDefault")) {
                drawee.setPlaceholderImage(R.drawable.icon_cover_default);
            } else if (theme.equals("themeBlue")) {
                drawee.setPlaceholderImage(R.drawable.icon_cover_default_blue);
            } else if (theme.equals("themeGreen")) {
                drawee.setPlaceholderImage(R.drawable.icon_cover_default_green);
            } else if (theme.equals("themeOrange")) {
                drawee.setPlaceholderImage(R.drawable.icon_cover_default_orange);
            } else if (theme.equals("themeRed")) {
                drawee.setPlaceholderImage(R.drawable.icon_cover_default_red);
            } else if (theme.equals("themeDarkblue")) {
                drawee.setPlaceholderImage(R.drawable.icon_cover_default_darkblue);
            }


            convertView.setTag(holder);
        } else {
            holder = (AudioItemHolder) convertView.getTag();
        }

        // Songs from the system media store take their art from the album-art URI with the album
        // id appended; for example, album id 42 gives ALBUM_ART_URI/42. A non-numeric album id
        // makes parseLong throw.
        if ("SrcFromSysDb".equals(audioList.get(position).getSourceType())) {
            Uri uri = ContentUris.withAppendedId(AudioUtils.ALBUM_ART_URI, Long.parseLong(audioList.get(position).getAlbumId()));
            holder.cover.setImageURI(uri);
        } else {
            String coverUrl = audioList.get(position).getCoverUri();
            // With no cover the row shows the placeholder, not the last song bound to it.
            holder.cover.setImageURI(TextUtils.isEmpty(coverUrl) ? null : Uri.parse(coverUrl));
        }


        holder.title.setText(audioList.get(position).getTitle());
        holder.author.setText(audioList.get(position).getSinger());
        // New listeners are attached on every bind so that a recycled row's buttons act on the
        // song now shown in it.
        holder.moreButton.setOnClickListener(new MoreClickListener(this, position));
        holder.addButton.setOnClickListener(new AddToPlaylistClickListener(this, position));
        // Both branches set the background, so a recycled row that was highlighted before loses
        // the highlight.
        if (highlightPosition == position) {
            holder.container.setBackgroundColor(
                context.getResources().getColor(R.color.audio_item_bg));
        } else {
            holder.container.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return audioList.size();
    }

    @Override
    public Object getItem(int position) {
        return audioList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a song when the list changes.
        return position;
    }

    public void setAudioList(List<AudioInfo> audioList) {
        this.audioList = audioList;
        notifyDataSetChanged();
    }

	public void setTheme(String theme) {
		this.theme = theme;
		notifyDataSetChanged();
	}

    /**
     * Index of the song the open dialog acts on; the more and add listeners set it before their
     * dialog shows, and the favorite, item-action and playlist listeners read it.
     */
    int selectedPosition;
    /**
     * Does not call notifyDataSetChanged, so the caller must trigger a redraw before the new
     * highlight appears.
     */
    public void setHighlightPosition(int position) {
        highlightPosition = position;
    }

    /**
     * Handles taps on the playlist rows of the add-to-playlist dialog, including the create-new
     * entry after them.
     */
    AdapterView.OnItemClickListener playlistItemClickListener = new PlaylistItemClickListener(this);

    /**
     * Builds a create-playlist dialog themed like the list and prefilled with a numbered default
     * name, and wires its save and cancel buttons to their listeners.
     */
    public void showCreatePlaylistDialog() {
        CreatPlayListDialog creatPlayListDialog = new CreatPlayListDialog(context);
        creatPlayListDialog.setContentView(R.layout.creat_playlist_dialog);

        EditText editText = (EditText) creatPlayListDialog.findViewById(R.id.etFileName);
        Button btnSave = (Button) creatPlayListDialog.findViewById(R.id.btnSave);
        Button btnCancel = (Button) creatPlayListDialog.findViewById(R.id.btnCancel);
		// change theme
        if(!TextUtils.isEmpty(theme)) {
        	// The save button's background must be a GradientDrawable or this cast throws; its
        	// color follows the same theme names as the placeholders.
        	GradientDrawable btnSaveDrawable = (GradientDrawable) btnSave.getBackground();
			if (theme.equals("themeDefault")) {
				btnSaveDrawable.setColor(context.getResources().getColor(R.color.dialog_purple));
			} else if (theme.equals("themeBlue")) {
				btnSaveDrawable.setColor(context.getResources().getColor(R.color.main_blue));
			} else if (theme.equals("themeGreen")) {
				btnSaveDrawable.setColor(context.getResources().getColor(R.color.main_green));
			} else if (theme.equals("themeOrange")) {
				btnSaveDrawable.setColor(context.getResources().getColor(R.color.main_orange));
			} else if (theme.equals("themeRed")) {
				btnSaveDrawable.setColor(context.getResources().getColor(R.color.main_red));
			} else if (theme.equals("themeDarkblue")) {
				btnSaveDrawable.setColor(context.getResources().getColor(R.color.main_darkblue));
			}
        }

        TextView tvFileTips = (TextView) creatPlayListDialog.findViewById(R.id.tv_file_tips);
        tvFileTips.setText(R.string.creat_playlist);

        // The suggested number is one past the current playlist count; for example, with 2
        // playlists the field starts as the hint text followed by 3.
        int playListNum = daoSession.getPlayListInfoDao().loadAll().size() + 1;
        editText.setText(context.getResources().getString(R.string.creat_playlist_hint) + playListNum);

        btnSave.setOnClickListener(new CreatePlaylistConfirmListener(this,
            editText, creatPlayListDialog));
        btnCancel.setOnClickListener(new CreatePlaylistCancelListener(this, creatPlayListDialog));

        creatPlayListDialog.show();
    }

}
