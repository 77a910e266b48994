/*
 * Builds the labels and detail rows of the income or expense edit screen from one
 * IncomeExpenseItem, and writes the user's choices back into that same item. Each row shows the
 * formatted value once it is set, or a prompt string while the field is null or kNotSet. Titles
 * switch their wording on itemType. isValidInput gates saving on the same not-set checks, and
 * updateNextDate stores seconds that nextDateRow turns back into milliseconds.
 */
package com.eltavo.app.modules.futurelook

import android.content.res.Resources
import com.eltavo.app.R
import com.eltavo.app.adapters.DetailBase
import com.eltavo.app.adapters.NotificationBrandedDetailItem
import com.eltavo.app.enums.FutureLookFrequency
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.utils.DateUtil
import com.eltavo.app.utils.kNotSet

/**
 * item is shared, not copied: the update methods change the object the caller passed in, and the
 * row methods read its current state, so call them again after an update to see it.
 */
class ItemEditViewUtil(private val resources: Resources, private val item: IncomeExpenseItem, val isNew: Boolean) {

    fun amountRow(): DetailBase {
        val string = if (item.amount != null && item.amount != kNotSet.toDouble()) {
            // The elvis fallback is needed only because a mutable property can't be smart-cast
            // after the null check; it is never reached.
            CurrencyUtil.formatCurrency(item.amount ?: 0.0)
        } else {
            resources.getString(R.string.set_amount)
        }
        val title = resources.getString(R.string.amount)
        return NotificationBrandedDetailItem(title, string, "ChooseAmount")
    }

    val itemType: ItemType
        get() = item.itemType

    fun descriptionRow(): DetailBase {
        var string = item.description
        // An empty description counts as unset here, so the prompt shows, though isValidInput
        // accepts an empty description.
        string = if (string != null && string.isNotEmpty()) {
            item.description
        } else {
            resources.getString(R.string.set_description)
        }
        val title = resources.getString(R.string.title_description)
        return NotificationBrandedDetailItem(title, string, "ChooseDescription")
    }

    fun frequencyRow(): DetailBase {
        var string: String
        string = if (item.frequency != null && item.frequency != kNotSet.toInt()) {
            // The stored int is mapped through FutureLookFrequency to the string resource of its
            // title.
            resources.getString(FutureLookFrequency.fromInt(item.frequency!!).title)
        } else {
            resources.getString(R.string.set_frequency)
        }
        val title = resources.getString(R.string.frequency)
        return NotificationBrandedDetailItem(title, string, "ChooseFrequency")
    }

    fun nextDateRow(): DetailBase {
        val string = if (item.nextDate != null && item.nextDate != kNotSet.toLong()) {
            // nextDate is held in seconds, so it is scaled to milliseconds for formatting; for
            // example, 90 becomes 90000.
            DateUtil.slashDateFormatter.format(item.nextDate!! * 1000)
        } else {
            resources.getString(R.string.set_date)
        }
        // The label wording follows itemType, deposit for income and payment for expense.
        val title = when (item.itemType) {
            ItemType.Income -> {
                resources.getString(R.string.next_deposit_on)
            }
            ItemType.Expense -> {
                resources.getString(R.string.next_payment_on)
            }
        }
        return NotificationBrandedDetailItem(title, string, "ChooseDate")
    }

    private val itemTypeDescription: String
        get() {
            return when (item.itemType) {
                ItemType.Income -> {
                    resources.getString(R.string.title_income)
                }
                ItemType.Expense -> {
                    resources.getString(R.string.title_expense)
                }
            }
        }

    /**
     * Both this and navBarTitle use their own isNew argument and ignore the constructor's isNew
     * property.
     */
    fun actionTitle(isNew: Boolean): String {
        return if (isNew) {
            resources.getString(R.string.add) + " " + itemTypeDescription
        } else {
            resources.getString(R.string.update_title) + " " + itemTypeDescription
        }
    }

    fun navBarTitle(isNew: Boolean): String {
        return if (isNew) {
            resources.getString(R.string.title_new) + " " + itemTypeDescription
        } else {
            return resources.getString(R.string.title_edit) + " " + itemTypeDescription
        }
    }

    fun actionDeleteTitle(): String {
        return resources.getString(R.string.delete) + " " + itemTypeDescription
    }

    fun descriptionSelectTitle(): String {
        return when (item.itemType) {
            ItemType.Income -> {
                resources.getString(R.string.set_income_description)
            }
            ItemType.Expense -> {
                resources.getString(R.string.set_payment_description)
            }
        }
    }

    fun amountSelectTitle(): String {
        return when (item.itemType) {
            ItemType.Income -> {
                resources.getString(R.string.set_income_amount)
            }
            ItemType.Expense -> {
                resources.getString(R.string.set_payment_amount)
            }
        }
    }

    fun frequencySelectTitle(): String {
        return when (item.itemType) {
            ItemType.Income -> {
                resources.getString(R.string.frequency_income_title)
            }
            ItemType.Expense -> {
                resources.getString(R.string.frequency_expense_title)
            }
        }
    }

    fun dateSelectTitle(): String {
        return when (item.itemType) {
            ItemType.Income -> {
                resources.getString(R.string.date_income_title)
            }
            ItemType.Expense -> {
                resources.getString(R.string.date_expense_title)
            }
        }
    }

    fun dateActionSelectTitle(): String {
        return when (item.itemType) {
            ItemType.Income -> {
                resources.getString(R.string.set_deposit_date)
            }
            ItemType.Expense -> {
                resources.getString(R.string.set_payment_date)
            }
        }
    }

    /**
     * Returns an empty string rather than null, so callers need no null check.
     */
    fun description(): String {
        val description = item.description
        return description ?: ""
    }

    fun isValidInput(): Boolean {
        // Only description must be non-null; an empty string passes, unlike in descriptionRow. The
        // three numeric fields must each be non-null and differ from kNotSet.
        val description = item.description ?: return false
        return if (item.amount != null && item.amount != kNotSet.toDouble()
                && item.nextDate != null && item.nextDate != kNotSet.toLong()
                && item.frequency != null && item.frequency != kNotSet.toInt()) {
            true
        } else {
            false
        }
    }

    // DATA ENTRY
    fun updateAmount(amount: Double) {
        // There is no range check: any value is stored, and kNotSet itself would read as unset.
        item.amount = amount
    }

    fun updateDescription(description: String) {
        item.description = description
    }

    fun updateNextDate(nextDate: Long) {
        // Takes milliseconds and keeps whole seconds, dropping the remainder: 90500 becomes 90,
        // which nextDateRow shows as 90000.
        item.nextDate = nextDate / 1000
    }

    fun updateFrequency(frequency: Int) {
        item.frequency = frequency
    }

}
