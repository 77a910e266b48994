/*
 * Binds the tooltip layout, a ScrollView root with title and message TextViews inside it. bind
 * finds message and then title by ID and throws, naming the first one absent. Otherwise it stores
 * the root both as rootView and as the tooltip field.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class TooltipBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  @NonNull
  public final ScrollView tooltip;

  private TooltipBinding(@NonNull ScrollView rootView, @NonNull TextView message,
      @NonNull TextView title, @NonNull ScrollView tooltip) {
    this.rootView = rootView;
    this.message = message;
    this.title = title;
    this.tooltip = tooltip;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the tooltip root itself. When attachToParent is
    // true the root is added afterwards by calling addView on parent, so parent must be non-null.
    View root = inflater.inflate(R.layout.tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // message is checked before title, so a layout missing both reports message.
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root ScrollView is the tooltip, so it is cast rather than looked up. A root that is
      // not a ScrollView throws ClassCastException.
      ScrollView tooltip = (ScrollView) rootView;

      return new TooltipBinding((ScrollView) rootView, message, title, tooltip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
