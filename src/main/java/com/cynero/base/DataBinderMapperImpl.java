/*
 * Maps the single layout layout_view_model to its generated binding class for the androidx
 * data-binding runtime. A layout resource id is first turned into a small local case number
 * through layoutIds. The view's tag is then checked against the expected tag string before
 * LayoutViewModelBinding is built. LayoutTagLookup covers the reverse direction, from tag string
 * to resource id, for getLayoutId. collectDependencies adds the library's base-adapter mapper, so
 * its layouts resolve too.
 */
package com.cynero.base;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import basebinding.LayoutViewModelBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps resource id to local case number; get returns 0 for any id never put, and getDataBinder
     * reads 0 as not handled here.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(R.layout.layout_view_model, 1);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // Example: R.layout.layout_view_model gives 1 and reaches case 1, while any other id gives
        // 0 and falls through to return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // The tag is what selects and validates the layout variant, so a view without one
            // cannot be bound.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1:
                    // Only the exact "_0" tag is accepted; any other tag throws instead of
                    // returning null, so a mismatched layout fails loudly.
                    if ("layout/layout_view_model_0".equals(tag)) {
                        return new LayoutViewModelBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_view_model is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String s) {
        if (s == null) {
            return 0;
        }
        // Unknown tags yield 0, the same not-found value used for null input.
        Integer tmpVal = LayoutTagLookup.layoutTags.get(s);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int i) {
        // Checked before views[0] is read, so an empty array cannot index out of bounds.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(i);
        // Even with a known id and a tag present, this overload still ends in return null, since
        // no case builds a binding from several root views.
        if (localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only BR.viewModel has a name here; every other id maps to null.
        return localId == BR.viewModel ? "viewModel" : null;
    }

    public static class LayoutTagLookup {
        public static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(1);

        static {
            layoutTags.put("layout/layout_view_model_0", R.layout.layout_view_model);
        }
    }
}
