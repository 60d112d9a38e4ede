/*
 * Reports the choice when the confirm button is clicked: null when nothing is checked, otherwise
 * the checked entry's path. The dialog is dismissed only when a listener is set.
 */
package com.almerix.filechoose.dialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final FileChooserDialog dialog;

    ConfirmClickListener(FileChooserDialog fileListDialog) {
        dialog = fileListDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.checkedIndex == -1) {
            if (dialog.listener != null) {
                dialog.listener.onPathSelected(null);
                dialog.dismiss();
            }

        } else {
            if (dialog.listener != null) {
                dialog.listener.onPathSelected(dialog.items.get(dialog.checkedIndex).getPath());
                dialog.dismiss();
            }

        }
        // Cleared on every click, whether or not a listener was set.
        dialog.scrollPositions.clear();

    }

}
