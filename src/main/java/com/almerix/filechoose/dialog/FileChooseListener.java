/*
 * Receives the chosen path, or null when nothing was checked.
 */
package com.almerix.filechoose.dialog;

public interface FileChooseListener {
    public void onPathSelected(String path);
}
