/*
 * Binds the row_action_item layout, a LinearLayout root holding a title and a description
 * TextView. inflate builds the tree and calls bind, which checks the description first and the
 * title second and constructs the binding only when both exist. Any absent view raises a
 * NullPointerException whose message holds that view's resource name.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowActionItemBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView rowActionItemDescription;

  @NonNull public final TextView rowActionItemTitle;

  private RowActionItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rowActionItemDescription, @NonNull TextView rowActionItemTitle) {
    this.rootView = rootView;
    this.rowActionItemDescription = rowActionItemDescription;
    this.rowActionItemTitle = rowActionItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowActionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowActionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added manually when attachToParent is true, so parent
    // may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.row_action_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowActionItemBinding bind(@NonNull View rootView) {
    int id;
    // If both TextViews are missing, the exception names row_action_item_description, since id is
    // set to it first and the block exits before the title is tried.
    missingId: {
      id = R.id.row_action_item_description;
      TextView rowActionItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (rowActionItemDescription == null) {
        break missingId;
      }

      id = R.id.row_action_item_title;
      TextView rowActionItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowActionItemTitle == null) {
        break missingId;
      }

      return new RowActionItemBinding((LinearLayout) rootView, rowActionItemDescription,
          rowActionItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
