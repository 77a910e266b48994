/*
 * Wraps the row_future_look_summary layout, a MaterialCardView holding a LineChart and five
 * TextViews, in an object with typed fields. Both inflate overloads end in bind, which resolves
 * line_chart and then the five text ids in a fixed order. The first id that is not found is named
 * in a thrown NullPointerException, so a returned binding has all six children set.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.card.MaterialCardView;
import com.eltavo.app.R;

public final class RowFutureLookSummaryBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final TextView sectionTitleTitle;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView valueFuture;

  @NonNull
  public final TextView valueToday;

  private RowFutureLookSummaryBinding(@NonNull MaterialCardView rootView,
      @NonNull LineChart lineChart, @NonNull TextView sectionTitleTitle, @NonNull TextView subtitle,
      @NonNull TextView title, @NonNull TextView valueFuture, @NonNull TextView valueToday) {
    this.rootView = rootView;
    this.lineChart = lineChart;
    this.sectionTitleTitle = sectionTitleTitle;
    this.subtitle = subtitle;
    this.title = title;
    this.valueFuture = valueFuture;
    this.valueToday = valueToday;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFutureLookSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFutureLookSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the card itself for bind; the addView below attaches it and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_future_look_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFutureLookSummaryBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // line_chart is checked first, so a layout lacking it is reported by that id even if text
      // views are also missing.
      id = R.id.line_chart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.sectionTitleTitle;
      TextView sectionTitleTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitleTitle == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.value_future;
      TextView valueFuture = ViewBindings.findChildViewById(rootView, id);
      if (valueFuture == null) {
        break missingId;
      }

      id = R.id.value_today;
      TextView valueToday = ViewBindings.findChildViewById(rootView, id);
      if (valueToday == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast requires a MaterialCardView root.
      return new RowFutureLookSummaryBinding((MaterialCardView) rootView, lineChart,
          sectionTitleTitle, subtitle, title, valueFuture, valueToday);
    }
    // id holds the failing lookup; for example, if subtitle is missing, id is R.id.subtitle, and
    // the chart and section title already found are dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
