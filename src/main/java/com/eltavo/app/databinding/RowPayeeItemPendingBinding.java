/*
 * Binds the pending-recipient row: inflate builds row_payee_item_pending, and bind collects its
 * status icon, subtitle and title into a holder. It uses the same title and subtitle ids as the
 * editable recipient row, and both holders expose fields of the same names and types for those
 * views. This one has iconPending where the other has editButton.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

/**
 * A recipient awaiting approval; iconPending shows its status.
 */
public final class RowPayeeItemPendingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconPending;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Reached only from bind, once the three views have been found.
   */
  private RowPayeeItemPendingBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconPending,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.iconPending = iconPending;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPayeeItemPendingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attaching; the caller adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPayeeItemPendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.row_payee_item_pending, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPayeeItemPendingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run icon_pending, subtitle, title. The first that returns null ends the block with
    // id still set to it, and the code after the block turns that id into the resource name in the
    // exception.
    missingId: {
      id = R.id.icon_pending;
      ImageView iconPending = ViewBindings.findChildViewById(rootView, id);
      if (iconPending == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a LinearLayout.
      return new RowPayeeItemPendingBinding((LinearLayout) rootView, iconPending, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
