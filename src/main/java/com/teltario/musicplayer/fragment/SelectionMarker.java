/*
 * Empty interface: it declares no methods, so implementing it adds no obligations.
 */
package com.teltario.musicplayer.fragment;

public interface SelectionMarker {
}
