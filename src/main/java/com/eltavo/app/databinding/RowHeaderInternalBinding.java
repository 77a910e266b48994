/*
 * Gives typed access to the views of the row_header_internal layout: a LinearLayout root holding
 * the label text and the progressIndicator bar. Both inflate overloads end in bind, which finds
 * each required child by id and hands them to the private constructor, so a binding only exists
 * once every view has been found. The fields are final and set once; the views belong to the
 * inflated tree, and the binding only keeps references to them.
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
 * progressIndicator starts invisible and shows while the section loads.
 */
public final class RowHeaderInternalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final ProgressBar progressIndicator;

  private RowHeaderInternalBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.label = label;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowHeaderInternalBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is built with no container to take layout params from, and it
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowHeaderInternalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.row_header_internal, parent, false);
    if (attachToParent) {
      // The view is added only after inflation, so it already carries the parent's layout params;
      // bind then runs on the same tree whether or not it was attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowHeaderInternalBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      // The first missing view breaks out of the labeled block with id still naming it, so the
      // later lookups never run.
      if (label == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new RowHeaderInternalBinding((LinearLayout) rootView, label, progressIndicator);
    }
    // Only a break reaches this line. For example, if label is absent, id is R.id.label and the
    // message ends in the resource name for label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
