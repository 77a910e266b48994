/*
 * Wraps the row_future_look_setup layout, a MaterialCardView holding three TextViews, in an object
 * with typed fields. The two inflate overloads end in bind, which may also be called on a view
 * inflated elsewhere. bind finds row_action_title, row_title and sectionTitleTitle in that order
 * and throws a NullPointerException naming the first missing id, so every field of a returned
 * binding is set.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.eltavo.app.R;

public final class RowFutureLookSetupBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView rowActionTitle;

  @NonNull
  public final TextView rowTitle;

  @NonNull
  public final TextView sectionTitleTitle;

  private RowFutureLookSetupBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView rowActionTitle, @NonNull TextView rowTitle,
      @NonNull TextView sectionTitleTitle) {
    this.rootView = rootView;
    this.rowActionTitle = rowActionTitle;
    this.rowTitle = rowTitle;
    this.sectionTitleTitle = sectionTitleTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFutureLookSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so layout params from a container are not applied and the
    // caller must attach getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFutureLookSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the card itself for bind; the addView below then
    // attaches it and needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.row_future_look_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFutureLookSetupBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.row_action_title;
      TextView rowActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowActionTitle == null) {
        break missingId;
      }

      id = R.id.row_title;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      id = R.id.sectionTitleTitle;
      TextView sectionTitleTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitleTitle == null) {
        break missingId;
      }

      return new RowFutureLookSetupBinding((MaterialCardView) rootView, rowActionTitle, rowTitle,
          sectionTitleTitle);
    }
    // id is the first id that failed; for example, it is R.id.sectionTitleTitle when the two
    // earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
