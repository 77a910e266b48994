/*
 * Wraps the row_expandable_faq layout, a LinearLayout holding an icon, a title, a subtitle and a
 * nested LinearLayout tap target, in an object with typed fields. Both inflate overloads end in
 * bind, which also accepts a view inflated elsewhere. bind checks icon, subtitle, tapTarget and
 * title in that order and throws a NullPointerException naming the first missing one, so a
 * returned binding has all four children set.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowExpandableFaqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitle;

  /**
   * tapTarget is found by searching under the root, so it is a child LinearLayout and not the root
   * returned by getRoot().
   */
  @NonNull
  public final LinearLayout tapTarget;

  @NonNull
  public final TextView title;

  private RowExpandableFaqBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView subtitle, @NonNull LinearLayout tapTarget, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.subtitle = subtitle;
    this.tapTarget = tapTarget;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowExpandableFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowExpandableFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; the addView below attaches, so a null parent with
    // attachToParent true throws there.
    View root = inflater.inflate(R.layout.row_expandable_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowExpandableFaqBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tapTarget;
      LinearLayout tapTarget = ViewBindings.findChildViewById(rootView, id);
      if (tapTarget == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new RowExpandableFaqBinding((LinearLayout) rootView, icon, subtitle, tapTarget, title);
    }
    // Only a break lands here, with id naming the failing lookup; for example, it is
    // R.id.tapTarget when icon and subtitle were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
