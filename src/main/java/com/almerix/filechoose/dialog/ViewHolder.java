/*
 * Caches one row's checkbox, name and icon views so a recycled row needs no repeated findViewById
 * lookups.
 */
package com.almerix.filechoose.dialog;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

    final FileListAdapter adapter;
    CheckBox checkBox;
    TextView nameView;
    ImageView iconView;

    ViewHolder(FileListAdapter fileListAdapter) {
        super();
        adapter = fileListAdapter;
    }

}
