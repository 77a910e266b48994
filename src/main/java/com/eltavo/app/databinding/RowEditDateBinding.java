/*
 * Wraps the row_edit_date layout, exposing a date EditText, an AppCompatTextView label and an
 * ImageFilterView named tooltip under a LinearLayoutCompat root. Both inflate overloads funnel
 * into bind, which finds the three children by id in order and builds the instance only when all
 * are present.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowEditDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final EditText editDate;

  @NonNull
  public final AppCompatTextView labelDate;

  @NonNull
  public final ImageFilterView tooltip;

  /**
   * Private, so every instance comes from bind with all three views already checked.
   */
  private RowEditDateBinding(@NonNull LinearLayoutCompat rootView, @NonNull EditText editDate,
      @NonNull AppCompatTextView labelDate, @NonNull ImageFilterView tooltip) {
    this.rootView = rootView;
    this.editDate = editDate;
    this.labelDate = labelDate;
    this.tooltip = tooltip;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEditDateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned unattached and without a container's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEditDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is taken out of the inflater and done by addView below, which fails if
    // attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.row_edit_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEditDateBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id left in 'id'.
    int id;
    missingId: {
      // Lookups run editDate, labelDate, tooltip; the search ends at the first one missing, and
      // that id is the one reported.
      id = R.id.editDate;
      EditText editDate = ViewBindings.findChildViewById(rootView, id);
      if (editDate == null) {
        break missingId;
      }

      id = R.id.labelDate;
      AppCompatTextView labelDate = ViewBindings.findChildViewById(rootView, id);
      if (labelDate == null) {
        break missingId;
      }

      id = R.id.tooltip;
      // The tooltip view is held as an ImageFilterView, so the layout must declare that type or a
      // subclass for the returned view to fit this variable.
      ImageFilterView tooltip = ViewBindings.findChildViewById(rootView, id);
      if (tooltip == null) {
        break missingId;
      }

      // The cast expects a LinearLayoutCompat root and throws ClassCastException otherwise.
      return new RowEditDateBinding((LinearLayoutCompat) rootView, editDate, labelDate, tooltip);
    }
    // Maps the failing int id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
