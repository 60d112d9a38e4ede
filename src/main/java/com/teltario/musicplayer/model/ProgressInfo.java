/*
 * Plain holder of a duration, a position and a text label.
 */
package com.teltario.musicplayer.model;

public class ProgressInfo {

    public int duration;

    public int position;

    public String label;
}
