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
        ViewHolder view;

        if (convertView == null) {
            convertView = dialog.getLayoutInflater().inflate(R.layout.item_filelist, null);
            view = new ViewHolder(this);
            view.checkBox = (CheckBox) convertView.findViewById(R.id.check);
            view.nameView = (TextView) convertView.findViewById(R.id.name);
            view.iconView = (ImageView) convertView.findViewById(R.id.img);

            convertView.setTag(view);
        } else {
            view = (ViewHolder) convertView.getTag();
        }


        view.checkBox.setTag(position);

        FileEntry item = dialog.items.get(position);

        view.nameView.setText(item.getName());

        if (item.checked) {
            view.checkBox.setChecked(true);
        } else {
            view.checkBox.setChecked(false);
        }

        if (item.folder) {
            view.iconView.setImageResource(R.drawable.folder);
        } else {
            view.iconView.setImageResource(R.drawable.file);
        }

        view.checkBox.setOnClickListener(new CheckClickListener(this, view, position));

        return convertView;
    }
}
