/*
 * Plain holder for one storage volume's label, mount point and mounted flag. loadStorageRoots
 * reads it, lists only mounted volumes and falls back to a default name when the label is null.
 */
package com.almerix.filechoose.dialog;

public class StorageInfo {
    // Label
    private String label;
    // mount point
    private String mountPoint;
    // The mount state
    private boolean mounted;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMountPoint() {
        return mountPoint;
    }

    public void setMountPoint(String mountPoint) {
        this.mountPoint = mountPoint;
    }

    public boolean isMounted() {
        return mounted;
    }

    public void setMounted(boolean mounted) {
        this.mounted = mounted;
    }

    @Override
    public String toString() {
        return "SDCardInfo [label=" + label + ", mountPoint=" + mountPoint
                + ", mounted=" + mounted + "]";
    }
}
