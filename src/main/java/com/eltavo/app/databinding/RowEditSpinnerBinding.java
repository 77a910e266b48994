/*
 * Binds the row_edit_spinner layout: a label, an inner LinearLayoutCompat, a ProgressBar, an
 * AppCompatSpinner and an ImageFilterView tooltip, all under a LinearLayoutCompat root. inflate
 * creates the row and calls bind, which finds the five children by id one at a time and constructs
 * the binding only after every lookup succeeds. Callers reach the views through the public final
 * fields, which are set once in the constructor.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowEditSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView label;

  /**
   * layout is a LinearLayoutCompat found by id beneath the root, not the object getRoot returns.
   */
  @NonNull
  public final LinearLayoutCompat layout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatSpinner spinner;

  @NonNull
  public final ImageFilterView tooltip;

  private RowEditSpinnerBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView label, @NonNull LinearLayoutCompat layout,
      @NonNull ProgressBar progress, @NonNull AppCompatSpinner spinner,
      @NonNull ImageFilterView tooltip) {
    this.rootView = rootView;
    this.label = label;
    this.layout = layout;
    this.progress = progress;
    this.spinner = spinner;
    this.tooltip = tooltip;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEditSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEditSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached means this method gets the row itself back; addView then attaches it
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.row_edit_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEditSpinnerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.label;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Each step reuses id, so after a break it holds the first missing id: for example, a layout
      // with label but no R.id.layout exits here with id equal to R.id.layout, and the progress,
      // spinner and tooltip lookups are skipped.
      id = R.id.layout;
      LinearLayoutCompat layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.spinner;
      AppCompatSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.tooltip;
      ImageFilterView tooltip = ViewBindings.findChildViewById(rootView, id);
      if (tooltip == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayoutCompat; otherwise ClassCastException is
      // thrown.
      return new RowEditSpinnerBinding((LinearLayoutCompat) rootView, label, layout, progress,
          spinner, tooltip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
