/*
 * Abstract data-binding base for a layout with a back image, two number pickers and two radio
 * groups. The constructor forwards component, root and local field count to ViewDataBinding and
 * exposes those five views as public fields.
 */
package app.binding.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.ViewDataBinding;

public abstract class PickerSettingsBinding extends ViewDataBinding {

    public final ImageView backImage;

    public final NumberPicker minPicker;

    public final NumberPicker maxPicker;

    public final RadioGroup sizeGroup;

    public final RadioGroup formatGroup;

    public PickerSettingsBinding(Object bindingComponent, View root, int localFieldCount, ImageView backImage,
                                    NumberPicker minPicker, NumberPicker maxPicker, RadioGroup sizeGroup,
                                    RadioGroup formatGroup,
                                    AppCompatRadioButton btn1, AppCompatRadioButton btn2,
                                    AppCompatRadioButton btn3, AppCompatRadioButton btn4,
                                    AppCompatRadioButton btn5,
                                    AppCompatRadioButton btn6
    ) {
        super(bindingComponent, root, localFieldCount);
        this.backImage = backImage;
        this.minPicker = minPicker;
        this.maxPicker = maxPicker;
        this.sizeGroup = sizeGroup;
        this.formatGroup = formatGroup;
    }
}
