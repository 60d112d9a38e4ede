/*
 * One row of the chooser list: a display name, a path, whether it is a folder and whether it is
 * checked.
 */
package com.almerix.filechoose.dialog;

public class FileEntry implements Comparable {
    public boolean folder;
    public boolean checked;
    public String path;
    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setChecked(boolean chek) {
        this.checked = chek;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    @Override
    public int compareTo(Object another) {
        // Orders by name with case-sensitive String comparison; Collections.sort in listFiles
        // relies on it.
        return this.getName().compareTo(((FileEntry) another).getName());
    }

}
