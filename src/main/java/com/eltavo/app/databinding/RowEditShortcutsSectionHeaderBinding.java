/*
 * Binds the row_edit_shortcuts_section_header layout, exposing three TextViews for a title, a
 * subtitle and a count. inflate builds the row and passes it to bind. bind resolves them by id in
 * the order countText, subtitleText, titleText, and builds the instance only when all three are
 * found.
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

import com.eltavo.app.R;

public final class RowEditShortcutsSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private RowEditShortcutsSectionHeaderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView countText, @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.countText = countText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEditShortcutsSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEditShortcutsSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the inflater uses parent only for layout parameters, and
    // addView attaches the row when attachToParent is true.
    View root = inflater.inflate(R.layout.row_edit_shortcuts_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEditShortcutsSectionHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which id a failure reports: a layout missing both subtitleText
      // and titleText is reported as subtitleText, because the break happens before titleText is
      // searched.
      id = R.id.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new RowEditShortcutsSectionHeaderBinding((LinearLayoutCompat) rootView, countText,
          subtitleText, titleText);
    }
    // getResourceName turns the integer id into its package:type/entry name for the message, and
    // this runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
