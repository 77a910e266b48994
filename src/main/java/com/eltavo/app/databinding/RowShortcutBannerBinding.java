/*
 * Binds the row_shortcut_banner layout: a RelativeLayout root holding a badge, a close button, an
 * icon, a LinearLayout, a message and a title. inflate builds the tree and passes its root to
 * bind. bind finds the six children by id in a fixed order and stops at the first one not found,
 * throwing an exception that names it. The relativeLayout field is the root itself, not a child
 * that is looked up.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowShortcutBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView message;

  /**
   * Holds the same object as rootView; bind assigns the cast root here.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView title;

  private RowShortcutBannerBinding(@NonNull RelativeLayout rootView, @NonNull TextView badge,
      @NonNull ImageView closeButton, @NonNull ImageView icon,
      @NonNull LinearLayout linearLayout, @NonNull TextView message,
      @NonNull RelativeLayout relativeLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.closeButton = closeButton;
    this.icon = icon;
    this.linearLayout = linearLayout;
    this.message = message;
    this.relativeLayout = relativeLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowShortcutBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view itself. addView attaches it afterwards when asked, so
   * bind always gets the row's root.
   */
  @NonNull
  public static RowShortcutBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_shortcut_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowShortcutBannerBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the view that was not found.
    int id;
    // id is updated before each search. For example, if icon is absent, badge and close_button
    // were already found, and the exception names icon.
    missingId: {
      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // There is no lookup at this step, so id is left unchanged and this step cannot trigger the
      // break. The cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new RowShortcutBannerBinding((RelativeLayout) rootView, badge, closeButton, icon,
          linearLayout, message, relativeLayout, title);
    }
    // This line runs only after a break and reports the resource name of the first id not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
