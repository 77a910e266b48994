/*
 * Binds the view_goal_status layout, a ConstraintLayout root holding four TextViews, an ImageView
 * and a CircularProgressIndicator, to public final fields. inflate builds the view tree and hands
 * the root to bind. bind resolves the six children one by one, always in the same order, and it
 * stops at the first one missing. Callers read and update the indicator and texts through the
 * returned object, and getRoot gives the view to place on screen.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.eltavo.app.R;

public final class ViewGoalStatusBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView viewGoalDescription;

    @NonNull
    public final TextView viewGoalStatusDescription;

    @NonNull
    public final ImageView viewGoalStatusImage;

    @NonNull
    public final CircularProgressIndicator viewGoalStatusProgress;

    @NonNull
    public final TextView viewGoalStatusTitle;

    @NonNull
    public final TextView viewGoalStatusTransferSummary;

    /**
     * The constructor is private and only stores references. Every argument has already been
     * checked as non-null by bind, which is the only caller.
     */
    private ViewGoalStatusBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView viewGoalDescription, @NonNull TextView viewGoalStatusDescription,
            @NonNull ImageView viewGoalStatusImage,
            @NonNull CircularProgressIndicator viewGoalStatusProgress,
            @NonNull TextView viewGoalStatusTitle, @NonNull TextView viewGoalStatusTransferSummary) {
        this.rootView = rootView;
        this.viewGoalDescription = viewGoalDescription;
        this.viewGoalStatusDescription = viewGoalStatusDescription;
        this.viewGoalStatusImage = viewGoalStatusImage;
        this.viewGoalStatusProgress = viewGoalStatusProgress;
        this.viewGoalStatusTitle = viewGoalStatusTitle;
        this.viewGoalStatusTransferSummary = viewGoalStatusTransferSummary;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewGoalStatusBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from a container and is not
        // attached. The caller adds it to a container later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewGoalStatusBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if there is one, only supplies layout params here. Adding to it is left to
        // the check below, so a null parent with attachToParent true would fail on addView.
        View root = inflater.inflate(R.layout.view_goal_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewGoalStatusBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block with its id, which is then reported.
        int id;
        // The order of lookups decides which id is reported. For example, if both
        // view_goal_status_image and view_goal_status_title are absent, the break at the image
        // check leaves id set to the image's id, and the title is never looked up.
        missingId: {
            id = R.id.view_goal_description;
            TextView viewGoalDescription = ViewBindings.findChildViewById(rootView, id);
            if (viewGoalDescription == null) {
                break missingId;
            }

            id = R.id.view_goal_status_description;
            TextView viewGoalStatusDescription = ViewBindings.findChildViewById(rootView, id);
            if (viewGoalStatusDescription == null) {
                break missingId;
            }

            id = R.id.view_goal_status_image;
            ImageView viewGoalStatusImage = ViewBindings.findChildViewById(rootView, id);
            if (viewGoalStatusImage == null) {
                break missingId;
            }

            id = R.id.view_goal_status_progress;
            CircularProgressIndicator viewGoalStatusProgress = ViewBindings.findChildViewById(rootView, id);
            if (viewGoalStatusProgress == null) {
                break missingId;
            }

            id = R.id.view_goal_status_title;
            TextView viewGoalStatusTitle = ViewBindings.findChildViewById(rootView, id);
            if (viewGoalStatusTitle == null) {
                break missingId;
            }

            id = R.id.view_goal_status_transfer_summary;
            TextView viewGoalStatusTransferSummary = ViewBindings.findChildViewById(rootView, id);
            if (viewGoalStatusTransferSummary == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so binding a view tree whose root has another
            // type throws ClassCastException, not the missing-view error.
            return new ViewGoalStatusBinding((ConstraintLayout) rootView, viewGoalDescription,
                    viewGoalStatusDescription, viewGoalStatusImage, viewGoalStatusProgress,
                    viewGoalStatusTitle, viewGoalStatusTransferSummary);
        }
        // getResourceName turns the int id into its full package:id/entry name, so the exception
        // text names the view instead of showing a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
