/*
 * Wraps the activity_future_look_about layout, whose root is a LinearLayoutCompat holding a single
 * AppCompatTextView, displayText. inflate builds the layout and passes the root to bind, which
 * looks the text view up by id and either returns the binding or throws naming the id.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class ActivityFutureLookAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView displayText;

  private ActivityFutureLookAboutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView displayText) {
    this.rootView = rootView;
    this.displayText = displayText;
  }

  /**
   * Returns LinearLayoutCompat rather than the LinearLayout used by most bindings in this package,
   * so callers get the compat class.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFutureLookAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFutureLookAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_future_look_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFutureLookAboutBinding bind(@NonNull View rootView) {
    // Breaks out of the labeled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.display_text;
      AppCompatTextView displayText = ViewBindings.findChildViewById(rootView, id);
      if (displayText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayoutCompat. A different root type
      // throws ClassCastException rather than the missing-view exception.
      return new ActivityFutureLookAboutBinding((LinearLayoutCompat) rootView, displayText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
