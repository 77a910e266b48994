/*
 * Holds the future-look choose-date layout in final fields: a ScrollView root, a MaterialButton, a
 * DatePicker and two TextViews. Either inflate overload inflates the layout and passes the root to
 * bind. bind looks up the four children by ID in declaration order and builds the binding once all
 * are found. A missing view stops the lookups and raises NullPointerException naming its ID, and a
 * root that is not a ScrollView fails the cast.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

public final class FragmentFutureLookChooseDateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton fragmentChooseDateButton;

  /**
   * Typed as DatePicker, so bind requires the element fragment_choose_date_picker to be a
   * DatePicker or a subclass.
   */
  @NonNull
  public final DatePicker fragmentChooseDatePicker;

  @NonNull
  public final TextView fragmentChooseDateSubTitleTextView;

  @NonNull
  public final TextView fragmentChooseDateTextView;

  /**
   * Private; every argument comes from a successful lookup in bind, in field-declaration order.
   */
  private FragmentFutureLookChooseDateBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton fragmentChooseDateButton,
      @NonNull DatePicker fragmentChooseDatePicker,
      @NonNull TextView fragmentChooseDateSubTitleTextView,
      @NonNull TextView fragmentChooseDateTextView) {
    this.rootView = rootView;
    this.fragmentChooseDateButton = fragmentChooseDateButton;
    this.fragmentChooseDatePicker = fragmentChooseDatePicker;
    this.fragmentChooseDateSubTitleTextView = fragmentChooseDateSubTitleTextView;
    this.fragmentChooseDateTextView = fragmentChooseDateTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFutureLookChooseDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFutureLookChooseDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the ScrollView root as the returned view. When attachToParent is
    // true, the root is added to parent afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_future_look_choose_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFutureLookChooseDateBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // Order is button, picker, subtitle, then title. If the picker and the title are both missing,
    // id holds fragment_choose_date_picker at the break, and the title is never searched.
    missingId: {
      id = R.id.fragment_choose_date_button;
      MaterialButton fragmentChooseDateButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChooseDateButton == null) {
        break missingId;
      }

      id = R.id.fragment_choose_date_picker;
      DatePicker fragmentChooseDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChooseDatePicker == null) {
        break missingId;
      }

      id = R.id.fragment_choose_date_sub_title_text_view;
      TextView fragmentChooseDateSubTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChooseDateSubTitleTextView == null) {
        break missingId;
      }

      id = R.id.fragment_choose_date_text_view;
      TextView fragmentChooseDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChooseDateTextView == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null; the root is cast to ScrollView.
      return new FragmentFutureLookChooseDateBinding((ScrollView) rootView,
          fragmentChooseDateButton, fragmentChooseDatePicker, fragmentChooseDateSubTitleTextView,
          fragmentChooseDateTextView);
    }
    // In the example above, the message would end with
    // "com.eltavo.app:id/fragment_choose_date_picker".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
