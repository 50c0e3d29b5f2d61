package app.binding.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.kyleduo.switchbutton.SwitchButton;

/**
 * Fields are numbered by argument position, not by the setting each view serves.
 */
public abstract class SettingsSwitchBinding extends ViewDataBinding {

    public final LinearLayout rowOne;
    public final LinearLayout rowTwo;
    public final LinearLayout rowThree;
    public final LinearLayout rowFour;
    public final LinearLayout rowFive;
    public final LinearLayout rowSix;
    public final LinearLayout rowSeven;
    public final LinearLayout rowEight;
    public final LinearLayout rowNine;
    public final LinearLayout rowTen;
    public final LinearLayout rowEleven;
    public final ImageView avatarIcon;
    public final LinearLayout rowTwelve;
    public final SwitchButton switchOne;
    public final SwitchButton switchTwo;
    public final SwitchButton switchThree;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final TextView labelFive;

    /**
     * Filled by position, so rowFour holds fontSizeRow and labelFive holds powersaveHighlightText.
     * Twelve LinearLayout arguments mean any swap among them compiles unnoticed.
     */
    public SettingsSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout captureIndicatorsRow, LinearLayout daynightOverlayRow, LinearLayout fixedOrientationRow, LinearLayout fontSizeRow, LinearLayout powersaveHighlightRow, LinearLayout showCapturedRow, LinearLayout showHistoryRow, LinearLayout showVisitedRow, LinearLayout simplifiedUiRow, LinearLayout tempoFileRow, LinearLayout thumbnailPreviewRow, ImageView avatarIcon, LinearLayout windowSizeRow, SwitchButton switchOne, SwitchButton switchTwo, SwitchButton switchThree, TextView captureIndicatorsText, TextView daynightOverlayText, TextView fixedOrientationText, TextView fontSizeText, TextView powersaveHighlightText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rowOne = captureIndicatorsRow;
        this.rowTwo = daynightOverlayRow;
        this.rowThree = fixedOrientationRow;
        this.rowFour = fontSizeRow;
        this.rowFive = powersaveHighlightRow;
        this.rowSix = showCapturedRow;
        this.rowSeven = showHistoryRow;
        this.rowEight = showVisitedRow;
        this.rowNine = simplifiedUiRow;
        this.rowTen = tempoFileRow;
        this.rowEleven = thumbnailPreviewRow;
        this.avatarIcon = avatarIcon;
        // avatarIcon is the twelfth view argument, so rowTwelve comes from the thirteenth,
        // windowSizeRow, not the twelfth.
        this.rowTwelve = windowSizeRow;
        this.switchOne = switchOne;
        this.switchTwo = switchTwo;
        this.switchThree = switchThree;
        this.labelOne = captureIndicatorsText;
        this.labelTwo = daynightOverlayText;
        this.labelThree = fixedOrientationText;
        this.labelFour = fontSizeText;
        this.labelFive = powersaveHighlightText;
    }
}
