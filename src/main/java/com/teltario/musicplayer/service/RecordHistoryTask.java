/*
 * Runs on a short-lived thread for each playIndex call and records the song at
 * AudioService.currentIndex into history. It skips songs whose id is already in playedSongs;
 * otherwise it adds the song there and inserts a RecentPlay row through the application's DAO
 * session. playedSongs is static, so the skip lasts as long as the process.
 */
package com.teltario.musicplayer.service;

import com.teltario.musicplayer.AsusMusicPlayerApplication;
import com.almerix.greendao.AudioInfo;
import com.almerix.greendao.RecentPlay;

/**
 * Records each song once per service lifetime in playedSongs and inserts it into the RecentPlay
 * table.
 */
final class RecordHistoryTask implements Runnable {
    @Override
    public void run() {
        if (AudioService.songs == null || AudioService.songs.isEmpty())
            return;

        // Reads currentIndex when the thread runs, not when it was started.
        AudioInfo info = AudioService.songs.get(AudioService.currentIndex);

            for(int i=0; i < AudioService.playedSongs.size();i++)
            {
                Long playedId = AudioService.playedSongs.get(i).getId();
                // Ids are boxed Long values, so they are compared with equals rather than ==.
                if (playedId.equals(info.getId())) {
                    return;

                }
            }
            AudioService.playedSongs.add(info);
            // The session is fetched again on every insert and cached in the shared static field.
            AudioService.daoSession =
                    AsusMusicPlayerApplication.getDaoSession();

            RecentPlay recentPlayed = new RecentPlay();
            recentPlayed.setAudioInfo(info);
            recentPlayed.setAudioId(info.getId());

            AudioService.daoSession.getRecentPlayDao()
                    .insert(recentPlayed);
    }
}
