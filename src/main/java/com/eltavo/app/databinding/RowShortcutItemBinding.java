/*
 * Binds the row_shortcut_item layout, a LinearLayout root with one TextView. inflate builds the
 * tree and passes the root to bind, which needs only that text view to be present.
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

public final class RowShortcutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView text;

  private RowShortcutItemBinding(@NonNull LinearLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowShortcutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowShortcutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_shortcut_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowShortcutItemBinding bind(@NonNull View rootView) {
    // With a single lookup, the null check throws directly instead of using a labeled block as the
    // bindings with several views do.
    TextView text = ViewBindings.findChildViewById(rootView, R.id.text);
    if (text == null) {
      // The resource name of R.id.text goes into the message, so the failure identifies which view
      // was absent.
      String missingId =
          rootView.getResources().getResourceName(R.id.text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires a LinearLayout root and throws ClassCastException otherwise.
    return new RowShortcutItemBinding((LinearLayout) rootView, text);
  }
}
