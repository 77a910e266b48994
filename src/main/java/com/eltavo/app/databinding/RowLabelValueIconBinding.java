/*
 * Binds the row_label_value_icon layout, rooted in a LinearLayoutCompat, to a nested divider
 * binding, an icon image and two text views named label and value. inflate builds the tree and
 * passes its root to bind. bind checks divider, icon, label and value in that order and fails on
 * the first one absent. The holder is returned only when all four are present.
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

public final class RowLabelValueIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * A nested binding wrapping the divider child; its inner views are reached through it.
   */
  @NonNull
  public final DividerLineBinding divider;

  /**
   * An ImageView under the ID icon; the lookup must find an ImageView or a subclass of it.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView value;

  private RowLabelValueIconBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull DividerLineBinding divider, @NonNull ImageView icon, @NonNull TextView label,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.divider = divider;
    this.icon = icon;
    this.label = label;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLabelValueIconBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLabelValueIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; attaching, when asked for, follows through addView.
    View root = inflater.inflate(R.layout.row_label_value_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLabelValueIconBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // divider is the first ID checked, so it is the one reported whenever it is missing.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // The divider is wrapped as soon as it is found, before the icon lookup.
      DividerLineBinding binding_divider = DividerLineBinding.bind(divider);

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // This requires the layout's root to be a LinearLayoutCompat.
      return new RowLabelValueIconBinding((LinearLayoutCompat) rootView, binding_divider, icon,
          label, value);
    }
    // id still holds the failing ID. If divider, icon and label exist but value does not, the
    // message names value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
