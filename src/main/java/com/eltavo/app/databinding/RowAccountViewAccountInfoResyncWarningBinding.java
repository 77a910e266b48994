/*
 * Binds a warning row that holds one TextView for an external-account resync notice inside a
 * FrameLayout root. inflate produces the row, and bind checks that the single text view exists,
 * throwing a NullPointerException with its resource name otherwise.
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

public final class RowAccountViewAccountInfoResyncWarningBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView externalAccountInfoResyncWarning;

  private RowAccountViewAccountInfoResyncWarningBinding(@NonNull FrameLayout rootView,
      @NonNull TextView externalAccountInfoResyncWarning) {
    this.rootView = rootView;
    this.externalAccountInfoResyncWarning = externalAccountInfoResyncWarning;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAccountViewAccountInfoResyncWarningBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the caller must add the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAccountViewAccountInfoResyncWarningBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when requested, so the inflater returns the row root; the optional
    // attach follows.
    View root = inflater.inflate(R.layout.row_account_view_account_info_resync_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAccountViewAccountInfoResyncWarningBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single child, the labeled block has one exit: a missing warning text.
    missingId: {
      id = R.id.external_account_info_resync_warning;
      TextView externalAccountInfoResyncWarning = ViewBindings.findChildViewById(rootView, id);
      if (externalAccountInfoResyncWarning == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new RowAccountViewAccountInfoResyncWarningBinding((FrameLayout) rootView,
          externalAccountInfoResyncWarning);
    }
    // For example, a layout lacking the warning text gives a message ending in
    // external_account_info_resync_warning.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
