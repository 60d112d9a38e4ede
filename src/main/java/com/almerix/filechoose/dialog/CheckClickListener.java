/*
 * Keeps a single entry checked when a row's checkbox is clicked. It records that entry in the
 * dialog's checkedIndex and switches the confirm button between cancel and finish.
 */
package com.almerix.filechoose.dialog;

import android.util.Log;
import android.view.View;

import com.almerix.filechoose.R;

class CheckClickListener implements View.OnClickListener {

    final FileListAdapter adapter;
    final ViewHolder holder;
    final int position;

    CheckClickListener(FileListAdapter fileListAdapter, ViewHolder viewHolder, int position) {
        super();
        adapter = fileListAdapter;
        holder = viewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        Log.i("CHECK==", "" + holder.checkBox.isChecked());


        // A CheckBox toggles itself before its click listener runs, so isChecked is the new state.
        if (!holder.checkBox.isChecked()) {
            this.adapter.dialog.items.get(position).setChecked(false);
            this.adapter.dialog.checkedIndex = -1;
            this.adapter.dialog.okButton.setText(R.string.cancel);

        } else {
            this.adapter.dialog.okButton.setText(R.string.finish);

            if (this.adapter.dialog.checkedIndex == -1) {
                this.adapter.dialog.checkedIndex = position;

                this.adapter.dialog.items.get(position).setChecked(true);
            } else {
                // Another row was checked, so it is cleared and the list is redrawn to show its
                // box unchecked. The clicked box already shows checked, so the first branch needs
                // no redraw.
                this.adapter.dialog.items.get(this.adapter.dialog.checkedIndex).setChecked(false);

                this.adapter.dialog.checkedIndex = position;
                this.adapter.dialog.items.get(position).setChecked(true);
                this.adapter.dialog.adapter.notifyDataSetChanged();
            }

        }
    }

}
