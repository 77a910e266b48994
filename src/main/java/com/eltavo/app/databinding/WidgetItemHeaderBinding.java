/*
 * Binds the widget_item_header layout, a FrameLayout that wraps one TextView, to typed fields.
 * inflate creates the tree and passes its root to bind. The root is exposed both through getRoot
 * and as itemSectionTitle, and sectionTitle is the only view that has to be found by lookup.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class WidgetItemHeaderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * itemSectionTitle is the same object as rootView, because bind assigns the root to both.
     */
    @NonNull
    public final FrameLayout itemSectionTitle;

    @NonNull
    public final TextView sectionTitle;

    private WidgetItemHeaderBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout itemSectionTitle, @NonNull TextView sectionTitle) {
        this.rootView = rootView;
        this.itemSectionTitle = itemSectionTitle;
        this.sectionTitle = sectionTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params during inflation. Attaching to it is done
        // separately, and only when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.widget_item_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetItemHeaderBinding bind(@NonNull View rootView) {
        // sectionTitle is the only lookup that can fail, so id always holds its id whenever the
        // block is left by break.
        int id;
        missingId: {
            // The root is reused by cast, not found among its children, so this step can throw
            // ClassCastException but never reaches the missing-view report.
            FrameLayout itemSectionTitle = (FrameLayout) rootView;

            id = R.id.sectionTitle;
            TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (sectionTitle == null) {
                break missingId;
            }

            return new WidgetItemHeaderBinding((FrameLayout) rootView, itemSectionTitle, sectionTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
