/*
 * Binds an account-picker row on a FrameLayout, exposing a label text, an AppCompatSpinner and a
 * subtitle text. Callers inflate or bind, then fill the spinner and texts through the public
 * fields. bind throws a NullPointerException naming the first of label, spinner or subtitle that
 * is absent.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowAccountSpinnerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView label;

  /**
   * The spinner's adapter and selection are not set anywhere in this class; the binding only
   * locates the widget.
   */
  @NonNull
  public final AppCompatSpinner spinner;

  @NonNull
  public final AppCompatTextView subtitle;

  private RowAccountSpinnerBinding(@NonNull FrameLayout rootView, @NonNull AppCompatTextView label,
      @NonNull AppCompatSpinner spinner, @NonNull AppCompatTextView subtitle) {
    this.rootView = rootView;
    this.label = label;
    this.spinner = spinner;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAccountSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the row is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAccountSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_account_spinner, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent would throw here from addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAccountSpinnerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.label;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.spinner;
      // The found view is assigned to AppCompatSpinner without a check of its class, so a
      // different widget type under this id fails with ClassCastException.
      AppCompatSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The FrameLayout cast fixes the root type; any other root type throws ClassCastException.
      return new RowAccountSpinnerBinding((FrameLayout) rootView, label, spinner, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
