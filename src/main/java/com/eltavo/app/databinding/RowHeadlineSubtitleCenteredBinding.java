/*
 * Holds typed references to the label and subtitle text views of the
 * row_headline_subtitle_centered layout, whose root is a LinearLayout. Both inflate overloads
 * create the tree and pass its root to bind, which looks up label and then subtitle and throws a
 * NullPointerException naming the first one it cannot find.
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

import com.eltavo.app.R;

public final class RowHeadlineSubtitleCenteredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView subtitle;

  private RowHeadlineSubtitleCenteredBinding(@NonNull LinearLayout rootView,
      @NonNull TextView label, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.label = label;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowHeadlineSubtitleCenteredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowHeadlineSubtitleCenteredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is always the row root; the optional
    // addView below is the only place it joins the parent.
    View root = inflater.inflate(R.layout.row_headline_subtitle_centered, parent, false);
    // Calling with true and a null parent fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowHeadlineSubtitleCenteredBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // Both lookups succeeded; a root that is not a LinearLayout makes this cast throw
      // ClassCastException.
      return new RowHeadlineSubtitleCenteredBinding((LinearLayout) rootView, label, subtitle);
    }
    // Example: if label is found but subtitle is not, id was last set to R.id.subtitle, so the
    // message names the subtitle resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
