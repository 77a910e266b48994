/*
 * Binds the view_number_picker layout, a FrameLayout wrapping a single NumberPicker, to typed
 * fields. inflate builds the tree and calls bind. bind checks the one required child and either
 * returns the binding or throws with the child's resource name.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class ViewNumberPickerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final NumberPicker dialogNumberPicker;

    private ViewNumberPickerBinding(@NonNull FrameLayout rootView,
            @NonNull NumberPicker dialogNumberPicker) {
        this.rootView = rootView;
        this.dialogNumberPicker = dialogNumberPicker;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewNumberPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewNumberPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_number_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewNumberPickerBinding bind(@NonNull View rootView) {
        // There is only one child to find, so a direct null check is used instead of a labelled
        // block with a running id.
        NumberPicker dialogNumberPicker = ViewBindings.findChildViewById(rootView, R.id.dialog_number_picker);
        if (dialogNumberPicker == null) {
            // The id is named again here because no variable holds it. getResourceName gives its
            // package:id/entry form for the message.
            String missingId = rootView.getResources().getResourceName(R.id.dialog_number_picker);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires the layout's root to be a FrameLayout. Any other root type throws
        // ClassCastException after the child has already been found.
        return new ViewNumberPickerBinding((FrameLayout) rootView, dialogNumberPicker);
    }
}
