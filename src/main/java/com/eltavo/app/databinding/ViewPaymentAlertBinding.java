/*
 * Binds the view_payment_alert layout, a LinearLayoutCompat holding seven included rows, to nested
 * binding objects instead of raw views. bind finds each row by id and immediately wraps it with
 * RowNotificationToggleItemBinding.bind or RowHeaderBinding.bind, in a fixed order. The first row
 * that is missing stops the work with an exception that names its id. Callers reach the widgets
 * inside a row through these nested bindings, for example paymentAlertSendEmail, and getRoot
 * returns the container.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class ViewPaymentAlertBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * The public fields hold bindings of included rows, not views. Five use the toggle row binding
     * and two use the header row binding, so the row's own views are reached through these
     * objects.
     */
    @NonNull
    public final RowNotificationToggleItemBinding paymentAlertDaysProcessed;

    @NonNull
    public final RowHeaderBinding paymentAlertHeaderAlertMe;

    @NonNull
    public final RowHeaderBinding paymentAlertHeaderAlertVia;

    @NonNull
    public final RowNotificationToggleItemBinding paymentAlertPaymentDelivered;

    @NonNull
    public final RowNotificationToggleItemBinding paymentAlertPaymentSent;

    @NonNull
    public final RowNotificationToggleItemBinding paymentAlertSendEmail;

    @NonNull
    public final RowNotificationToggleItemBinding paymentAlertSendText;

    /**
     * The constructor is private and is called only from bind, once all seven rows have been found
     * and wrapped.
     */
    private ViewPaymentAlertBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull RowNotificationToggleItemBinding paymentAlertDaysProcessed,
            @NonNull RowHeaderBinding paymentAlertHeaderAlertMe,
            @NonNull RowHeaderBinding paymentAlertHeaderAlertVia,
            @NonNull RowNotificationToggleItemBinding paymentAlertPaymentDelivered,
            @NonNull RowNotificationToggleItemBinding paymentAlertPaymentSent,
            @NonNull RowNotificationToggleItemBinding paymentAlertSendEmail,
            @NonNull RowNotificationToggleItemBinding paymentAlertSendText) {
        this.rootView = rootView;
        this.paymentAlertDaysProcessed = paymentAlertDaysProcessed;
        this.paymentAlertHeaderAlertMe = paymentAlertHeaderAlertMe;
        this.paymentAlertHeaderAlertVia = paymentAlertHeaderAlertVia;
        this.paymentAlertPaymentDelivered = paymentAlertPaymentDelivered;
        this.paymentAlertPaymentSent = paymentAlertPaymentSent;
        this.paymentAlertSendEmail = paymentAlertSendEmail;
        this.paymentAlertSendText = paymentAlertSendText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPaymentAlertBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPaymentAlertBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params during inflation. It is added to only
        // when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.view_payment_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPaymentAlertBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block with its id, which is then reported.
        int id;
        missingId: {
            id = R.id.payment_alert_days_processed;
            // Each row is looked up as a plain View, because the field keeps the wrapping binding
            // and the concrete view type is left to that binding.
            View paymentAlertDaysProcessed = ViewBindings.findChildViewById(rootView, id);
            if (paymentAlertDaysProcessed == null) {
                break missingId;
            }
            // The row is wrapped before the next lookup. An exception thrown inside the nested
            // bind leaves this method directly and skips the missing-id report below, and any rows
            // after this one are not checked.
            RowNotificationToggleItemBinding binding_paymentAlertDaysProcessed = RowNotificationToggleItemBinding.bind(paymentAlertDaysProcessed);

            id = R.id.payment_alert_header_alert_me;
            View paymentAlertHeaderAlertMe = ViewBindings.findChildViewById(rootView, id);
            if (paymentAlertHeaderAlertMe == null) {
                break missingId;
            }
            // The two header rows go through RowHeaderBinding instead, so swapping a row's layout
            // type means changing both the field type and this call.
            RowHeaderBinding binding_paymentAlertHeaderAlertMe = RowHeaderBinding.bind(paymentAlertHeaderAlertMe);

            id = R.id.payment_alert_header_alert_via;
            View paymentAlertHeaderAlertVia = ViewBindings.findChildViewById(rootView, id);
            if (paymentAlertHeaderAlertVia == null) {
                break missingId;
            }
            RowHeaderBinding binding_paymentAlertHeaderAlertVia = RowHeaderBinding.bind(paymentAlertHeaderAlertVia);

            id = R.id.payment_alert_payment_delivered;
            View paymentAlertPaymentDelivered = ViewBindings.findChildViewById(rootView, id);
            if (paymentAlertPaymentDelivered == null) {
                break missingId;
            }
            RowNotificationToggleItemBinding binding_paymentAlertPaymentDelivered = RowNotificationToggleItemBinding.bind(paymentAlertPaymentDelivered);

            id = R.id.payment_alert_payment_sent;
            View paymentAlertPaymentSent = ViewBindings.findChildViewById(rootView, id);
            if (paymentAlertPaymentSent == null) {
                break missingId;
            }
            RowNotificationToggleItemBinding binding_paymentAlertPaymentSent = RowNotificationToggleItemBinding.bind(paymentAlertPaymentSent);

            id = R.id.payment_alert_send_email;
            View paymentAlertSendEmail = ViewBindings.findChildViewById(rootView, id);
            if (paymentAlertSendEmail == null) {
                break missingId;
            }
            RowNotificationToggleItemBinding binding_paymentAlertSendEmail = RowNotificationToggleItemBinding.bind(paymentAlertSendEmail);

            id = R.id.payment_alert_send_text;
            View paymentAlertSendText = ViewBindings.findChildViewById(rootView, id);
            if (paymentAlertSendText == null) {
                break missingId;
            }
            RowNotificationToggleItemBinding binding_paymentAlertSendText = RowNotificationToggleItemBinding.bind(paymentAlertSendText);

            // All seven nested bindings go to the constructor in the same order as its parameters.
            // The root must be a LinearLayoutCompat, or the cast throws.
            return new ViewPaymentAlertBinding((LinearLayoutCompat) rootView,
                    binding_paymentAlertDaysProcessed, binding_paymentAlertHeaderAlertMe,
                    binding_paymentAlertHeaderAlertVia, binding_paymentAlertPaymentDelivered,
                    binding_paymentAlertPaymentSent, binding_paymentAlertSendEmail,
                    binding_paymentAlertSendText);
        }
        // id still holds the last id assigned before the break. For example, if
        // payment_alert_send_email is absent, that id's name is reported, and
        // payment_alert_send_text is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
