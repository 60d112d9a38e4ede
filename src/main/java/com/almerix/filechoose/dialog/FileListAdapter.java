/*
 * Binds the dialog's items to list rows, reusing row views through a ViewHolder stored as the view
 * tag. Count and rows are read from dialog.items at call time, so replacing that list and calling
 * notifyDataSetChanged shows the new level. The shown listeners index dialog.items directly rather
 * than calling getItem or getItemId.
 */
package com.almerix.filechoose.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.almerix.filechoose.R;

class FileListAdapter extends BaseAdapter {

    final FileChooserDialog dialog;

    FileListAdapter(FileChooserDialog fileListDialog) {
        super();
        dialog = fileListDialog;
    }

    @Override
    public int getCount() {
        return dialog.items.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = dialog.getLayoutInflater().inflate(R.layout.item_filelist, null);
            holder = new ViewHolder(this);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.checkBox.setTag(position);

        FileEntry item = dialog.items.get(position);

        holder.nameView.setText(item.getName());

        // Checkbox and icon are set on every bind because a recycled row still shows the last
        // item's state.
        if (item.checked) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        if (item.folder) {
            holder.iconView.setImageResource(R.drawable.folder);
        } else {
            holder.iconView.setImageResource(R.drawable.file);
        }

        // A new listener per bind ties the checkbox to this row's current position.
        holder.checkBox.setOnClickListener(new CheckClickListener(this, holder, position));

        return convertView;
    }
}
