// Stand-in for ijkplayer's IMediaPlayer interface (tv.danmaku.ijk.media.player, not served): a type name only.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
}
