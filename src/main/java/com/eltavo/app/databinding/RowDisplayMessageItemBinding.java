/*
 * Wraps the row_display_message_item layout, exposing its single title TextView beside the
 * FrameLayout root. Either inflate overload hands the inflated root to bind, which fails fast if
 * the title is absent.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowDisplayMessageItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView rowTitle;

  /**
   * Private, so a binding only exists after bind has found the title.
   */
  private RowDisplayMessageItemBinding(@NonNull FrameLayout rootView, @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDisplayMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDisplayMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and a non-null parent yields layout parameters from that parent without
    // attaching; addView does the attaching, so parent must not be null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.row_display_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDisplayMessageItemBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id left in 'id'.
    int id;
    missingId: {
      // With one lookup, any failure reports row_title.
      id = R.id.row_title;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other type throws ClassCastException.
      return new RowDisplayMessageItemBinding((FrameLayout) rootView, rowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
