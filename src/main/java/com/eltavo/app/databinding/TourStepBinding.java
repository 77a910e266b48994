/*
 * Binds the tour_step layout: a LinearLayoutCompat root with a bottomBar LinearLayoutCompat, back
 * and next MaterialButtons, a close image button, and title, step and message TextViews. inflate
 * produces the root and calls bind. bind looks up these seven child views by ID in a fixed order
 * and either returns a binding holding all of them or throws, naming the first that is absent.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

public final class TourStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat bottomBar;

  @NonNull
  public final MaterialButton buttonBack;

  @NonNull
  public final MaterialButton buttonNext;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView step;

  @NonNull
  public final TextView title;

  private TourStepBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat bottomBar, @NonNull MaterialButton buttonBack,
      @NonNull MaterialButton buttonNext, @NonNull AppCompatImageButton closeButton,
      @NonNull TextView message, @NonNull TextView step, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.buttonBack = buttonBack;
    this.buttonNext = buttonNext;
    this.closeButton = closeButton;
    this.message = message;
    this.step = step;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static TourStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: there is no parent, so no layout params derived from a parent are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TourStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params for parent while still
    // returning the root. With attachToParent true the root is then added by hand, which requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.tour_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TourStepBinding bind(@NonNull View rootView) {
    // Lookups run in the order bottomBar, buttonBack, buttonNext, close_button, message, step,
    // title, and id tracks the current one. So if close_button and title are both missing, the
    // error names close_button.
    int id;
    missingId: {
      id = R.id.bottomBar;
      LinearLayoutCompat bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      MaterialButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonNext;
      MaterialButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.step;
      TextView step = ViewBindings.findChildViewById(rootView, id);
      if (step == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The root cast throws ClassCastException if
      // the layout root is not a LinearLayoutCompat.
      return new TourStepBinding((LinearLayoutCompat) rootView, bottomBar, buttonBack, buttonNext,
          closeButton, message, step, title);
    }
    // getResourceName turns the failing integer ID into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
