package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

/**
 * Set as an AlertDialog's view; the holders set the picker's range and date themselves.
 */
public final class DialogDatePickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DatePicker datePickerDialogDatePicker;

  private DialogDatePickerBinding(@NonNull FrameLayout rootView,
      @NonNull DatePicker datePickerDialogDatePicker) {
    this.rootView = rootView;
    this.datePickerDialogDatePicker = datePickerDialogDatePicker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.dialog_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDatePickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.date_picker_dialog_date_picker;
      DatePicker datePickerDialogDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePickerDialogDatePicker == null) {
        break missingId;
      }

      return new DialogDatePickerBinding((FrameLayout) rootView, datePickerDialogDatePicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
