/*
 * Binds the row_label_badged_value layout, a ConstraintLayout row with a nested divider binding, a
 * badge image and a title text view. inflate builds the tree and always ends in bind, which
 * resolves divider_line, the badge and the title in that order. The first id whose lookup returns
 * null becomes a NullPointerException naming that resource; only a complete set yields a binding.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowLabelBadgedValueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the result of DividerLineBinding.bind on the divider_line child rather than the raw
   * view.
   */
  @NonNull
  public final DividerLineBinding dividerLine;

  @NonNull
  public final ImageView rowAccountsOtherBadge;

  @NonNull
  public final TextView rowAccountsOtherTitle;

  private RowLabelBadgedValueBinding(@NonNull ConstraintLayout rootView,
      @NonNull DividerLineBinding dividerLine, @NonNull ImageView rowAccountsOtherBadge,
      @NonNull TextView rowAccountsOtherTitle) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.rowAccountsOtherBadge = rowAccountsOtherBadge;
    this.rowAccountsOtherTitle = rowAccountsOtherTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLabelBadgedValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLabelBadgedValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout params and
    // still returns the row root that bind needs.
    View root = inflater.inflate(R.layout.row_label_badged_value, parent, false);
    // A true flag with a null parent fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLabelBadgedValueBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      View dividerLine;
      id = R.id.divider_line;
      dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }
      // The divider is wrapped immediately, before the badge and title are checked; if either is
      // missing, this nested binding is dropped.
      DividerLineBinding binding_dividerLine = DividerLineBinding.bind(dividerLine);

      id = R.id.row_accounts_other_badge;
      ImageView rowAccountsOtherBadge = ViewBindings.findChildViewById(rootView, id);
      if (rowAccountsOtherBadge == null) {
        break missingId;
      }

      id = R.id.row_accounts_other_title;
      TextView rowAccountsOtherTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowAccountsOtherTitle == null) {
        break missingId;
      }

      // All three children exist; the cast then requires the root to be a ConstraintLayout.
      return new RowLabelBadgedValueBinding((ConstraintLayout) rootView, binding_dividerLine,
          rowAccountsOtherBadge, rowAccountsOtherTitle);
    }
    // Example: if only the title is missing, id holds R.id.row_accounts_other_title and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
