/*
 * Binds the widget_layout layout, a RelativeLayout holding buttons, a ListView, an empty-state
 * text, a last-updated text, a spinner and a body frame, to public fields. inflate builds the tree
 * and hands the root to bind. bind resolves the children in a fixed order and stops at the first
 * id it cannot find. The root is also exposed as widgetBackground, so getRoot and that field refer
 * to the same view.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class WidgetLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageButton atmLocator;

    @NonNull
    public final ListView balanceList;

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final TextView lastUpdated;

    @NonNull
    public final ImageButton moveMoney;

    @NonNull
    public final ProgressBar progressSpinner;

    @NonNull
    public final ImageButton refresh;

    /**
     * widgetBackground is the root view itself. bind assigns the root cast as RelativeLayout to
     * both this field and rootView.
     */
    @NonNull
    public final RelativeLayout widgetBackground;

    @NonNull
    public final ImageButton widgetBanner;

    @NonNull
    public final FrameLayout widgetBody;

    /**
     * The constructor is private and is reached only from bind, after all nine child lookups have
     * succeeded.
     */
    private WidgetLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton atmLocator,
            @NonNull ListView balanceList, @NonNull TextView emptyView,
            @NonNull TextView lastUpdated, @NonNull ImageButton moveMoney,
            @NonNull ProgressBar progressSpinner, @NonNull ImageButton refresh,
            @NonNull RelativeLayout widgetBackground, @NonNull ImageButton widgetBanner,
            @NonNull FrameLayout widgetBody) {
        this.rootView = rootView;
        this.atmLocator = atmLocator;
        this.balanceList = balanceList;
        this.emptyView = emptyView;
        this.lastUpdated = lastUpdated;
        this.moveMoney = moveMoney;
        this.progressSpinner = progressSpinner;
        this.refresh = refresh;
        this.widgetBackground = widgetBackground;
        this.widgetBanner = widgetBanner;
        this.widgetBody = widgetBody;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives layout params to the root during inflation but is not attached to here.
        // The step below attaches it when asked, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.widget_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetLayoutBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block with its id, which is then reported.
        int id;
        missingId: {
            // Lookup order decides the error text. For example, with both lastUpdated and
            // widgetBody absent, the loop breaks at lastUpdated and reports that id, and the later
            // checks never run.
            id = R.id.atmLocator;
            ImageButton atmLocator = ViewBindings.findChildViewById(rootView, id);
            if (atmLocator == null) {
                break missingId;
            }

            id = R.id.balance_list;
            ListView balanceList = ViewBindings.findChildViewById(rootView, id);
            if (balanceList == null) {
                break missingId;
            }

            id = R.id.empty_view;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.lastUpdated;
            TextView lastUpdated = ViewBindings.findChildViewById(rootView, id);
            if (lastUpdated == null) {
                break missingId;
            }

            id = R.id.moveMoney;
            ImageButton moveMoney = ViewBindings.findChildViewById(rootView, id);
            if (moveMoney == null) {
                break missingId;
            }

            id = R.id.progressSpinner;
            ProgressBar progressSpinner = ViewBindings.findChildViewById(rootView, id);
            if (progressSpinner == null) {
                break missingId;
            }

            id = R.id.refresh;
            ImageButton refresh = ViewBindings.findChildViewById(rootView, id);
            if (refresh == null) {
                break missingId;
            }

            // The background is the root and is taken by cast, not by lookup. This step can only
            // throw ClassCastException and never leads to the missing-view report, and id keeps
            // refresh's id until widget_banner is assigned.
            RelativeLayout widgetBackground = (RelativeLayout) rootView;

            id = R.id.widget_banner;
            ImageButton widgetBanner = ViewBindings.findChildViewById(rootView, id);
            if (widgetBanner == null) {
                break missingId;
            }

            id = R.id.widgetBody;
            FrameLayout widgetBody = ViewBindings.findChildViewById(rootView, id);
            if (widgetBody == null) {
                break missingId;
            }

            // The root appears twice among the arguments, as rootView and as widgetBackground.
            return new WidgetLayoutBinding((RelativeLayout) rootView, atmLocator, balanceList,
                    emptyView, lastUpdated, moveMoney, progressSpinner, refresh, widgetBackground,
                    widgetBanner, widgetBody);
        }
        // getResourceName converts the failing id into its package:id/entry name, which is
        // appended to the fixed message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
