/*
 * Declares no members, and being final, it cannot be subclassed.
 */
package com.teltario.musicplayer;

public final class AppConstants
{
}
