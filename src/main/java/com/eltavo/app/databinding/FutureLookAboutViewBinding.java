/*
 * Binds the future_look_about_view layout: a MaterialCardView root with one required
 * AppCompatTextView, the learn-more text. The inflate overloads inflate the layout and delegate to
 * bind. bind looks the text view up among the card's descendants and throws a NullPointerException
 * naming its id if it is absent.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.eltavo.app.R;

public final class FutureLookAboutViewBinding implements ViewBinding {
  /**
   * The card itself, returned by getRoot and used as the view to add to a parent.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatTextView futureLookAboutViewLearnMore;

  private FutureLookAboutViewBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatTextView futureLookAboutViewLearnMore) {
    this.rootView = rootView;
    this.futureLookAboutViewLearnMore = futureLookAboutViewLearnMore;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FutureLookAboutViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FutureLookAboutViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, and then added only when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.future_look_about_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FutureLookAboutViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With a single lookup, a break always reports future_look_about_view_learn_more.
    missingId: {
      id = R.id.future_look_about_view_learn_more;
      AppCompatTextView futureLookAboutViewLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (futureLookAboutViewLearnMore == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a MaterialCardView.
      return new FutureLookAboutViewBinding((MaterialCardView) rootView,
          futureLookAboutViewLearnMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
