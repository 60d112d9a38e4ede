/*
 * Gives the hardware back key the same one-level-up navigation as the on-screen back button,
 * repeating its steps on the shared FileChooserDialog fields.
 */
package com.almerix.filechoose.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.almerix.filechoose.R;

import java.io.File;

class BackKeyListener implements DialogInterface.OnKeyListener {

    final FileChooserDialog dialog;

    BackKeyListener(FileChooserDialog fileListDialog) {
        dialog = fileListDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only back key-down events are handled, and they are consumed even at the root list.
        // Every other event returns false and goes to the dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!this.dialog.atRootList) {
                if (this.dialog.currentPath.equals(this.dialog.internalKey) || this.dialog.currentPath.equals(this.dialog.externalKey)) {
                    this.dialog.items = this.dialog.loadStorageRoots();
                    this.dialog.adapter.notifyDataSetChanged();
                    this.dialog.currentPath = "";
                    this.dialog.atRootList = true;

                    this.dialog.dirNameView.setText("");
                    this.dialog.checkedIndex = -1;
                    this.dialog.okButton.setText(R.string.cancel);
                } else {
                    // Drops the position saved while inside the folder being left, so a later
                    // visit starts fresh.
                    this.dialog.scrollPositions.remove(this.dialog.currentPath);
                    File f = new File(this.dialog.currentPath);

                    this.dialog.items = this.dialog.listFiles(f.getParent(), this.dialog.dirsOnly);

                    this.dialog.adapter.notifyDataSetChanged();

                    this.dialog.currentPath = f.getParent();

                    // ItemClickListener saved the clicked row under the parent path. Leaving /a/b,
                    // which was entered from row 3 of /a, selects row 3 unless /a now lists three
                    // or fewer entries.
                    int savedPosition = this.dialog.scrollPositions.get(this.dialog.currentPath);
                    if (savedPosition < this.dialog.items.size())
                        this.dialog.listView.setSelection(savedPosition);

                    this.dialog.checkedIndex = -1;
                    this.dialog.okButton.setText(R.string.cancel);

                    this.dialog.dirNameView.setText(this.dialog.currentPath);
                }
            }
            return true;
        }
        return false;
    }
}
