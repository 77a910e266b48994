/*
 * Binds the row_label_switch_centered layout to a title TextView and a SwitchCompat toggle. It
 * differs from the plain switch row only in its LinearLayoutCompat root. The inflate overloads
 * build the tree and call bind, which requires row_title and then row_toggle. bind throws with the
 * resource name of whichever is missing first.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowLabelSwitchCenteredBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView rowTitle;

  /**
   * Expects a SwitchCompat under row_toggle; the same ID appears in the plain switch row, so the
   * two layouts share lookup IDs.
   */
  @NonNull
  public final SwitchCompat rowToggle;

  private RowLabelSwitchCenteredBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView rowTitle, @NonNull SwitchCompat rowToggle) {
    this.rootView = rootView;
    this.rowTitle = rowTitle;
    this.rowToggle = rowToggle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLabelSwitchCenteredBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached inflate, with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLabelSwitchCenteredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off so that addView, not the inflater, decides placement, and bind
    // always receives the layout root.
    View root = inflater.inflate(R.layout.row_label_switch_centered, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLabelSwitchCenteredBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.row_title;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      // Reached only after the title was found, so a missing toggle is reported on its own.
      id = R.id.row_toggle;
      SwitchCompat rowToggle = ViewBindings.findChildViewById(rootView, id);
      if (rowToggle == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat here, not the ConstraintLayout used by the plain
      // switch row.
      return new RowLabelSwitchCenteredBinding((LinearLayoutCompat) rootView, rowTitle, rowToggle);
    }
    // With row_title present and row_toggle missing, id is row_toggle when the break happens, and
    // that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
