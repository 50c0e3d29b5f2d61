/*
 * Holds references to five views of a layout with a scrolling text input, an icon and two labels,
 * each set once in the constructor and exposed as a public final field.
 */
package app.binding.layout;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class EditScrollBinding extends ViewDataBinding {

    public final EditText inputText;
    public final ImageView iconView;
    public final ScrollView scrollView;
    public final TextView labelText;
    public final TextView hintText;

    /**
     * Fields are filled by argument position, so the two TextView arguments go to labelText then
     * hintText, and a swapped call still compiles.
     */
    public EditScrollBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText inputText, ImageView iconView, ScrollView scrollView, TextView labelText, TextView hintText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputText = inputText;
        this.iconView = iconView;
        this.scrollView = scrollView;
        this.labelText = labelText;
        this.hintText = hintText;
    }
}
