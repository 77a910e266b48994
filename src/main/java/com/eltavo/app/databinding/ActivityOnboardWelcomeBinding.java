/*
 * Binds the activity_onboard_welcome layout, a ConstraintLayout holding a button, a logo, a
 * message and a title, to typed final fields. Both inflate overloads end in bind, which looks up
 * the four children by ID. bind either builds the binding or throws a NullPointerException naming
 * the first missing view.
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

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

public final class ActivityOnboardWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton activityOnboardWelcomeButton;

  @NonNull
  public final ImageView activityOnboardWelcomeLogo;

  @NonNull
  public final TextView activityOnboardWelcomeMessage;

  @NonNull
  public final TextView activityOnboardWelcomeTitle;

  /**
   * Private; bind calls it only after all four lookups returned non-null views.
   */
  private ActivityOnboardWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton activityOnboardWelcomeButton,
      @NonNull ImageView activityOnboardWelcomeLogo,
      @NonNull TextView activityOnboardWelcomeMessage,
      @NonNull TextView activityOnboardWelcomeTitle) {
    this.rootView = rootView;
    this.activityOnboardWelcomeButton = activityOnboardWelcomeButton;
    this.activityOnboardWelcomeLogo = activityOnboardWelcomeLogo;
    this.activityOnboardWelcomeMessage = activityOnboardWelcomeMessage;
    this.activityOnboardWelcomeTitle = activityOnboardWelcomeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent. Inflating with attachToRoot false and adding
   * the view afterward keeps root as the inflated view, because the inflater would otherwise
   * return parent.
   */
  @NonNull
  public static ActivityOnboardWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_onboard_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast in the return throws ClassCastException; the
   * four children may sit at any depth beneath it.
   */
  @NonNull
  public static ActivityOnboardWelcomeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its ID.
    int id;
    // A break leaves the block with id set to the failed lookup. For example, a missing logo
    // leaves id as R.id.activity_onboard_welcome_logo, and the message and title are never
    // searched.
    missingId: {
      id = R.id.activity_onboard_welcome_button;
      MaterialButton activityOnboardWelcomeButton = ViewBindings.findChildViewById(rootView, id);
      if (activityOnboardWelcomeButton == null) {
        break missingId;
      }

      id = R.id.activity_onboard_welcome_logo;
      ImageView activityOnboardWelcomeLogo = ViewBindings.findChildViewById(rootView, id);
      if (activityOnboardWelcomeLogo == null) {
        break missingId;
      }

      id = R.id.activity_onboard_welcome_message;
      TextView activityOnboardWelcomeMessage = ViewBindings.findChildViewById(rootView, id);
      if (activityOnboardWelcomeMessage == null) {
        break missingId;
      }

      id = R.id.activity_onboard_welcome_title;
      TextView activityOnboardWelcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityOnboardWelcomeTitle == null) {
        break missingId;
      }

      return new ActivityOnboardWelcomeBinding((ConstraintLayout) rootView,
          activityOnboardWelcomeButton, activityOnboardWelcomeLogo, activityOnboardWelcomeMessage,
          activityOnboardWelcomeTitle);
    }
    // getResourceName turns the int ID back into a readable name like
    // "com.eltavo.app:id/activity_onboard_welcome_title" for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
