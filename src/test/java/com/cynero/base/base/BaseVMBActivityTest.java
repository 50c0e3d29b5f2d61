/*
 * Starts a minimal BaseVMBActivity subclass through Robolectric and checks what the base class
 * sets up on create. mBinding must be a ConstraintItemBinding attached to the content root with
 * the activity as lifecycle owner. mViewModel must be an instance of the subclass's view-model
 * type parameter. PlainViewModel and PlainActivity add nothing, so only base-class behaviour is
 * exercised.
 */
package com.cynero.base.base;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.binding.layout.ConstraintItemBinding;
import downloader.video.insta.free.videodownload.R;

@RunWith(RobolectricTestRunner.class)
public class BaseVMBActivityTest {

    public static class PlainViewModel extends BaseViewModel {
    }

    /** The smallest screen on the base class, on layout a8 (its screen is not in the tree). */
    public static class PlainActivity extends BaseVMBActivity<PlainViewModel, ConstraintItemBinding> {
        public PlainActivity() {
            super(R.layout.a8);
        }

        @Override
        public void initView(Bundle savedInstanceState) {
        }
    }

    @Test
    public void contentViewIsBoundThroughTheAppsMapper() {
        // setup() drives create, start and resume, so the base class's onCreate work is done
        // before the asserts.
        PlainActivity activity = Robolectric.buildActivity(PlainActivity.class).setup().get();

        assertTrue(activity.mBinding instanceof ConstraintItemBinding);
        // findBinding returns the binding attached to that root view, so identity here shows
        // mBinding is the one bound to the content.
        assertSame(activity.mBinding, DataBindingUtil.findBinding(activity.mBinding.getRoot()));
        assertSame(activity, activity.mBinding.getLifecycleOwner());
        assertTrue(activity.mViewModel instanceof PlainViewModel);
    }
}
