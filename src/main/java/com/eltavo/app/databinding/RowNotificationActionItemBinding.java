/*
 * Binds the row_notification_action_item layout, a FrameLayout root with a single rowTitle text
 * view, either through inflate or through bind on an existing root.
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

public final class RowNotificationActionItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView rowTitle;

  private RowNotificationActionItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNotificationActionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params; callers that will
    // add it to a ViewGroup should pass that group to the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNotificationActionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_notification_action_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null; inflate itself accepts a null
      // parent but addView cannot be called on one.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNotificationActionItemBinding bind(@NonNull View rootView) {
    int id;
    // Only row_title is required; if it is absent, id still holds R.id.row_title at the break and
    // the exception names it.
    missingId: {
      id = R.id.row_title;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      return new RowNotificationActionItemBinding((FrameLayout) rootView, rowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
