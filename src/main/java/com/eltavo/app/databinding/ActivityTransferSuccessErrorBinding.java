/*
 * Binds the views of the transfer success-or-error layout to typed fields: an icon, three text
 * views, a card with its own message text, and a continue button. Both inflate overloads inflate
 * the layout and end in bind, which is also usable on an already inflated root. bind finds the
 * seven required children in a fixed order and builds the binding only when all exist, otherwise
 * throwing with the first missing view's resource name. The root is cast to LinearLayoutCompat
 * only after every lookup succeeds.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.eltavo.app.R;

public final class ActivityTransferSuccessErrorBinding implements ViewBinding {
  /**
   * Returned by getRoot. The constructor only receives it from bind, after the cast to
   * LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView achMessage;

  @NonNull
  public final MaterialCardView achView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ActivityTransferSuccessErrorBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView achMessage, @NonNull MaterialCardView achView,
      @NonNull MaterialButton btnContinue, @NonNull ImageView icon, @NonNull TextView label,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.achMessage = achMessage;
    this.achView = achView;
    this.btnContinue = btnContinue;
    this.icon = icon;
    this.label = label;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransferSuccessErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransferSuccessErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params to the inflater, while the attach is done separately below.
    // With attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_transfer_success_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransferSuccessErrorBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The lookup order decides which view is reported when several are missing. For example, if
    // icon and title are both absent, achMessage, achView and btnContinue are found, the break
    // happens at R.id.icon, and title is never checked.
    missingId: {
      id = R.id.ach_message;
      TextView achMessage = ViewBindings.findChildViewById(rootView, id);
      if (achMessage == null) {
        break missingId;
      }

      id = R.id.ach_view;
      // Each local's declared type is the cast target of the generic lookup. A view with this ID
      // but of another class throws ClassCastException here rather than breaking out.
      MaterialCardView achView = ViewBindings.findChildViewById(rootView, id);
      if (achView == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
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

      return new ActivityTransferSuccessErrorBinding((LinearLayoutCompat) rootView, achMessage,
          achView, btnContinue, icon, label, subtitle, title);
    }
    // id still holds the ID whose lookup returned null, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
