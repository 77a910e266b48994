/*
 * Binds the row_achievement_item layout, a LinearLayoutCompat root holding a MaterialButton and a
 * caption TextView. inflate creates the tree and delegates to bind, which resolves the button
 * first and then the caption. Only when both exist is the binding built; otherwise a
 * NullPointerException names the missing ID.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

public final class RowAchievementItemBinding implements ViewBinding {
  @NonNull private final LinearLayoutCompat rootView;

  @NonNull public final MaterialButton button;

  @NonNull public final TextView caption;

  private RowAchievementItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton button, @NonNull TextView caption) {
    this.rootView = rootView;
    this.button = button;
    this.caption = caption;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAchievementItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAchievementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so the binding, not the inflater, decides whether to
    // add it; a true attachToParent assumes parent is non-null.
    View root = inflater.inflate(R.layout.row_achievement_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAchievementItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set;
    // a layout lacking both views reports only button, since it is checked first.
    missingId: {
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      return new RowAchievementItemBinding((LinearLayoutCompat) rootView, button, caption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
