/*
 * Binds the view_custom_pager layout, a LinearLayoutCompat root with a TabLayout and a ViewPager2
 * inside it, to typed fields through the androidx ViewBinding interface. Both inflate overloads
 * inflate the layout and pass the root to bind. bind looks up each child by id in a fixed order,
 * and it either builds the binding or throws with the name of the first id it could not find.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.eltavo.app.R;

public final class ViewCustomPagerBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final TabLayout pageSelector;

    @NonNull
    public final ViewPager2 pfpager;

    /**
     * The constructor is private, so instances come only from bind, which has already checked that
     * both children exist.
     */
    private ViewCustomPagerBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull TabLayout pageSelector, @NonNull ViewPager2 pfpager) {
        this.rootView = rootView;
        this.pageSelector = pageSelector;
        this.pfpager = pfpager;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCustomPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCustomPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build the root's layout params
        // from that parent without adding the root to it. Attaching happens in the next step, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.view_custom_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewCustomPagerBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block with its id, which is then reported.
        int id;
        missingId: {
            id = R.id.page_selector;
            TabLayout pageSelector = ViewBindings.findChildViewById(rootView, id);
            if (pageSelector == null) {
                break missingId;
            }

            id = R.id.pfpager;
            ViewPager2 pfpager = ViewBindings.findChildViewById(rootView, id);
            if (pfpager == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayoutCompat. Any other root type
            // fails here with ClassCastException.
            return new ViewCustomPagerBinding((LinearLayoutCompat) rootView, pageSelector, pfpager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
