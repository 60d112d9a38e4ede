/*
 * Holds only a final reference to the WelcomeActivity given at construction.
 */
package com.teltario.musicplayer;

class WelcomeActivityHolder
{
  final WelcomeActivity activity;

  WelcomeActivityHolder(WelcomeActivity paramWelcomeActivity)
  {
    this.activity = paramWelcomeActivity;
  }
}
