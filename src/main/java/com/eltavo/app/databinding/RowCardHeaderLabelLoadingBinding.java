/*
 * Binds the row_card_header_label_loading layout: inflate creates it and passes it to bind, which
 * finds the progress bar and the title by id, casts the root to LinearLayout and wraps all three
 * in a binding whose fields never change. A missing view stops bind with a NullPointerException
 * naming its id, so a layout edit that drops or renames one fails at the first bind rather than
 * later.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

/**
 * progressIndicator starts invisible, keeping its space, and shows while the card loads.
 */
public final class RowCardHeaderLabelLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final TextView title;

  private RowCardHeaderLabelLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressIndicator, @NonNull TextView title) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCardHeaderLabelLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCardHeaderLabelLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.row_card_header_label_loading, parent, false);
    // The view is attached before bind runs, but bind only reads the children, so the result is
    // the same either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCardHeaderLabelLoadingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // progressIndicator is looked up before title, so when both are absent the error names
    // progressIndicator.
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

      // Reached only after both lookups succeed; the root itself gets no id check and is simply
      // cast.
      return new RowCardHeaderLabelLoadingBinding((LinearLayout) rootView, progressIndicator,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
