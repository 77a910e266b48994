/*
 * Binds the eighteen child views of the fragment_apy_promotion layout, under a ScrollView root, to
 * public final fields: text views, two cards, a continue button, two containers and two plain View
 * bars. Callers go through inflate or bind. inflate builds the view tree and forwards its root to
 * bind, which resolves every ID in a fixed order and only then calls the private constructor. The
 * fields are assigned once there, so a returned binding always has all eighteen views set. An
 * absent ID stops binding with a NullPointerException naming that ID, and the IDs after it are not
 * checked.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.eltavo.app.R;

public final class FragmentApyPromotionBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as ScrollView so callers get scroll methods
   * without a cast. The cast in bind is what guarantees this type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView aboveBalanceLimitApy;

  @NonNull
  public final TextView aboveBalanceLimitText;

  @NonNull
  public final TextView apyBodyText;

  @NonNull
  public final TextView apyDisclosureText;

  @NonNull
  public final MaterialCardView apyFaqCard;

  @NonNull
  public final MaterialCardView apyLabelsCard;

  @NonNull
  public final TextView balanceAmountLabel;

  @NonNull
  public final TextView balanceInterestLabel;

  @NonNull
  public final TextView balanceLimitText;

  @NonNull
  public final MaterialButton buttonContinue;

  @NonNull
  public final TextView congratulationsText;

  @NonNull
  public final LinearLayout congratulationsTextContainer;

  @NonNull
  public final TextView firstBalanceLimitApy;

  @NonNull
  public final TextView firstBalanceLimitText;

  @NonNull
  public final LinearLayout graphs;

  /**
   * Typed as plain View, so the left_bar element may be any view class. No narrower API is
   * available through this field without a cast.
   */
  @NonNull
  public final View leftBar;

  @NonNull
  public final TextView projectedInterestText;

  @NonNull
  public final View rightBar;

  /**
   * Private, so bind is the only way to create an instance. The argument order must match the call
   * in bind exactly, since many parameters share the TextView type and a swap would still compile.
   */
  private FragmentApyPromotionBinding(@NonNull ScrollView rootView,
      @NonNull TextView aboveBalanceLimitApy, @NonNull TextView aboveBalanceLimitText,
      @NonNull TextView apyBodyText, @NonNull TextView apyDisclosureText,
      @NonNull MaterialCardView apyFaqCard, @NonNull MaterialCardView apyLabelsCard,
      @NonNull TextView balanceAmountLabel, @NonNull TextView balanceInterestLabel,
      @NonNull TextView balanceLimitText, @NonNull MaterialButton buttonContinue,
      @NonNull TextView congratulationsText, @NonNull LinearLayout congratulationsTextContainer,
      @NonNull TextView firstBalanceLimitApy, @NonNull TextView firstBalanceLimitText,
      @NonNull LinearLayout graphs, @NonNull View leftBar, @NonNull TextView projectedInterestText,
      @NonNull View rightBar) {
    this.rootView = rootView;
    this.aboveBalanceLimitApy = aboveBalanceLimitApy;
    this.aboveBalanceLimitText = aboveBalanceLimitText;
    this.apyBodyText = apyBodyText;
    this.apyDisclosureText = apyDisclosureText;
    this.apyFaqCard = apyFaqCard;
    this.apyLabelsCard = apyLabelsCard;
    this.balanceAmountLabel = balanceAmountLabel;
    this.balanceInterestLabel = balanceInterestLabel;
    this.balanceLimitText = balanceLimitText;
    this.buttonContinue = buttonContinue;
    this.congratulationsText = congratulationsText;
    this.congratulationsTextContainer = congratulationsTextContainer;
    this.firstBalanceLimitApy = firstBalanceLimitApy;
    this.firstBalanceLimitText = firstBalanceLimitText;
    this.graphs = graphs;
    this.leftBar = leftBar;
    this.projectedInterestText = projectedInterestText;
    this.rightBar = rightBar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApyPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached anywhere and gets no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApyPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root rather than the parent.
    // Attaching happens afterwards only when requested, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_apy_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApyPromotionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // Each step stores the ID before its lookup, so a break leaves id pointing at the view that
    // failed. For example, if left_bar is absent, the fifteen earlier lookups succeed and the
    // sixteenth breaks with id equal to R.id.left_bar. projected_interest_text and right_bar are
    // never searched, and the message carries the resource name of left_bar.
    missingId: {
      id = R.id.above_balance_limit_apy;
      TextView aboveBalanceLimitApy = ViewBindings.findChildViewById(rootView, id);
      if (aboveBalanceLimitApy == null) {
        break missingId;
      }

      id = R.id.above_balance_limit_text;
      TextView aboveBalanceLimitText = ViewBindings.findChildViewById(rootView, id);
      if (aboveBalanceLimitText == null) {
        break missingId;
      }

      id = R.id.apy_body_text;
      TextView apyBodyText = ViewBindings.findChildViewById(rootView, id);
      if (apyBodyText == null) {
        break missingId;
      }

      id = R.id.apy_disclosure_text;
      TextView apyDisclosureText = ViewBindings.findChildViewById(rootView, id);
      if (apyDisclosureText == null) {
        break missingId;
      }

      id = R.id.apyFaqCard;
      MaterialCardView apyFaqCard = ViewBindings.findChildViewById(rootView, id);
      if (apyFaqCard == null) {
        break missingId;
      }

      id = R.id.apyLabelsCard;
      MaterialCardView apyLabelsCard = ViewBindings.findChildViewById(rootView, id);
      if (apyLabelsCard == null) {
        break missingId;
      }

      id = R.id.balance_amount_label;
      TextView balanceAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (balanceAmountLabel == null) {
        break missingId;
      }

      id = R.id.balance_interest_label;
      TextView balanceInterestLabel = ViewBindings.findChildViewById(rootView, id);
      if (balanceInterestLabel == null) {
        break missingId;
      }

      id = R.id.balance_limit_text;
      TextView balanceLimitText = ViewBindings.findChildViewById(rootView, id);
      if (balanceLimitText == null) {
        break missingId;
      }

      // R.id.buttonContinue is the same constant the congratulations binding looks up. That does
      // not clash, because each lookup is confined to the rootView passed in.
      id = R.id.buttonContinue;
      MaterialButton buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.congratulations_text;
      TextView congratulationsText = ViewBindings.findChildViewById(rootView, id);
      if (congratulationsText == null) {
        break missingId;
      }

      id = R.id.congratulations_text_container;
      LinearLayout congratulationsTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (congratulationsTextContainer == null) {
        break missingId;
      }

      id = R.id.first_balance_limit_apy;
      TextView firstBalanceLimitApy = ViewBindings.findChildViewById(rootView, id);
      if (firstBalanceLimitApy == null) {
        break missingId;
      }

      id = R.id.first_balance_limit_text;
      TextView firstBalanceLimitText = ViewBindings.findChildViewById(rootView, id);
      if (firstBalanceLimitText == null) {
        break missingId;
      }

      id = R.id.graphs;
      LinearLayout graphs = ViewBindings.findChildViewById(rootView, id);
      if (graphs == null) {
        break missingId;
      }

      id = R.id.left_bar;
      // findChildViewById searches beneath rootView, so a view with this ID outside this tree is
      // never matched.
      View leftBar = ViewBindings.findChildViewById(rootView, id);
      if (leftBar == null) {
        break missingId;
      }

      id = R.id.projected_interest_text;
      TextView projectedInterestText = ViewBindings.findChildViewById(rootView, id);
      if (projectedInterestText == null) {
        break missingId;
      }

      id = R.id.right_bar;
      View rightBar = ViewBindings.findChildViewById(rootView, id);
      if (rightBar == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null. The cast requires the layout's
      // root element to be a ScrollView.
      return new FragmentApyPromotionBinding((ScrollView) rootView, aboveBalanceLimitApy,
          aboveBalanceLimitText, apyBodyText, apyDisclosureText, apyFaqCard, apyLabelsCard,
          balanceAmountLabel, balanceInterestLabel, balanceLimitText, buttonContinue,
          congratulationsText, congratulationsTextContainer, firstBalanceLimitApy,
          firstBalanceLimitText, graphs, leftBar, projectedInterestText, rightBar);
    }
    // getResourceName turns the numeric ID into its readable package:type/name form for the
    // message. It runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
