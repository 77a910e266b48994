/*
 * Binds the future_look_data_view layout, a ConstraintLayout containing an account name text,
 * balance texts, a TabLayout, three TextViews, a LineChart from the com.github.mikephil.charting
 * library, a constraint Barrier and an included refresh-error row. The inflate overloads inflate
 * the layout and hand its root to bind. bind looks up ten children in a fixed order and wraps the
 * error row in RowRefreshExternalAccountErrorBinding. It builds the instance only when every child
 * is present; otherwise it throws a NullPointerException naming the first absent id.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.eltavo.app.R;

public final class FutureLookDataViewBinding implements ViewBinding {
  /**
   * Top ConstraintLayout, the same view bind receives. getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper view. It must still exist as a child with this id, or
   * bind fails like any other missing view.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatTextView futureLookAccountName;

  @NonNull
  public final AppCompatTextView futureLookAvailableBalance;

  @NonNull
  public final AppCompatTextView futureLookAvailableBalanceValue;

  @NonNull
  public final TabLayout futureLookChartToggleTabLayout;

  @NonNull
  public final TextView futureLookDailySpending;

  @NonNull
  public final TextView futureLookIncomeExpenses;

  @NonNull
  public final TextView futureLookUpComingActivity;

  /**
   * The binding only holds this chart reference; no data or styling is set on it here.
   */
  @NonNull
  public final LineChart futureLookValueChart;

  /**
   * Holds the binding for the included error row, not the row's View.
   */
  @NonNull
  public final RowRefreshExternalAccountErrorBinding refreshAccountErrorRow;

  /**
   * Private, so instances are only made by bind after all ten lookups succeed.
   */
  private FutureLookDataViewBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull AppCompatTextView futureLookAccountName,
      @NonNull AppCompatTextView futureLookAvailableBalance,
      @NonNull AppCompatTextView futureLookAvailableBalanceValue,
      @NonNull TabLayout futureLookChartToggleTabLayout,
      @NonNull TextView futureLookDailySpending, @NonNull TextView futureLookIncomeExpenses,
      @NonNull TextView futureLookUpComingActivity, @NonNull LineChart futureLookValueChart,
      @NonNull RowRefreshExternalAccountErrorBinding refreshAccountErrorRow) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.futureLookAccountName = futureLookAccountName;
    this.futureLookAvailableBalance = futureLookAvailableBalance;
    this.futureLookAvailableBalanceValue = futureLookAvailableBalanceValue;
    this.futureLookChartToggleTabLayout = futureLookChartToggleTabLayout;
    this.futureLookDailySpending = futureLookDailySpending;
    this.futureLookIncomeExpenses = futureLookIncomeExpenses;
    this.futureLookUpComingActivity = futureLookUpComingActivity;
    this.futureLookValueChart = futureLookValueChart;
    this.refreshAccountErrorRow = refreshAccountErrorRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FutureLookDataViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FutureLookDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here. Adding the view is left to the branch below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.future_look_data_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FutureLookDataViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run from barrier down to refreshAccountErrorRow, and id is set before each one.
    // Example: if the barrier and account name are found but the available balance text is
    // missing, the message names future_look_available_balance, and the seven later ids are not
    // searched.
    missingId: {
      id = R.id.barrier;
      // findChildViewById searches only the root's descendants and returns null when no view has
      // this id.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.future_look_account_name;
      AppCompatTextView futureLookAccountName = ViewBindings.findChildViewById(rootView, id);
      if (futureLookAccountName == null) {
        break missingId;
      }

      id = R.id.future_look_available_balance;
      AppCompatTextView futureLookAvailableBalance = ViewBindings.findChildViewById(rootView, id);
      if (futureLookAvailableBalance == null) {
        break missingId;
      }

      id = R.id.future_look_available_balance_value;
      AppCompatTextView futureLookAvailableBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (futureLookAvailableBalanceValue == null) {
        break missingId;
      }

      id = R.id.future_look_chart_toggle_tab_layout;
      TabLayout futureLookChartToggleTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (futureLookChartToggleTabLayout == null) {
        break missingId;
      }

      id = R.id.future_look_daily_spending;
      TextView futureLookDailySpending = ViewBindings.findChildViewById(rootView, id);
      if (futureLookDailySpending == null) {
        break missingId;
      }

      id = R.id.future_look_income_expenses;
      TextView futureLookIncomeExpenses = ViewBindings.findChildViewById(rootView, id);
      if (futureLookIncomeExpenses == null) {
        break missingId;
      }

      id = R.id.future_look_up_coming_activity;
      TextView futureLookUpComingActivity = ViewBindings.findChildViewById(rootView, id);
      if (futureLookUpComingActivity == null) {
        break missingId;
      }

      id = R.id.future_look_value_chart;
      LineChart futureLookValueChart = ViewBindings.findChildViewById(rootView, id);
      if (futureLookValueChart == null) {
        break missingId;
      }

      // The error row is an included layout, so it is first found as a plain View and then
      // wrapped.
      id = R.id.refreshAccountErrorRow;
      View refreshAccountErrorRow = ViewBindings.findChildViewById(rootView, id);
      if (refreshAccountErrorRow == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so bind on the nested class never receives
      // null from this path.
      RowRefreshExternalAccountErrorBinding binding_refreshAccountErrorRow = RowRefreshExternalAccountErrorBinding.bind(refreshAccountErrorRow);

      // Throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new FutureLookDataViewBinding((ConstraintLayout) rootView, barrier,
          futureLookAccountName, futureLookAvailableBalance, futureLookAvailableBalanceValue,
          futureLookChartToggleTabLayout, futureLookDailySpending, futureLookIncomeExpenses,
          futureLookUpComingActivity, futureLookValueChart, binding_refreshAccountErrorRow);
    }
    // Reached only through a break. The numeric id is converted to its package:type/name form so
    // the failure can be traced to the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
