/*
 * Maps seventeen layout resources to their generated binding classes for the androidx data-binding
 * runtime. getDataBinder turns a resource id into a local case number from 1 to 17 through
 * layoutIds. It then compares the view's tag with a string from StringDecoder.decode and either
 * constructs the matching binding or throws. LayoutTagLookup holds the reverse table, from tag
 * string to resource id, which getLayoutId reads. collectDependencies chains the base-adapter
 * mapper and the com.cynero.base mapper, so their layouts resolve alongside these.
 */
package com.cynero.download;

import app.binding.layout.ConstraintItemBinding;
import app.binding.layout.ConstraintMediaBinding;
import app.binding.layout.ConstraintPageBinding;
import app.binding.layout.ContentListBinding;
import app.binding.layout.EmptyBinding;
import app.binding.layout.FrameItemBinding;
import app.binding.layout.HomeBinding;
import app.binding.layout.ListBinding;
import app.binding.layout.MainContentBinding;
import app.binding.layout.NormalPlayerBinding;
import app.binding.layout.PlayerBinding;
import app.binding.layout.RadioSettingsBinding;
import app.binding.layout.SearchBinding;
import app.binding.layout.SearchPageBinding;
import app.binding.layout.SwitchSettingsBinding;
import app.binding.layout.ViewPagerBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import downloader.video.insta.free.videodownload.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.text.StringDecoder;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Capacity matches the seventeen entries; a value here is only a case number for the switch
     * below, not a resource id.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(17);

    static {
        // Case numbers run in put order: a2 is 1, a3 is 2, and so on to bd as 17. A new layout
        // needs both an entry here and a matching case, because a number with no case falls
        // through to return null.
        layoutIds.put(R.layout.a2, 1);
        layoutIds.put(R.layout.a3, 2);
        layoutIds.put(R.layout.a4, 3);
        layoutIds.put(R.layout.a5, 4);
        layoutIds.put(R.layout.a6, 5);
        layoutIds.put(R.layout.a7, 6);
        layoutIds.put(R.layout.a8, 7);
        layoutIds.put(R.layout.a9, 8);
        layoutIds.put(R.layout.a_, 9);
        layoutIds.put(R.layout.aa, 10);
        layoutIds.put(R.layout.ab, 11);
        layoutIds.put(R.layout.ac, 12);
        layoutIds.put(R.layout.b_, 13);
        layoutIds.put(R.layout.ba, 14);
        layoutIds.put(R.layout.bb, 15);
        layoutIds.put(R.layout.bc, 16);
        layoutIds.put(R.layout.bd, 17);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // SparseIntArray.get yields 0 for an id never put, so layouts from other modules skip the
        // switch and return null, leaving them to the other mappers.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A view without a tag throws before any case runs, so no binding is built from an
            // unidentified view.
            if (tag == null) {
                throw new RuntimeException(StringDecoder.decode("", ""));
            }
            switch (localizedLayoutId) {
                // Example: R.layout.a2 looks up as 1, so ConstraintPageBinding is built only when
                // the tag equals the decoded string; otherwise an IllegalArgumentException is
                // thrown.
                case 1:
                    // equals is called on the decoded string rather than on the tag, so a tag of
                    // another type simply fails the test and reaches the throw.
                    if (StringDecoder.decode("", "")
                            .equals(tag)) {
                        return new ConstraintPageBinding(dataBindingComponent, view);
                    }
                    // The message is the decoded prefix followed by the received tag, so the
                    // rejected value appears in the exception.
                    throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
                case 2:
                    if (StringDecoder.decode("", "").equals(tag)) {
                        // Case 2 comes from R.layout.a3; this binding is named in full because
                        // DownloadsBinding is not among the imports.
                        return new app.binding.layout.DownloadsBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
                case 3:
                    if (StringDecoder.decode("", "")
                            .equals(tag)) {
                        // Case 3 comes from R.layout.a4; every case follows the same pattern of
                        // matching the tag, then building or throwing.
                        return new SearchBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
                case 4:
                    if (StringDecoder.decode("", "").equals(tag)) {
                        return new RadioSettingsBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
                case 5:
                    if (StringDecoder.decode("", "")
                            .equals(tag)) {
                        return new SearchPageBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
                case 6:
                    if (StringDecoder.decode("", "").equals(tag)) {
                        return new PlayerBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
                case 7:
                    if (StringDecoder.decode("", "").equals(tag)) {
                        return new ConstraintItemBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
                case 8:
                    if (StringDecoder.decode("", "").equals(tag)) {
                        return new ConstraintMediaBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
                case 9:
                    if (StringDecoder.decode("", "")
                            .equals(tag)) {
                        // Case 9 comes from R.layout.a_, the ninth put into layoutIds.
                        return new ViewPagerBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
                case 10:
                    if (StringDecoder.decode("", "").equals(tag)) {
                        return new SwitchSettingsBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
                case 11:
                    if (StringDecoder.decode("", "").equals(tag)) {
                        return new EmptyBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
                case 12:
                    if (StringDecoder.decode("", "")
                            .equals(tag)) {
                        return new NormalPlayerBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
                case 13:
                    if (StringDecoder.decode("", "").equals(tag)) {
                        // Case 13 comes from R.layout.b_; numbering continues across the change
                        // from the a- names to the b- names.
                        return new MainContentBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
                case 14:
                    if (StringDecoder.decode("", "").equals(tag)) {
                        return new FrameItemBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
                case 15:
                    if (StringDecoder.decode("", "")
                            .equals(tag)) {
                        return new HomeBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
                case 16:
                    if (StringDecoder.decode("", "").equals(tag)) {
                        return new ListBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
                case 17:
                    if (StringDecoder.decode("", "").equals(tag)) {
                        // Case 17, from R.layout.bd, is the highest number layoutIds can produce.
                        return new ContentListBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
            }
        }
        // Reached only for ids that layoutIds does not hold, because every case either returns or
        // throws.
        return null;
    }

    @Override
    public int getLayoutId(String s) {
        // Null short-circuits to 0, the same not-found value used for a missing key.
        if (s == null) {
            return 0;
        }
        Integer tmpVal = LayoutTagLookup.layoutTags.get(s);
        // Unboxing is guarded, so an unknown tag returns 0 rather than throwing a
        // NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 2 matches the two mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // Brings in the base module's mapper, which supplies layout_view_model and the BR name
        // viewModel that this class does not map itself.
        result.add(new com.cynero.base.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int i) {
        // Guards views[0] below against a null or empty array.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(i);
        // Only the first view's tag is checked; with a known id and a tag present, this overload
        // still returns null, since no case builds a binding from several root views.
        if (localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException(StringDecoder.decode("", ""));
            }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // No BR id is named by this mapper; every id gives null here, and names come from the
        // chained mappers.
        return null;
    }

    public static class LayoutTagLookup {
        /**
         * Keys are decoded tag strings and values are the same resource ids used as keys in
         * layoutIds, making this the inverse of the tag check in getDataBinder.
         */
        public static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(17);

        static {
            // Entries follow the same a2-to-bd order as layoutIds; a HashMap keeps one value per
            // key, so if two decoded keys were equal, the later put would replace the earlier one.
            layoutTags.put(StringDecoder.decode("", ""), R.layout.a2);
            layoutTags.put(StringDecoder.decode("", ""), R.layout.a3);
            layoutTags.put(StringDecoder.decode("", ""), R.layout.a4);
            layoutTags.put(StringDecoder.decode("", ""), R.layout.a5);
            layoutTags.put(StringDecoder.decode("", ""), R.layout.a6);
            layoutTags.put(StringDecoder.decode("", ""), R.layout.a7);
            layoutTags.put(StringDecoder.decode("", ""), R.layout.a8);
            layoutTags.put(StringDecoder.decode("", ""), R.layout.a9);
            layoutTags.put(StringDecoder.decode("", ""), R.layout.a_);
            layoutTags.put(StringDecoder.decode("", ""), R.layout.aa);
            layoutTags.put(StringDecoder.decode("", ""), R.layout.ab);
            layoutTags.put(StringDecoder.decode("", ""), R.layout.ac);
            layoutTags.put(StringDecoder.decode("", ""), R.layout.b_);
            layoutTags.put(StringDecoder.decode("", ""), R.layout.ba);
            layoutTags.put(StringDecoder.decode("", ""), R.layout.bb);
            layoutTags.put(StringDecoder.decode("", ""), R.layout.bc);
            layoutTags.put(StringDecoder.decode("", ""), R.layout.bd);
        }
    }
}
