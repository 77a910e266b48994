/*
 * Binds the hold-message card: an icon, a message text and a link text found inside a
 * MaterialCardView root, plus that same root exposed again as tapTarget. Inflation feeds bind,
 * which fails with the missing view's resource name if any of the three children is absent.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.eltavo.app.R;

public final class RowAccountAchHoldMessageBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView link;

  @NonNull
  public final TextView message;

  /**
   * Same object as the root view, so click handling set through this field applies to the whole
   * card.
   */
  @NonNull
  public final MaterialCardView tapTarget;

  private RowAccountAchHoldMessageBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView icon, @NonNull TextView link, @NonNull TextView message,
      @NonNull MaterialCardView tapTarget) {
    this.rootView = rootView;
    this.icon = icon;
    this.link = link;
    this.message = message;
    this.tapTarget = tapTarget;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAccountAchHoldMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAccountAchHoldMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below when requested.
    View root = inflater.inflate(R.layout.row_account_ach_hold_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAccountAchHoldMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only three ids are searched; tapTarget needs no lookup because it is the root.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.link;
      TextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView throws ClassCastException at this cast rather than
      // the NullPointerException used for missing children.
      MaterialCardView tapTarget = (MaterialCardView) rootView;

      return new RowAccountAchHoldMessageBinding((MaterialCardView) rootView, icon, link, message,
          tapTarget);
    }
    // For example, an absent link view yields a message ending in the resource name of R.id.link.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
