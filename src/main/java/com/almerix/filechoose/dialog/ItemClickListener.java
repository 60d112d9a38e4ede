/*
 * Handles a row tap. A folder is opened by listing its contents into the dialog, and the tapped
 * row is remembered for the way back. A file only shows the no_permission message.
 */
package com.almerix.filechoose.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.almerix.filechoose.R;

import java.util.List;

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final FileChooserDialog dialog;

    ItemClickListener(FileChooserDialog fileListDialog) {
        dialog = fileListDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileEntry item = dialog.items.get(position);
        if (item.isFolder()) {
            // Saved under the folder being left, for example {"/a": 3}, so the back handlers can
            // reselect row 3.
            dialog.scrollPositions.put(this.dialog.currentPath, position);
            // Entering a non-internal volume makes its mount point the externalKey that the back
            // handlers check.
            if (dialog.atRootList && !item.getPath().equals(dialog.internalKey))
                dialog.externalKey = item.getPath();

            List<FileEntry> entries = dialog.listFiles(item.getPath(), dialog.dirsOnly);

            dialog.items.clear();
            dialog.items = entries;

            dialog.adapter.notifyDataSetChanged();

            dialog.listView.setSelection(0);

            dialog.currentPath = item.getPath();
            dialog.dirNameView.setText(dialog.currentPath);
            dialog.checkedIndex = -1;
            dialog.okButton.setText(R.string.cancel);
            dialog.atRootList = false;
        } else {
            Toast.makeText(dialog.context, R.string.no_permission, Toast.LENGTH_SHORT).show();
        }
    }

}
