/*
 * Inflates the referral screen's layout and looks up four required child views by id: the button,
 * the learn-more link, the progress indicator and the title. They are exposed as typed fields. If
 * any is absent, bind() throws a NullPointerException naming the first missing id. Both inflate()
 * overloads end in bind().
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

/**
 * The share button is disabled and progressIndicator shown while the referral link loads.
 */
public final class ActivityReferralBinding implements ViewBinding {
  /**
   * Returned by getRoot(). bind() casts the given view to LinearLayout, so the root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextView learnMoreLink;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances exist only after bind() has found every view.
   */
  private ActivityReferralBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton button,
      @NonNull TextView learnMoreLink, @NonNull ProgressBar progressIndicator,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.learnMoreLink = learnMoreLink;
    this.progressIndicator = progressIndicator;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReferralBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.activity_referral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReferralBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in field order, and the first null one breaks out of this block with id still
    // set to it.
    missingId: {
      id = R.id.button;
      // findChildViewById searches each child's subtree, so nested views are found, but the root
      // itself never is.
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The field is learnMoreLink, but the id is learn_more_link.
      id = R.id.learn_more_link;
      TextView learnMoreLink = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreLink == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded.
      return new ActivityReferralBinding((LinearLayout) rootView, button, learnMoreLink,
          progressIndicator, title);
    }
    // getResourceName yields package:id/name, so the error names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
