/*
 * Binds activity_pin_display, a ConstraintLayout holding a title, a subtitle, a PIN text view, a
 * reveal layout with its button and text, a continue button, and an included divider. Both inflate
 * overloads end in bind, which finds the eight children by ID in a fixed order. bind either builds
 * the binding or throws a NullPointerException naming the first absent one. The divider is wrapped
 * in a DividerLineBinding built from the found view, so callers reach its contents through that
 * nested binding. Every field is final and set once.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

public final class ActivityPinDisplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton activityPinDisplayContinue;

  @NonNull
  public final AppCompatTextView activityPinDisplayPinTextView;

  @NonNull
  public final AppCompatImageView activityPinDisplayRevealButton;

  /**
   * A ConstraintLayout nested inside the root, distinct from the root returned by getRoot().
   */
  @NonNull
  public final ConstraintLayout activityPinDisplayRevealLayout;

  @NonNull
  public final AppCompatTextView activityPinDisplayRevealTextView;

  @NonNull
  public final AppCompatTextView activityPinDisplaySubtitle;

  @NonNull
  public final AppCompatTextView activityPinDisplayTitle;

  /**
   * Nested binding for the view with ID divider_line rather than the raw View.
   */
  @NonNull
  public final DividerLineBinding dividerLine;

  /**
   * Private; only bind calls it, after every lookup succeeded.
   */
  private ActivityPinDisplayBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton activityPinDisplayContinue,
      @NonNull AppCompatTextView activityPinDisplayPinTextView,
      @NonNull AppCompatImageView activityPinDisplayRevealButton,
      @NonNull ConstraintLayout activityPinDisplayRevealLayout,
      @NonNull AppCompatTextView activityPinDisplayRevealTextView,
      @NonNull AppCompatTextView activityPinDisplaySubtitle,
      @NonNull AppCompatTextView activityPinDisplayTitle, @NonNull DividerLineBinding dividerLine) {
    this.rootView = rootView;
    this.activityPinDisplayContinue = activityPinDisplayContinue;
    this.activityPinDisplayPinTextView = activityPinDisplayPinTextView;
    this.activityPinDisplayRevealButton = activityPinDisplayRevealButton;
    this.activityPinDisplayRevealLayout = activityPinDisplayRevealLayout;
    this.activityPinDisplayRevealTextView = activityPinDisplayRevealTextView;
    this.activityPinDisplaySubtitle = activityPinDisplaySubtitle;
    this.activityPinDisplayTitle = activityPinDisplayTitle;
    this.dividerLine = dividerLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPinDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root, not parent; a
    // non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_pin_display, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout or the cast in the return throws ClassCastException; the
   * children, including those inside the reveal layout, may be at any depth beneath it.
   */
  @NonNull
  public static ActivityPinDisplayBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its ID.
    int id;
    // Lookups run with continue first and divider_line last. If both the title and the divider are
    // missing, the break happens at the title, so the message names the title.
    missingId: {
      id = R.id.activity_pin_display_continue;
      MaterialButton activityPinDisplayContinue = ViewBindings.findChildViewById(rootView, id);
      if (activityPinDisplayContinue == null) {
        break missingId;
      }

      id = R.id.activity_pin_display_pin_text_view;
      AppCompatTextView activityPinDisplayPinTextView = ViewBindings.findChildViewById(rootView, id);
      if (activityPinDisplayPinTextView == null) {
        break missingId;
      }

      id = R.id.activity_pin_display_reveal_button;
      AppCompatImageView activityPinDisplayRevealButton = ViewBindings.findChildViewById(rootView, id);
      if (activityPinDisplayRevealButton == null) {
        break missingId;
      }

      id = R.id.activity_pin_display_reveal_layout;
      ConstraintLayout activityPinDisplayRevealLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityPinDisplayRevealLayout == null) {
        break missingId;
      }

      id = R.id.activity_pin_display_reveal_text_view;
      AppCompatTextView activityPinDisplayRevealTextView = ViewBindings.findChildViewById(rootView, id);
      if (activityPinDisplayRevealTextView == null) {
        break missingId;
      }

      id = R.id.activity_pin_display_subtitle;
      AppCompatTextView activityPinDisplaySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (activityPinDisplaySubtitle == null) {
        break missingId;
      }

      id = R.id.activity_pin_display_title;
      AppCompatTextView activityPinDisplayTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityPinDisplayTitle == null) {
        break missingId;
      }

      id = R.id.divider_line;
      // Looked up as a plain View because its contents are bound separately by DividerLineBinding.
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }
      // Built only after the null check above, so DividerLineBinding.bind never receives null from
      // here.
      DividerLineBinding binding_dividerLine = DividerLineBinding.bind(dividerLine);

      // Reached only when all eight lookups succeeded, so every argument is non-null as the field
      // annotations require.
      return new ActivityPinDisplayBinding((ConstraintLayout) rootView, activityPinDisplayContinue,
          activityPinDisplayPinTextView, activityPinDisplayRevealButton, activityPinDisplayRevealLayout,
          activityPinDisplayRevealTextView, activityPinDisplaySubtitle, activityPinDisplayTitle,
          binding_dividerLine);
    }
    // The resource name has the form package:type/entry, for example
    // "com.eltavo.app:id/divider_line", so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
