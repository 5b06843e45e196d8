/*
 * Maps the auth module's four data-bound layouts to binding objects. The static layoutIds table
 * turns a layout resource id into an index from 1 to 4. The single-view getDataBinder checks the
 * root view's tag against that layout's expected tag and then builds the binding. Three layouts
 * use a one-argument constructor, while the register layout is built here by mapping its child
 * views and setting its dirty flags. collectDependencies adds the base adapters mapper, and
 * getLayoutId and convertBrIdToString return 0 and null for every input.
 */
package com.quanoria.android.apps.auth.lib.android;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.bindings.ActionRowBindingImpl;
import app.ui.bindings.DetailBindingImpl;
import app.ui.bindings.FormBindingImpl;
import app.ui.bindings.InputBindingImpl;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keyed by layout resource id, with the branch index as the value. It is filled once in the
     * static block and only read afterwards, by both getDataBinder overloads.
     */
    public static final SparseIntArray layoutIds;

    static {
        // The values 1 to 4 are what getDataBinder branches on. SparseIntArray.get returns 0 for a missing
        // key, which the "<= 0" checks treat as a layout this mapper does not own.
        SparseIntArray sparseIntArray = new SparseIntArray(4);
        layoutIds = sparseIntArray;
        sparseIntArray.put(R.layout.auth_fragment_details, 1);
        layoutIds.put(R.layout.auth_fragment_entry, 2);
        layoutIds.put(R.layout.auth_fragment_login, 3);
        layoutIds.put(R.layout.auth_fragment_register, 4);
    }

    @Override
    public final List collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        // The list holds a single entry, the library's base adapters mapper, which is registered
        // as this mapper's dependency.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.auth_fragment_login gives 3, and a root tagged
        // "layout/auth_fragment_login_0" then yields a FormBindingImpl. Any id not put in the
        // static block gives 0 and returns null before the tag is read.
        int bindingIndex = layoutIds.get(layoutId);
        if (bindingIndex <= 0) {
            return null;
        }
        Object tag = view.getTag();
        // A known layout whose root has no tag throws instead of returning null.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (bindingIndex == 1) {
            // The tag must equal this string exactly. A known layout with any other tag throws
            // IllegalArgumentException with the received tag in the message.
            if ("layout/auth_fragment_details_0".equals(tag)) {
                return new ActionRowBindingImpl(view);
            }
            throw new IllegalArgumentException("The tag for auth_fragment_details is invalid. Received: " + tag);
        }
        if (bindingIndex == 2) {
            if ("layout/auth_fragment_entry_0".equals(tag)) {
                return new DetailBindingImpl(view);
            }
            throw new IllegalArgumentException("The tag for auth_fragment_entry is invalid. Received: " + tag);
        }
        if (bindingIndex == 3) {
            if ("layout/auth_fragment_login_0".equals(tag)) {
                return new FormBindingImpl(view);
            }
            throw new IllegalArgumentException("The tag for auth_fragment_login is invalid. Received: " + tag);
        }
        // Of the stored values only 4 is left at this point, so this null covers any other index.
        if (bindingIndex != 4) {
            return null;
        }
        if ("layout/auth_fragment_register_0".equals(tag)) {
            Object viewsWithIds = InputBindingImpl.VIEW_IDS;
            // mapBindings fills 9 slots, indices 0 to 8. Each cast below assumes the view type at
            // that slot, so a layout change that moves a view makes the cast throw
            // ClassCastException.
            Object[] bindings = binding.LayoutBinding.mapBindings(view, 9, InputBindingImpl.VIEW_IDS);
            TextInputEditText inputText = (TextInputEditText) bindings[5];
            TextInputLayout inputLayout = (TextInputLayout) bindings[4];
            View separator = (View) bindings[1];
            ConstraintLayout formLayout = (ConstraintLayout) bindings[3];
            TextInputEditText secondInputText = (TextInputEditText) bindings[7];
            TextInputLayout secondInputLayout = (TextInputLayout) bindings[6];
            ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
            ScrollView scrollView = (ScrollView) bindings[2];
            MaterialButton button = (MaterialButton) bindings[8];
            InputBindingImpl binding = new InputBindingImpl(view, inputText, separator, secondInputText, rootLayout, button);
            // This -1 is overwritten under the lock below. The first rebind therefore sees 4,
            // that is only bit 2 set.
            binding.mDirtyFlags = -1L;
            // The container has already been located through mapBindings, so its tag is cleared.
            binding.container.setTag(null);
            // The binding is stored on the view under this fixed key before the first rebind.
            view.setTag(R.id.dataBinding, binding);
            synchronized (binding) {
                binding.mDirtyFlags = 4L;
            }
            // invalidateAll is called last, once the flags are set and the binding is attached to
            // the view.
            binding.invalidateAll();
            return binding;
        }
        throw new IllegalArgumentException("The tag for auth_fragment_register is invalid. Received: " + tag);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] viewArr, int layoutId) {
        // This getDataBinder never creates a binding. It returns null for an empty array, an unknown layout or a
        // tagged first view, and throws only when a known layout's first view has no tag.
        if (viewArr.length == 0 || layoutIds.get(layoutId) <= 0) {
            return null;
        }
        // Only viewArr[0] is inspected. The other views in the array are never read.
        if (viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public final int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public final String convertBrIdToString(int localId) {
        return null;
    }
}
