/*
 * Maps the five views of the row_notification_toggle_item layout onto typed final fields: a
 * barrier, a nested divider binding, a title, a switch and an accessory image. Both inflate
 * overloads pass the inflated root to bind. bind looks up every id in a fixed order and returns a
 * binding around the ConstraintLayout root. Otherwise it throws with the name of the first id it
 * could not find.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

/** Toggle row with an accessory icon beside the switch. */
public final class RowNotificationToggleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /** Layout barrier of the row. */
  @NonNull
  public final Barrier barrier;

  /**
   * Built from the view under R.id.divider, not R.id.divider_line as in the other notification
   * rows.
   */
  @NonNull
  public final DividerLineBinding divider;

  /** Primary label displayed for the toggle row. */
  @NonNull
  public final TextView rowTitle;

  /** Boolean switch backing the presented option. */
  @NonNull
  public final SwitchCompat rowToggle;

  /** Accessory icon beside the switch. */
  @NonNull
  public final ImageView rowToggleAccessory;

  /**
   * Private; bind is the only caller, and only once all five lookups have succeeded.
   */
  private RowNotificationToggleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull DividerLineBinding divider, @NonNull TextView rowTitle,
      @NonNull SwitchCompat rowToggle, @NonNull ImageView rowToggleAccessory) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.divider = divider;
    this.rowTitle = rowTitle;
    this.rowToggle = rowToggle;
    this.rowToggleAccessory = rowToggleAccessory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNotificationToggleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNotificationToggleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflate returning the layout root, which bind must receive.
    View root = inflater.inflate(R.layout.row_notification_toggle_item, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNotificationToggleItemBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found.
    int id;
    // Order is barrier, divider, row_title, row_toggle, row_toggle_accessory. If only the
    // accessory is absent, the first four lookups succeed and DividerLineBinding.bind has already
    // run, yet no binding is returned and the message names row_toggle_accessory.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }
      DividerLineBinding binding_divider = DividerLineBinding.bind(dividerView);

      id = R.id.row_title;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      id = R.id.row_toggle;
      SwitchCompat rowToggle = ViewBindings.findChildViewById(rootView, id);
      if (rowToggle == null) {
        break missingId;
      }

      id = R.id.row_toggle_accessory;
      ImageView rowToggleAccessory = ViewBindings.findChildViewById(rootView, id);
      if (rowToggleAccessory == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new RowNotificationToggleItemBinding((ConstraintLayout) rootView, barrier,
          binding_divider, rowTitle, rowToggle, rowToggleAccessory);
    }
    // Runs only after a break, so id holds the first absent view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
