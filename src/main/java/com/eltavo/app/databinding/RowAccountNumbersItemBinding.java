/*
 * Binds an account-number row on a ConstraintLayout: title, subtitle and number texts, an image
 * button, a progress bar, a constraint Barrier and an included divider layout. bind checks seven
 * ids in a fixed order and stops at the first absent one with a NullPointerException naming it.
 * The divider is kept as a nested DividerLineBinding rather than a plain view, so its parts are
 * reached through that object.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowAccountNumbersItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Barrier is a ConstraintLayout helper, but it is bound like the visible children, so it too
   * must exist in the layout.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * Typed as a binding because the divider is an included layout; the field holds the result of
   * DividerLineBinding.bind on the included view.
   */
  @NonNull
  public final DividerLineBinding dividerLine;

  @NonNull
  public final ImageView imageButton;

  @NonNull
  public final TextView number;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private RowAccountNumbersItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull DividerLineBinding dividerLine,
      @NonNull ImageView imageButton, @NonNull TextView number, @NonNull ProgressBar progress,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.dividerLine = dividerLine;
    this.imageButton = imageButton;
    this.number = number;
    this.progress = progress;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAccountNumbersItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAccountNumbersItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params, and the inflated root is returned because attach is false.
    View root = inflater.inflate(R.layout.row_account_numbers_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAccountNumbersItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.divider_line;
      // Found as a plain View first, since only its presence is checked here; the nested binding
      // is built from it on the next line.
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so the included view is wrapped even when a later id
      // such as title turns out to be missing.
      DividerLineBinding binding_dividerLine = DividerLineBinding.bind(dividerLine);

      id = R.id.imageButton;
      ImageView imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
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

      // Reached only after all seven lookups succeed.
      return new RowAccountNumbersItemBinding((ConstraintLayout) rootView, barrier,
          binding_dividerLine, imageButton, number, progress, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
