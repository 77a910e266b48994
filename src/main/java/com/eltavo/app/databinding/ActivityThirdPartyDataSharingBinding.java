/*
 * Binds the third-party data sharing layout: a MaterialButton, a Lottie animation view and five
 * text views under a LinearLayout root. inflate inflates the layout and passes the root to bind.
 * bind resolves the seven children in declaration order and fails on the first one not found, so
 * every public field of a built instance is set.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

public final class ActivityThirdPartyDataSharingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as MaterialButton, so Material-specific button APIs are available without a cast.
   */
  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final TextView learnMoreButton;

  /**
   * Held as LottieAnimationView, so animation calls need no cast.
   */
  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final TextView plaidSubtitle;

  @NonNull
  public final TextView plaidTitle;

  @NonNull
  public final TextView subHeaderLabel;

  private ActivityThirdPartyDataSharingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton button, @NonNull TextView headerLabel,
      @NonNull TextView learnMoreButton, @NonNull LottieAnimationView lottieView,
      @NonNull TextView plaidSubtitle, @NonNull TextView plaidTitle,
      @NonNull TextView subHeaderLabel) {
    this.rootView = rootView;
    this.button = button;
    this.headerLabel = headerLabel;
    this.learnMoreButton = learnMoreButton;
    this.lottieView = lottieView;
    this.plaidSubtitle = plaidSubtitle;
    this.plaidTitle = plaidTitle;
    this.subHeaderLabel = subHeaderLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThirdPartyDataSharingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams until the
    // view is attached elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThirdPartyDataSharingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false, so inflate returns the layout root. Attaching happens below, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_third_party_data_sharing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThirdPartyDataSharingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup first stores its id, so a break leaves id set to the missing view. For example,
    // if header_label and plaid_title were both absent, only header_label would be reported.
    missingId: {
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.header_label;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.learn_more_button;
      TextView learnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreButton == null) {
        break missingId;
      }

      id = R.id.lottieView;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.plaid_subtitle;
      TextView plaidSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (plaidSubtitle == null) {
        break missingId;
      }

      id = R.id.plaid_title;
      TextView plaidTitle = ViewBindings.findChildViewById(rootView, id);
      if (plaidTitle == null) {
        break missingId;
      }

      id = R.id.sub_header_label;
      TextView subHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (subHeaderLabel == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The LinearLayout cast is the one check
      // left, and it throws ClassCastException for another root type.
      return new ActivityThirdPartyDataSharingBinding((LinearLayout) rootView, button, headerLabel,
          learnMoreButton, lottieView, plaidSubtitle, plaidTitle, subHeaderLabel);
    }
    // Converts the stored id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
