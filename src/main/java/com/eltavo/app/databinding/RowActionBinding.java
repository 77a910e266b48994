/*
 * Binds the row_action layout, a MaterialCardView holding an action MaterialButton, a dismiss
 * ImageButton, and title and subtitle TextViews. Both inflate overloads funnel through bind, which
 * can also wrap a tree that is already inflated. bind resolves the four children in the order
 * button, dismiss button, subtitle, title, and builds the binding only when every lookup succeeds.
 * The first failure ends the search and throws a NullPointerException with that view's resource
 * name.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.eltavo.app.R;

public final class RowActionBinding implements ViewBinding {
  @NonNull private final MaterialCardView rootView;

  @NonNull public final MaterialButton rowActionButton;

  @NonNull public final ImageButton rowDismissButton;

  @NonNull public final TextView rowSubTitle;

  @NonNull public final TextView rowTitle;

  private RowActionBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton rowActionButton, @NonNull ImageButton rowDismissButton,
      @NonNull TextView rowSubTitle, @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.rowActionButton = rowActionButton;
    this.rowDismissButton = rowDismissButton;
    this.rowSubTitle = rowSubTitle;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView so that bind always receives the inflated root itself
    // rather than the parent; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.row_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowActionBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which ID is reported when several are missing: a layout with neither
    // title nor subtitle names row_sub_title.
    missingId: {
      id = R.id.row_action_button;
      MaterialButton rowActionButton = ViewBindings.findChildViewById(rootView, id);
      if (rowActionButton == null) {
        break missingId;
      }

      id = R.id.row_dismiss_button;
      ImageButton rowDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (rowDismissButton == null) {
        break missingId;
      }

      id = R.id.row_sub_title;
      TextView rowSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowSubTitle == null) {
        break missingId;
      }

      id = R.id.row_title;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      // The root must be a MaterialCardView or this cast throws ClassCastException.
      return new RowActionBinding((MaterialCardView) rootView, rowActionButton, rowDismissButton,
          rowSubTitle, rowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
