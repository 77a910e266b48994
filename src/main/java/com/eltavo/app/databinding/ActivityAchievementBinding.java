/*
 * Wraps the activity_achievement layout: a LinearLayout root with a MaterialButton, two TextViews,
 * a Lottie animation view and a RecyclerView. bind resolves the five children by id, one after
 * another. It either returns a fully populated binding or throws, naming the first id it failed to
 * find. Both inflate overloads finish in bind, so every route to a binding makes the same checks.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

public final class ActivityAchievementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextView label;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subtitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityAchievementBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton button, @NonNull TextView label,
      @NonNull LottieAnimationView lottieView, @NonNull RecyclerView recyclerView,
      @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.button = button;
    this.label = label;
    this.lottieView = lottieView;
    this.recyclerView = recyclerView;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAchievementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_achievement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAchievementBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Lookup order sets which id is reported: with both lottieView and subtitle absent, the
      // search stops here and the message names lottieView.
      id = R.id.lottieView;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      // The lookup is confined to this rootView's tree, so another layout using the same
      // recycler_view id does not interfere.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new ActivityAchievementBinding((LinearLayout) rootView, button, label, lottieView,
          recyclerView, subtitle);
    }
    // Only reached through a break, so id always holds the id whose lookup just returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
