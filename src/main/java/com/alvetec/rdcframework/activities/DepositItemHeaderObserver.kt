/*
 * Updates an item section header whenever its LiveData text changes. It sets the title, or a fixed
 * single-item title in single-item mode. The delete button is enabled only for a registered user
 * with a current item that has an amount or an image, or that is not the first item.
 */
package com.alvetec.rdcframework.activities

import androidx.lifecycle.Observer

import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.views.VIPViewHolder

class DepositItemHeaderObserver(private val header: VIPViewHolder.ViewHolderSectionHeaderItem, fragment: DepositFragment) :
	Observer<String> {
	private val fragment: DepositFragment

	init {
		this.fragment = fragment
	}

	override fun onChanged(text: String) {
		// Set header title text
		header.textLabel.text =
			if (fragment.mModel.singleItemMode) fragment.getString(R.string.rdc_items_header_single)
			else text

		// Enable / disable delete button
		val selectedItem = fragment.mViewModel.getCurrentItem()
		if (selectedItem != null &&
			(fragment.mModel.registrationStatus == DepositModel.RDCRegistrationStatus.REGISTERED)
		) {
			var deleteIsEnabled = (
				selectedItem.amount > 0 ||
				selectedItem.isFrontImagePresent ||
				selectedItem.isBackImagePresent
			)

			// always turn on button if more than one item
			val selectedIndex = fragment.mViewModel.getSelectedItemIndex().value ?: 0
			// A null index counts as 0, so an empty first item gets a disabled button at alpha
			// 0.5, while the same empty item at index 1 gets an enabled one.
			deleteIsEnabled = (deleteIsEnabled || selectedIndex > 0)
			header.buttonDeleteItem.isEnabled = deleteIsEnabled
		} else {
			header.buttonDeleteItem.isEnabled = false
		}
		header.buttonDeleteItem.alpha = if (header.buttonDeleteItem.isEnabled) 1.0f else ALPHA_DISABLED
	}

	companion object {
		private const val ALPHA_DISABLED = 0.5f
	}
}
