/*
 * The chosen tag is stored in MMKV, and an empty or missing value means follow the system. init
 * pushes the saved locale into the application's resources, wrapContext gives each base context a
 * configuration with it, and applyLocale stores a new choice and then calls init.
 */
package locale

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import com.tencent.mmkv.MMKV
import java.util.Locale

/**
 * The app's language: follows the system until one is chosen, then the chosen locale (kept in MMKV)
 * is applied to the application and to every activity context.
 */
object LocaleUtils {
    private const val KEY_LOCALE = "app_locale"

    private fun savedTag(): String = MMKV.defaultMMKV().getString(KEY_LOCALE, "") ?: ""

    @JvmStatic
    fun isFollowSystem(): Boolean = savedTag().isEmpty()

    @JvmStatic
    fun getCurrentLocale(): Locale =
        if (isFollowSystem()) systemLocale() else Locale.forLanguageTag(savedTag())

    private fun systemLocale(): Locale {
        val config = Resources.getSystem().configuration
        // API 24 and later keep a list of locales, whose first entry is used; older versions have
        // the single deprecated locale field.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) config.locales[0] else @Suppress("DEPRECATION") config.locale
    }

    @JvmStatic
    fun init(app: Application) {
        if (isFollowSystem()) return
        val res = app.resources
        val config = Configuration(res.configuration)
        config.setLocale(getCurrentLocale())
        @Suppress("DEPRECATION")
        res.updateConfiguration(config, res.displayMetrics)
    }

    @JvmStatic
    fun wrapContext(base: Context?): Context? {
        if (base == null) return base
        // the application's attachBaseContext comes before BaseApp.onCreate initializes the store
        MMKV.initialize(base)
        if (isFollowSystem()) return base
        val config = Configuration(base.resources.configuration)
        config.setLocale(getCurrentLocale())
        return base.createConfigurationContext(config)
    }

    /** Saves the locale and applies it to the application; false when it is already the current one. */
    @JvmStatic
    fun applyLocale(context: Context, locale: Locale): Boolean {
        // Example: with "fr" saved, applying Locale.FRENCH returns false; while following the
        // system, even the system's own locale is saved, which ends following.
        if (!isFollowSystem() && getCurrentLocale() == locale) return false
        MMKV.defaultMMKV().putString(KEY_LOCALE, locale.toLanguageTag())
        val app = context.applicationContext
        // Contexts wrapped earlier keep their old configuration; only later wrapContext calls pick
        // up the new tag.
        if (app is Application) init(app)
        return true
    }
}
