/*
 * Holds references to the views of a search screen: a search input with close, clear and history
 * icons and go text, a suggestion frame and list, a history header, list and title, and a row text
 * between two icons. The constructor passes the component, root and local field count to
 * ViewDataBinding, then assigns fifteen public final fields from its arguments.
 */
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
     * Set from its own argument, separate from the _root given to ViewDataBinding, so the two need
     * not be the same view.
     */
    public final View root;
    public final EditText searchInput;
    public final ImageView closeIcon;
    public final ImageView clearIcon;
    public final ImageView historyIcon;
    public final ImageView hiddenRowStartIcon;
    public final ImageView hiddenRowEndIcon;
    public final FrameLayout suggestionFrame;
    public final LinearLayout searchBar;
    public final LinearLayout historyHeader;
    /**
     * Both RecyclerView fields come from adjacent arguments of one type, so swapping them at the
     * call compiles and points each field at the other list.
     */
    public final RecyclerView suggestionList;
    public final RecyclerView historyList;
    public final TextView goText;
    public final TextView historyTitle;
    public final TextView hiddenRowText;

    /**
     * FrameLayout and LinearLayout parameters alternate, so fields depend on exact argument order;
     * historyHeader is the argument after historyFrame, and a swap between same-typed neighbours compiles
     * unnoticed.
     */
    public ListEditBinding(Object _bindingComponent, View _root, int _localFieldCount, View root, EditText searchInput, ImageView closeIcon, ImageView clearIcon, ImageView historyIcon, ImageView hiddenRowStartIcon, ImageView hiddenRowEndIcon, FrameLayout suggestionFrame, LinearLayout searchBar, FrameLayout historyFrame, LinearLayout historyHeader, RecyclerView suggestionList, RecyclerView historyList, LinearLayout hiddenRow, TextView goText, TextView historyTitle, TextView hiddenRowText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.searchInput = searchInput;
        this.closeIcon = closeIcon;
        this.clearIcon = clearIcon;
        this.historyIcon = historyIcon;
        this.hiddenRowStartIcon = hiddenRowStartIcon;
        this.hiddenRowEndIcon = hiddenRowEndIcon;
        this.suggestionFrame = suggestionFrame;
        this.searchBar = searchBar;
        this.historyHeader = historyHeader;
        this.suggestionList = suggestionList;
        this.historyList = historyList;
        this.goText = goText;
        this.historyTitle = historyTitle;
        this.hiddenRowText = hiddenRowText;
    }
}
