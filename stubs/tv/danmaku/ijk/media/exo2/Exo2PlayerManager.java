// Stand-in for GSYVideoPlayer's Exo2 kernel (tv.danmaku.ijk.media.exo2, not served): only its class is handed to PlayerConfig.
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}
