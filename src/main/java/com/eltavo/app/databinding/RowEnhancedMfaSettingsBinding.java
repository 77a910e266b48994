/*
 * Wraps the row_enhanced_mfa_settings layout, a LinearLayoutCompat root with two TextViews and an
 * ImageView, in an object with typed fields. Both inflate overloads funnel into bind, which can
 * also be called on a view the caller inflated. bind resolves details, icon and subtitle in that
 * order and throws a NullPointerException naming the first id it cannot find, so no field of a
 * returned binding is null.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowEnhancedMfaSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView details;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitle;

  private RowEnhancedMfaSettingsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView details, @NonNull ImageView icon, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.details = details;
    this.icon = icon;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEnhancedMfaSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container, and the
    // view stays detached until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEnhancedMfaSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_enhanced_mfa_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEnhancedMfaSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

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

      // Reached only when all three lookups succeed; the cast requires the root to be a
      // LinearLayoutCompat.
      return new RowEnhancedMfaSettingsBinding((LinearLayoutCompat) rootView, details, icon,
          subtitle);
    }
    // id still holds the id that failed; for example, it is R.id.icon if details was found but
    // icon was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
