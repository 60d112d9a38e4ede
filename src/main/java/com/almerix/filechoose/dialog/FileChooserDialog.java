/*
 * Shows a full-screen list for picking a file or folder, starting from the mounted storage volumes
 * and descending into folders on click. Its package-level fields are shared state that the
 * separate listener classes read and replace. Each navigation step builds a new list with
 * listFiles or loadStorageRoots, assigns it to items and calls notifyDataSetChanged, because the
 * adapter reads items from this dialog. The picked path reaches the caller through the listener
 * set with setPathSelectedListener.
 */
package com.almerix.filechoose.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.almerix.filechoose.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileChooserDialog extends Dialog {
    List<FileEntry> items = new ArrayList<FileEntry>();
    /**
     * Empty while the storage root list is shown; otherwise it is the folder whose entries are in
     * items.
     */
    String currentPath = "";
    /**
     * Index into items of the single checked entry, or -1 for none; each navigation step resets
     * it.
     */
    int checkedIndex = -1;
    FileListAdapter adapter;
    boolean dirsOnly = true;
    ListView listView;
    TextView dirNameView;
    Button okButton;
    boolean atRootList;
    Context context;
    /**
     * Placeholders until loadStorageRoots replaces them with mount points. The back handlers
     * compare currentPath against both to detect leaving a volume's top folder.
     */
    String internalKey = "internal";
    String externalKey = "external";
    /**
     * Maps a folder path to the row index clicked in it, saved on descent and read when coming
     * back up.
     */
    Map<String, Integer> scrollPositions = new HashMap<String, Integer>();
    FileChooseListener listener;

    public FileChooserDialog(Context context, boolean dirsOnly) {
        super(context);
        this.context = context;
        this.dirsOnly = dirsOnly;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_file_list);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initViews();
        items = loadStorageRoots();
        adapter = new FileListAdapter(this);
        listView.setAdapter(adapter);
        this.setOnKeyListener(new BackKeyListener(this));
        atRootList = true;//start at the storage root list
    }

    private void initViews() {
        dirNameView = (TextView) findViewById(R.id.tvDirname);
        dirNameView.setText(currentPath);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new ItemClickListener(this));
        okButton = (Button) findViewById(R.id.btnOk);
        okButton.setOnClickListener(new ConfirmClickListener(this));
        ImageButton imbBack = (ImageButton) findViewById(R.id.imbBack);
        imbBack.setOnClickListener(new BackClickListener(this));
    }

    final List<FileEntry> listFiles(String path, boolean dirsOnly) {
        List<FileEntry> entries = new ArrayList<FileEntry>();

        // listFiles returns null for an unreadable path or a non-folder, which yields an empty
        // list.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {

                // Names starting with a dot are skipped in both modes, and dirsOnly mode skips
                // plain files too.
                if (dirsOnly) {
                    if (files[i].isDirectory() && !files[i].getName().startsWith(".")) {
                        FileEntry item = new FileEntry();
                        item.setName(files[i].getName());
                        item.setPath(files[i].getPath());
                        item.setFolder(true);
                        item.setChecked(false);
                        entries.add(item);
                    }
                } else {
                    if (!files[i].getName().startsWith(".")) {
                        FileEntry item = new FileEntry();
                        item.setName(files[i].getName());
                        item.setPath(files[i].getPath());

                        if (files[i].isDirectory()) {
                            item.setFolder(true);
                        } else {
                            item.setFolder(false);
                        }
                        item.setChecked(false);

                        entries.add(item);
                    }
                }
            }
        }
        // Sorts by case-sensitive name with folders and files mixed, so B, a and .x list as B then
        // a.
        Collections.sort(entries);

        return entries;
    }


    final List<FileEntry> loadStorageRoots() {
        List<FileEntry> entries = new ArrayList<FileEntry>();

        HashMap<String, StorageInfo> map = null;
        // Build.VERSION.SDK is the API level as a string; below Ice Cream Sandwich the storage
        // lookup is made without a Context.
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            map = StorageUtil.getStorages();
        } else {
            map = StorageUtil.getStorages(context);
        }
        if (map != null) {
            for (Map.Entry<String, StorageInfo> entry : map.entrySet()) {
                String key = entry.getKey();
                StorageInfo sdcard = entry.getValue();

                if (sdcard.isMounted()) {
                    FileEntry item = new FileEntry();

                    // The map key internal marks built-in storage. Its mount point becomes
                    // internalKey, and a null label falls back to the internal_storage string.
                    if (entry.getKey().equals("internal")) {
                        if (sdcard.getLabel() != null) {
                            item.setName(sdcard.getLabel());
                        } else {
                            item.setName(context.getResources().getString(R.string.internal_storage));
                        }

                        internalKey = sdcard.getMountPoint();
                    } else {
                        if (sdcard.getLabel() != null) {
                            item.setName(sdcard.getLabel());
                        } else {
                            item.setName("SDcard");
                        }

                        // Every other mounted volume overwrites externalKey, so with several
                        // volumes the last one in the unspecified HashMap order wins.
                        // ItemClickListener resets it to the volume actually entered.
                        externalKey = sdcard.getMountPoint();
                    }
                    item.setPath(sdcard.getMountPoint());
                    item.setChecked(false);
                    item.setFolder(true);

                    entries.add(item);

                }
            }
        }
        return entries;
    }

    public void setPathSelectedListener(FileChooseListener pathSelectedListener) {
        this.listener = pathSelectedListener;
    }


}
