/*
 * Binds the row_label_centered layout, a FrameLayout root with a single text view whose id is
 * label. inflate creates the tree and passes it to bind, which checks for that one child and
 * throws a NullPointerException naming R.id.label if it is absent.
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

public final class RowLabelCenteredBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView label;

  private RowLabelCenteredBinding(@NonNull FrameLayout rootView, @NonNull TextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLabelCenteredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLabelCenteredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the returned view is the FrameLayout root that bind
    // expects, with layout params taken from parent when one is given.
    View root = inflater.inflate(R.layout.row_label_centered, parent, false);
    // With a null parent this branch throws in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLabelCenteredBinding bind(@NonNull View rootView) {
    TextView label = ViewBindings.findChildViewById(rootView, R.id.label);
    if (label == null) {
      // Only one view can be missing here, so the resource name of R.id.label is looked up
      // directly for the message.
      String missingId = rootView.getResources().getResourceName(R.id.label);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast succeeds only when the layout root is a FrameLayout.
    return new RowLabelCenteredBinding((FrameLayout) rootView, label);
  }
}
