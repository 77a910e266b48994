/*
 * Wraps the row_future_look_loading layout, a MaterialCardView holding a ProgressBar and a title
 * TextView, in an object with typed fields. Both inflate overloads end in bind, which checks
 * progressIndicator and then title and throws a NullPointerException naming the first missing id,
 * so a returned binding has both set.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.eltavo.app.R;

public final class RowFutureLookLoadingBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final TextView title;

  private RowFutureLookLoadingBinding(@NonNull MaterialCardView rootView,
      @NonNull ProgressBar progressIndicator, @NonNull TextView title) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFutureLookLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFutureLookLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the card itself rather than the parent, which bind
    // needs; the addView below attaches it instead.
    View root = inflater.inflate(R.layout.row_future_look_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFutureLookLoadingBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a MaterialCardView; otherwise it throws
      // ClassCastException.
      return new RowFutureLookLoadingBinding((MaterialCardView) rootView, progressIndicator, title);
    }
    // id names the failing lookup: R.id.progressIndicator if the first search failed, or
    // R.id.title if only the second did.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
