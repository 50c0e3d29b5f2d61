// Stand-in for GSYVideoPlayer's global control settings (not served): the time the controls stay up.
package config;

public class PlayerConfig {
    private static final PlayerConfig instance = new PlayerConfig();

    public int dismissTime = 2500;

    public static PlayerConfig get() {
        return instance;
    }
}
