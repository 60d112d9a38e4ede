/*
 * Moves the chooser one level up when the on-screen back button is clicked, reading and changing
 * navigation state kept in fields of the FileChooserDialog. From a storage mount point it returns
 * to the storage root list. From a deeper folder it lists the parent and restores the row that
 * folder was entered from.
 */
package com.almerix.filechoose.dialog;

import android.util.Log;
import android.view.View;

import com.almerix.filechoose.R;

import java.io.File;

class BackClickListener implements View.OnClickListener {

    final FileChooserDialog dialog;

    BackClickListener(FileChooserDialog fileListDialog) {
        dialog = fileListDialog;
    }

    @Override
    public void onClick(View v) {
        // At the root list there is no level above, so the click only logs.
        if (dialog.atRootList) {
            Log.d("back", "typeselect");
        } else {
            // internalKey and externalKey hold mount points set by loadStorageRoots, so a match
            // means the level above is the storage list.
            if (dialog.currentPath.equals(dialog.internalKey) || dialog.currentPath.equals(dialog.externalKey)) {
                Log.d("back", dialog.currentPath);
                dialog.items = dialog.loadStorageRoots();

                dialog.adapter.notifyDataSetChanged();

                dialog.currentPath = "";
                dialog.atRootList = true;

                dialog.dirNameView.setText("");
                dialog.checkedIndex = -1;
                dialog.okButton.setText(R.string.cancel);
            } else {
                Log.d("back", dialog.currentPath);
                dialog.scrollPositions.remove(dialog.currentPath);
                File f = new File(dialog.currentPath);

                dialog.items = dialog.listFiles(f.getParent(), dialog.dirsOnly);

                dialog.adapter.notifyDataSetChanged();

                dialog.currentPath = f.getParent();

                int savedPosition = dialog.scrollPositions.get(dialog.currentPath);
                if (savedPosition < dialog.items.size())
                    dialog.listView.setSelection(savedPosition);

                dialog.checkedIndex = -1;
                dialog.okButton.setText(R.string.cancel);

                dialog.dirNameView.setText(dialog.currentPath);
            }
        }
    }

}
