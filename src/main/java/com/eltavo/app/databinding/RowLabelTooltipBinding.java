/*
 * Binds the row_label_tooltip layout, rooted in a LinearLayoutCompat, to a text label and a
 * tooltip image. inflate creates the tree and passes its root to bind. bind requires label and
 * then tooltip, and fails with the first missing ID. This row has no divider, so no nested binding
 * is built.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowLabelTooltipBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView label;

  /**
   * An ImageView under the ID tooltip; the lookup must find an ImageView or a subclass of it.
   */
  @NonNull
  public final ImageView tooltip;

  private RowLabelTooltipBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView label,
      @NonNull ImageView tooltip) {
    this.rootView = rootView;
    this.label = label;
    this.tooltip = tooltip;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLabelTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLabelTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes the root's layout params; attaching waits for the addView call
    // below.
    View root = inflater.inflate(R.layout.row_label_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLabelTooltipBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // label is checked first, so it is the one reported when both views are absent.
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.tooltip;
      ImageView tooltip = ViewBindings.findChildViewById(rootView, id);
      if (tooltip == null) {
        break missingId;
      }

      // This cast makes a LinearLayoutCompat root a precondition of bind.
      return new RowLabelTooltipBinding((LinearLayoutCompat) rootView, label, tooltip);
    }
    // id is the last ID assigned before the break. For example, a layout with a label but no
    // tooltip yields a message naming tooltip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
