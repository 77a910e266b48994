/*
 * Binds an account card row built on a ConstraintLayout and exposes its title, subtitle and
 * sub-description texts. inflate creates the row from its layout and hands the root to bind. bind
 * resolves the three texts in order and throws a NullPointerException naming the first absent id.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowAccountCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up first, so if both this view and row_title are missing, the error names this one.
   */
  @NonNull
  public final TextView rowSubDescTitle;

  @NonNull
  public final TextView rowSubTitle;

  @NonNull
  public final TextView rowTitle;

  private RowAccountCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView rowSubDescTitle, @NonNull TextView rowSubTitle, @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.rowSubDescTitle = rowSubDescTitle;
    this.rowSubTitle = rowSubTitle;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAccountCardBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached and has no parent layout params, so the caller must add it to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAccountCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the row's root, not parent, so bind receives the
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.row_account_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAccountCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.row_sub_desc_title;
      TextView rowSubDescTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowSubDescTitle == null) {
        break missingId;
      }

      id = R.id.row_sub_title;
      TextView rowSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowSubTitle == null) {
        break missingId;
      }

      id = R.id.row_title;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      return new RowAccountCardBinding((ConstraintLayout) rootView, rowSubDescTitle, rowSubTitle,
          rowTitle);
    }
    // id still holds the value from the failed lookup because every step assigns it before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
