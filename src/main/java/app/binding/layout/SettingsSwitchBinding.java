/*
 * Holds references to the views of a settings screen: a row for each setting, three SwitchButton
 * toggles, text views showing current values, and a back icon. The constructor passes the
 * component, root and local field count to ViewDataBinding, then assigns its twenty-one public
 * final fields in declaration order.
 */
package app.binding.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.kyleduo.switchbutton.SwitchButton;

/**
 * Fields are named by the setting each view serves and filled by argument position.
 */
public abstract class SettingsSwitchBinding extends ViewDataBinding {

    /**
     * Eleven rows are declared before backIcon and one, downloadPathRow, after it, matching where
     * each sits in the argument list.
     */
    public final LinearLayout autofillRow;
    public final LinearLayout clearCacheRow;
    public final LinearLayout sniffRow;
    public final LinearLayout defaultBrowserRow;
    public final LinearLayout feedbackRow;
    public final LinearLayout languageRow;
    public final LinearLayout privacyRow;
    public final LinearLayout rateRow;
    public final LinearLayout searchEngineRow;
    public final LinearLayout shareRow;
    public final LinearLayout updateRow;
    public final ImageView backIcon;
    public final LinearLayout downloadPathRow;
    /**
     * Toggles named for the autofill, sniff and defaultBrowser settings, which also have rows; the
     * other rows have no switch field.
     */
    public final SwitchButton autofillSwitch;
    public final SwitchButton sniffSwitch;
    public final SwitchButton defaultBrowserSwitch;
    /**
     * cacheSizeText takes the first TextView argument and versionText the last; the five share a
     * type, so only position separates them.
     */
    public final TextView cacheSizeText;
    public final TextView downloadPathText;
    public final TextView languageText;
    public final TextView searchEngineText;
    public final TextView versionText;

    /**
     * Filled by position.
     * Twelve LinearLayout arguments mean any swap among them compiles unnoticed.
     */
    public SettingsSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout autofillRow, LinearLayout clearCacheRow, LinearLayout sniffRow, LinearLayout defaultBrowserRow, LinearLayout feedbackRow, LinearLayout languageRow, LinearLayout privacyRow, LinearLayout rateRow, LinearLayout searchEngineRow, LinearLayout shareRow, LinearLayout updateRow, ImageView backIcon, LinearLayout downloadPathRow, SwitchButton autofillSwitch, SwitchButton sniffSwitch, SwitchButton defaultBrowserSwitch, TextView cacheSizeText, TextView downloadPathText, TextView languageText, TextView searchEngineText, TextView versionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.autofillRow = autofillRow;
        this.clearCacheRow = clearCacheRow;
        this.sniffRow = sniffRow;
        this.defaultBrowserRow = defaultBrowserRow;
        this.feedbackRow = feedbackRow;
        this.languageRow = languageRow;
        this.privacyRow = privacyRow;
        this.rateRow = rateRow;
        this.searchEngineRow = searchEngineRow;
        this.shareRow = shareRow;
        this.updateRow = updateRow;
        this.backIcon = backIcon;
        // backIcon is the twelfth view argument, so downloadPathRow comes from the thirteenth,
        // not the twelfth.
        this.downloadPathRow = downloadPathRow;
        // The three SwitchButton arguments share a type too, so swapping two of them at the call
        // compiles and crosses their settings.
        this.autofillSwitch = autofillSwitch;
        this.sniffSwitch = sniffSwitch;
        this.defaultBrowserSwitch = defaultBrowserSwitch;
        this.cacheSizeText = cacheSizeText;
        this.downloadPathText = downloadPathText;
        this.languageText = languageText;
        this.searchEngineText = searchEngineText;
        this.versionText = versionText;
    }
}
