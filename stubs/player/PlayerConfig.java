// Stand-in for GSYVideoPlayer's PlayerFactory and its global play settings (not served): the chosen kernel and the speed.
package player;

public class PlayerConfig {

    public static class Settings {
        public float speed = 1f;
    }

    private static final Settings settings = new Settings();
    private static Class<?> playerManager;

    public static void setPlayerManager(Class<?> manager) {
        playerManager = manager;
    }

    public static Settings getSettings() {
        return settings;
    }
}
