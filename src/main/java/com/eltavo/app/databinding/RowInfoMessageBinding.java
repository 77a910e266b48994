/*
 * Binds the row_info_message layout, a LinearLayout root with a nested divider binding and a label
 * text view. inflate builds the tree and defers to bind, which first finds and wraps the divider,
 * then finds the label, and throws a NullPointerException naming the first id that is absent.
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

public final class RowInfoMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the result of DividerLineBinding.bind on the divider child, not the view itself.
   */
  @NonNull
  public final DividerLineBinding divider;

  @NonNull
  public final TextView label;

  private RowInfoMessageBinding(@NonNull LinearLayout rootView, @NonNull DividerLineBinding divider,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.divider = divider;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowInfoMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowInfoMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching keeps the returned view as the row root for bind; parent still provides layout
    // params.
    View root = inflater.inflate(R.layout.row_info_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowInfoMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      View divider;
      id = R.id.divider;
      divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // The divider is wrapped before the label is checked, so a missing label discards this
      // nested binding.
      DividerLineBinding binding_divider = DividerLineBinding.bind(divider);

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException.
      return new RowInfoMessageBinding((LinearLayout) rootView, binding_divider, label);
    }
    // id names whichever lookup failed last, so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
