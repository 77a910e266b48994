/*
 * Wraps the shortcuts learn-more layout and exposes its accept button and two icons as typed final
 * fields. inflate builds the view tree and delegates to bind, which finds each child by id and
 * throws on the first one missing, so an instance never holds a null view.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

public final class ActivityShortcutsLearnMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAccept;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  private ActivityShortcutsLearnMoreBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAccept, @NonNull ImageView icon1, @NonNull ImageView icon2) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.icon1 = icon1;
    this.icon2 = icon2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShortcutsLearnMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShortcutsLearnMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent build LayoutParams while the return
    // value stays the layout root. Attaching happens only below, and it needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_shortcuts_learn_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShortcutsLearnMoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run btnAccept, then icon1, then icon2; if several are absent, only the first in this
    // order is reported.
    missingId: {
      id = R.id.btnAccept;
      MaterialButton btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout must keep that root type or this throws
      // ClassCastException.
      return new ActivityShortcutsLearnMoreBinding((LinearLayout) rootView, btnAccept, icon1, icon2);
    }
    // Turns the failing numeric id back into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
