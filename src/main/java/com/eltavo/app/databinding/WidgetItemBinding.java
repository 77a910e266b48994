/*
 * Binds the widget_item layout, a RelativeLayout row with a nickname, a balance group with label
 * and value, and a trend icon, to typed fields. inflate creates the tree and passes its root to
 * bind. bind finds the children in a fixed order. The root itself also serves as the itemAccount
 * field, so the binding exposes that view under two names.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class WidgetItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView balance;

    @NonNull
    public final LinearLayout balanceGroup;

    @NonNull
    public final TextView balanceLabel;

    @NonNull
    public final ImageView balanceTrendIcon;

    /**
     * itemAccount is the same object as the one getRoot returns, because bind assigns the root
     * cast as RelativeLayout to both.
     */
    @NonNull
    public final RelativeLayout itemAccount;

    @NonNull
    public final TextView nickname;

    private WidgetItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView balance,
            @NonNull LinearLayout balanceGroup, @NonNull TextView balanceLabel,
            @NonNull ImageView balanceTrendIcon, @NonNull RelativeLayout itemAccount,
            @NonNull TextView nickname) {
        this.rootView = rootView;
        this.balance = balance;
        this.balanceGroup = balanceGroup;
        this.balanceLabel = balanceLabel;
        this.balanceTrendIcon = balanceTrendIcon;
        this.itemAccount = itemAccount;
        this.nickname = nickname;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent lends layout params during inflation only. It must be non-null when
        // attachToParent is true, because addView is called on it.
        View root = inflater.inflate(R.layout.widget_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetItemBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block with its id, which is then reported.
        int id;
        missingId: {
            // The lookups run in a fixed order: balance, balanceGroup, balanceLabel,
            // balanceTrendIcon, then nickname. If balanceLabel and nickname are both absent,
            // balanceLabel's id is the one reported.
            id = R.id.balance;
            TextView balance = ViewBindings.findChildViewById(rootView, id);
            if (balance == null) {
                break missingId;
            }

            id = R.id.balanceGroup;
            LinearLayout balanceGroup = ViewBindings.findChildViewById(rootView, id);
            if (balanceGroup == null) {
                break missingId;
            }

            id = R.id.balanceLabel;
            TextView balanceLabel = ViewBindings.findChildViewById(rootView, id);
            if (balanceLabel == null) {
                break missingId;
            }

            id = R.id.balanceTrendIcon;
            ImageView balanceTrendIcon = ViewBindings.findChildViewById(rootView, id);
            if (balanceTrendIcon == null) {
                break missingId;
            }

            // The root is taken by a cast instead of a child lookup because itemAccount names the
            // root view itself. This step cannot trigger the missing-view path, only a
            // ClassCastException if the root has another type.
            RelativeLayout itemAccount = (RelativeLayout) rootView;

            id = R.id.nickname;
            TextView nickname = ViewBindings.findChildViewById(rootView, id);
            if (nickname == null) {
                break missingId;
            }

            // The same root object is passed twice, once as rootView and once as itemAccount.
            return new WidgetItemBinding((RelativeLayout) rootView, balance, balanceGroup,
                    balanceLabel, balanceTrendIcon, itemAccount, nickname);
        }
        // getResourceName turns id into its package:id/entry text so the exception names the
        // absent view. Reaching this line means one of the four child lookups before or after the
        // root cast returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
