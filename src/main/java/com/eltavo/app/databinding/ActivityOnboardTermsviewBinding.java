/*
 * Wraps the inflated activity_onboard_termsview layout so callers reach its seven child views
 * through typed final fields instead of repeated lookups. Both inflate overloads end in bind. bind
 * finds each child by ID beneath the root and calls the private constructor only when every one is
 * present; otherwise it throws, naming the first absent view. The root must be a ConstraintLayout,
 * since bind casts it. Every field is set once in the constructor, so a binding always reflects
 * the view tree it was built from.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;
import com.eltavo.app.modules.onboarding.PFWebView;

public final class ActivityOnboardTermsviewBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot().
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout activityOnboardAgreeFrame;

  @NonNull
  public final MaterialButton activityOnboardTermsviewAgree;

  @NonNull
  public final CheckBox activityOnboardTermsviewCheckbox;

  @NonNull
  public final Button activityOnboardTermsviewDownloadLink;

  @NonNull
  public final TextView activityOnboardTermsviewSubtitle;

  @NonNull
  public final PFWebView activityOnboardTermsviewWebview;

  @NonNull
  public final FrameLayout activityOnboardWebviewFrame;

  /**
   * Private, so bind is the only way to build an instance, and by then every argument has been
   * checked non-null.
   */
  private ActivityOnboardTermsviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout activityOnboardAgreeFrame,
      @NonNull MaterialButton activityOnboardTermsviewAgree,
      @NonNull CheckBox activityOnboardTermsviewCheckbox,
      @NonNull Button activityOnboardTermsviewDownloadLink,
      @NonNull TextView activityOnboardTermsviewSubtitle,
      @NonNull PFWebView activityOnboardTermsviewWebview,
      @NonNull FrameLayout activityOnboardWebviewFrame) {
    this.rootView = rootView;
    this.activityOnboardAgreeFrame = activityOnboardAgreeFrame;
    this.activityOnboardTermsviewAgree = activityOnboardTermsviewAgree;
    this.activityOnboardTermsviewCheckbox = activityOnboardTermsviewCheckbox;
    this.activityOnboardTermsviewDownloadLink = activityOnboardTermsviewDownloadLink;
    this.activityOnboardTermsviewSubtitle = activityOnboardTermsviewSubtitle;
    this.activityOnboardTermsviewWebview = activityOnboardTermsviewWebview;
    this.activityOnboardWebviewFrame = activityOnboardWebviewFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the view detached; with a null parent the inflater has no
   * container to build the root's layout params from.
   */
  @NonNull
  public static ActivityOnboardTermsviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardTermsviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false keeps the return value of inflate as the layout root rather than
    // the parent, while a non-null parent still supplies layout params; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_onboard_termsview, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the seven required IDs; rootView itself must be a
   * ConstraintLayout or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static ActivityOnboardTermsviewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its ID.
    int id;
    // A break jumps past the return to the throw, with id still holding the failed lookup.
    // Example: if both the checkbox and the subtitle are absent, the checkbox is checked first, so
    // id is R.id.activity_onboard_termsview_checkbox and the subtitle is never searched.
    missingId: {
      id = R.id.activity_onboard_agree_frame;
      FrameLayout activityOnboardAgreeFrame = ViewBindings.findChildViewById(rootView, id);
      if (activityOnboardAgreeFrame == null) {
        break missingId;
      }

      id = R.id.activity_onboard_termsview_agree;
      MaterialButton activityOnboardTermsviewAgree = ViewBindings.findChildViewById(rootView, id);
      if (activityOnboardTermsviewAgree == null) {
        break missingId;
      }

      id = R.id.activity_onboard_termsview_checkbox;
      CheckBox activityOnboardTermsviewCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (activityOnboardTermsviewCheckbox == null) {
        break missingId;
      }

      id = R.id.activity_onboard_termsview_download_link;
      Button activityOnboardTermsviewDownloadLink = ViewBindings.findChildViewById(rootView, id);
      if (activityOnboardTermsviewDownloadLink == null) {
        break missingId;
      }

      id = R.id.activity_onboard_termsview_subtitle;
      TextView activityOnboardTermsviewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (activityOnboardTermsviewSubtitle == null) {
        break missingId;
      }

      // The generic result of findChildViewById is cast on assignment, so if the view under this
      // ID is not a PFWebView this line throws ClassCastException rather than breaking out.
      id = R.id.activity_onboard_termsview_webview;
      PFWebView activityOnboardTermsviewWebview = ViewBindings.findChildViewById(rootView, id);
      if (activityOnboardTermsviewWebview == null) {
        break missingId;
      }

      id = R.id.activity_onboard_webview_frame;
      FrameLayout activityOnboardWebviewFrame = ViewBindings.findChildViewById(rootView, id);
      if (activityOnboardWebviewFrame == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded, so every argument is non-null as the field
      // annotations require.
      return new ActivityOnboardTermsviewBinding((ConstraintLayout) rootView,
          activityOnboardAgreeFrame, activityOnboardTermsviewAgree,
          activityOnboardTermsviewCheckbox, activityOnboardTermsviewDownloadLink,
          activityOnboardTermsviewSubtitle, activityOnboardTermsviewWebview,
          activityOnboardWebviewFrame);
    }
    // The name comes back as package:type/entry, for example
    // "com.eltavo.app:id/activity_onboard_agree_frame". The message therefore names the
    // first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
