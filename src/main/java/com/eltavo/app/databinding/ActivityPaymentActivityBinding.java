/*
 * Binds activity_payment_activity, a LinearLayout root whose one required child is the FrameLayout
 * with ID activity_transfer_activity_placeholder. inflate inflates the view detached, adds it to
 * the parent only on request, then calls bind. bind returns the binding or throws
 * NullPointerException naming the missing ID.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class ActivityPaymentActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field name follows the ID activity_transfer_activity_placeholder rather than the layout name.
   */
  @NonNull
  public final FrameLayout activityTransferActivityPlaceholder;

  private ActivityPaymentActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout activityTransferActivityPlaceholder) {
    this.rootView = rootView;
    this.activityTransferActivityPlaceholder = activityTransferActivityPlaceholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_payment_activity, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentActivityBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its ID.
    int id;
    // With a single lookup, a break here always means the placeholder FrameLayout was absent.
    missingId: {
      id = R.id.activity_transfer_activity_placeholder;
      FrameLayout activityTransferActivityPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (activityTransferActivityPlaceholder == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityPaymentActivityBinding((LinearLayout) rootView,
          activityTransferActivityPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
