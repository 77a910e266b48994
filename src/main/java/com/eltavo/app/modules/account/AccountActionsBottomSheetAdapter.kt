/*
 * Binds one row per Feature, showing its title and an icon, and turns row taps into calls on the
 * host through AccountActionsBottomSheetAdapterCallbacks. The icon is loaded with Coil from the
 * feature's icon URL. When there is no URL, a local drawable is picked by keywords in the title,
 * and either icon gets the same tint. On tap, the feature id selects a built-in action: editing
 * the nickname, hiding or disconnecting the account, or a transfer from this account. Any other id
 * opens CustomFeatureActivity for that id.
 */
package com.eltavo.app.modules.account

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.eltavo.app.R
import com.eltavo.app.adapters.ViewHolderLabelLeftRightIcon
import com.eltavo.app.analytics.AnalyticsManager
import com.eltavo.app.databinding.RowLabelLeftRightIconItemBinding
import com.eltavo.app.extensions.loadDrawable
import com.eltavo.app.extensions.show
import com.eltavo.app.models.Account
import com.eltavo.app.models.Feature
import com.eltavo.app.modules.general.CustomFeatureActivity
import com.eltavo.app.modules.notificationpreferences.NotificationAlertsActivity
import com.eltavo.app.modules.transfer.TransferActivity

class AccountActionsBottomSheetAdapter(
    val layoutInflater: LayoutInflater,
    val context: Context,
    var account: Account,
    val featuresList: List<Feature>,
    val analyticsManager: AnalyticsManager,
    val adapterCallbacks: AccountActionsBottomSheetAdapterCallbacks
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // MARK - RecyclerView

    override fun getItemCount(): Int {
        return featuresList.size
    }

    /**
     * Every row uses the same left/right icon layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolderLabelLeftRightIcon(
            RowLabelLeftRightIconItemBinding.inflate(
                layoutInflater,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on onCreateViewHolder creating only this holder type.
        holder as ViewHolderLabelLeftRightIcon
        holder.binding.root.background = null

        val feature = featuresList[position]

        holder.label.text = feature.title
        holder.iconLeft.contentDescription = feature.title

        // Any non-null icon string is parsed as a URI, and the title-based fallback runs only when
        // icon is null.
        feature.icon?.let {
            val uri = Uri.parse(it)
            val context = holder.iconLeft.context
            val imageLoader = Coil.imageLoader(context)

            // The request targets the ImageView directly, so Coil sets the image when loading
            // finishes.
            val request = ImageRequest.Builder(holder.iconLeft.context)
                .data(uri)
                .target(holder.iconLeft)
                .build()

            imageLoader.enqueue(request)

        } ?: kotlin.run {
            // Without an icon URL, pick a local drawable from the feature title
            when {
                // Branches are tested top to bottom, and all are case-sensitive except VISA and
                // MasterCard, so the first match wins: a title such as Card Rewards gets the gift
                // card icon, not the credit card one.
                feature.title == null -> {
                    holder.iconLeft.loadDrawable(R.drawable.ic_outline_miscellaneous_services_24)
                }

                feature.title?.contains("Earn") == true ||
                        feature.title?.contains("Contribution") == true ->
                    holder.iconLeft.loadDrawable(R.drawable.ic_attach_money_black_24dp)


                feature.title?.contains("Round it up") == true ->
                    holder.iconLeft.loadDrawable(R.drawable.ic_account_balance_black_24dp)


                feature.title?.contains("Statements") == true ->
                    holder.iconLeft.loadDrawable(R.drawable.ic_outline_article_24)


                feature.title?.contains("Rewards") == true ->
                    holder.iconLeft.loadDrawable(R.drawable.ic_baseline_card_giftcard_24)

                feature.title?.contains("Card") == true ||
                        feature.title?.contains("VISA", true) == true ||
                        feature.title?.contains("MasterCard", true) == true ->
                    holder.iconLeft.loadDrawable(R.drawable.ic_credit_card_black_24dp)

                feature.title?.contains("Dispute") == true ->
                    holder.iconLeft.loadDrawable(R.drawable.ic_baseline_question_mark_24)

                feature.title?.contains("Transfer") == true ->
                    holder.iconLeft.loadDrawable(R.drawable.ic_baseline_currency_exchange_24)


                feature.title?.contains("Travel") == true ->
                    holder.iconLeft.loadDrawable(R.drawable.ic_outline_flight_24)


                feature.title?.contains("Calculator") == true ->
                    holder.iconLeft.loadDrawable(R.drawable.ic_outline_calculate_24)


                // The trailing space means Term must be followed by a space: Term Deposit matches,
                // but Terms, or a title ending in Term, falls to the default icon.
                feature.title?.contains("Term ") == true ->
                    holder.iconLeft.loadDrawable(R.drawable.ic_baseline_calendar_month_24)

                else ->
                    holder.iconLeft.loadDrawable(R.drawable.ic_outline_miscellaneous_services_24)
            }
        }

        // The tint is applied to URL-loaded and local icons alike and overrides their own colors.
        holder.iconLeft.setColorFilter(
            ContextCompat.getColor(
                context,
                R.color.colorBarUnselected
            ),
            PorterDuff.Mode.SRC_IN
        )

        holder.iconLeft.show()

        holder.itemView.setOnClickListener {

            // Ids are compared exactly. LineOfCredit and CashAdvance both start a transfer from
            // this account, and every id not listed here opens the generic feature screen.
            when (feature.id) {
                "notificationAndAlerts" -> {
                    adapterCallbacks.startActivity(
                        Intent(
                            context,
                            NotificationAlertsActivity::class.java
                        )
                    )
                }
                "kNickname" -> {
                    editAccountName()
                }
                "HideAccount" -> {
                    hideAccount()
                }
                "DisconnectAccount" -> {
                    disconnectAccount()
                }
                "LineOfCredit" -> {
                    transferFrom()
                }
                "CashAdvance" -> {
                    transferFrom()
                }
                else -> {
                    adapterCallbacks.startActivity(
                        CustomFeatureActivity.intentWithBundle(
                            context,
                            feature.id
                        )
                    )
                }
            }
        }
    }

    private fun hideAccount() {
        adapterCallbacks.hideAccount()
    }

    private fun disconnectAccount() {
        adapterCallbacks.disconnectExternalAccount()
    }

    private fun editAccountName() {
        adapterCallbacks.editAccountName()
    }

    private fun transferFrom() {
        val intent = Intent(context, TransferActivity::class.java)
        // The whole account goes under kFromAccount so the transfer screen starts with it as the
        // source, which requires Account to be Parcelable or Serializable for putExtra to compile.
        intent.putExtra("kFromAccount", account)
        adapterCallbacks.transferMoney(intent)
    }

}
