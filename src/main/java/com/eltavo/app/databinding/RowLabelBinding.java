/*
 * Binds the row_label layout, a FrameLayout root holding one text view with id label. Both inflate
 * overloads route through bind, which checks that single child directly instead of tracking an id
 * through a labeled block.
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

public final class RowLabelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView label;

  private RowLabelBinding(@NonNull FrameLayout rootView, @NonNull TextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done below, so bind always receives the
    // FrameLayout root.
    View root = inflater.inflate(R.layout.row_label, parent, false);
    // Requires a non-null parent whenever this branch runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLabelBinding bind(@NonNull View rootView) {
    TextView label = ViewBindings.findChildViewById(rootView, R.id.label);
    if (label == null) {
      // With one required view the id is known up front, so the message is built from R.id.label
      // directly.
      String missingId = rootView.getResources().getResourceName(R.id.label);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a FrameLayout; otherwise the cast throws ClassCastException.
    return new RowLabelBinding((FrameLayout) rootView, label);
  }
}
