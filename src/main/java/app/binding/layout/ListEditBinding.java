package app.binding.layout;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListEditBinding extends ViewDataBinding {

    /**
     * Distinct from the binding's own root: getRoot() returns the _root given to super, while this
     * field holds the separate root argument.
     */
    public final View root;
    public final EditText searchInput;
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final ImageView iconThree;
    public final ImageView iconFour;
    public final ImageView iconFive;
    public final FrameLayout frameOne;
    public final LinearLayout rowOne;
    public final LinearLayout rowTwo;
    public final RecyclerView listOne;
    public final RecyclerView listTwo;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;

    /**
     * FrameLayout and LinearLayout parameters alternate, so fields depend on exact argument order;
     * rowTwo is the argument after frameTwo, and a swap between same-typed neighbours compiles
     * unnoticed.
     */
    public ListEditBinding(Object _bindingComponent, View _root, int _localFieldCount, View root, EditText searchInput, ImageView iconOne, ImageView iconTwo, ImageView iconThree, ImageView iconFour, ImageView iconFive, FrameLayout frameOne, LinearLayout rowOne, FrameLayout frameTwo, LinearLayout rowTwo, RecyclerView listOne, RecyclerView listTwo, LinearLayout rowThree, TextView labelOne, TextView labelTwo, TextView labelThree) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.searchInput = searchInput;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.frameOne = frameOne;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.listOne = listOne;
        this.listTwo = listTwo;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
    }
}
