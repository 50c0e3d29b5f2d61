/*
 * Callback through which player code reports a PlayerEvent along with the IMediaPlayer that raised
 * it.
 */
package app.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import app.media.PlayerEvent;

public interface PlayerListener {
    void onPlayerEvent(IMediaPlayer iMediaPlayer, PlayerEvent playerEvent);
}
