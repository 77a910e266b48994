/*
 * Shows the add-item and submit buttons for a deposit row and keeps their enabled state in step
 * with the view model's deposit. The init block binds and styles both buttons, sends add clicks to
 * the view model and submit clicks to the fragment, then observes the deposit LiveData for the
 * fragment's view lifecycle, so each change runs updateUIFromModel. The shared UISchema and
 * DepositModel supply styling and single-item mode.
 */
package com.alvetec.rdcframework.views

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.activities.DepositFragmentInterface
import com.alvetec.rdcframework.model.Deposit
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.viewmodel.DepositViewModel

class ViewHolderDepositActions(
    fragment: DepositFragmentInterface,
    depositViewModel: DepositViewModel,
    l: View
) : RecyclerView.ViewHolder(l) {
    val buttonAddItem: MaterialButton
    val buttonSubmit: MaterialButton

    var schema: UISchema

    //region UPDATE UI

    fun updateUIFromModel(deposit: Deposit?) {
        // A null deposit disables both buttons and dims them to half opacity, just as a deposit
        // whose canSubmit() returns false does.
        if (deposit == null) {
            buttonAddItem.isEnabled = false
            buttonSubmit.isEnabled = false
            buttonAddItem.alpha = 0.5f
            buttonSubmit.alpha = 0.5f
            return
        }
        // Both buttons follow the same canSubmit() result, so adding an item is blocked whenever
        // submitting is.
        val canSubmit = deposit.canSubmit()
        buttonAddItem.isEnabled = canSubmit
        buttonSubmit.isEnabled = canSubmit
        buttonAddItem.alpha = if (canSubmit) 1f else 0.5f
        buttonSubmit.alpha = if (canSubmit) 1f else 0.5f
        if (schema.showButtonImages) {
        }
    } //endregion

    init {
        val model = DepositModel.sharedInstance()
        schema = UISchema.sharedInstance()
        // Add button
        buttonAddItem = l.findViewById(R.id.buttonAddItem)
        val ctx = l.context
        schema.setMaterialButtonStyle(ctx, buttonAddItem, true)
        buttonAddItem.setOnClickListener { v -> depositViewModel.addItem() }
        // In single-item mode the add button is hidden, but it is still bound, styled and given
        // its click listener.
        if (model.singleItemMode) {
            buttonAddItem.visibility = View.GONE
        }
        // submit button
        buttonSubmit = l.findViewById(R.id.buttonSubmit)
        schema.setMaterialButtonStyle(l.context, buttonSubmit, false)
        buttonSubmit.setOnClickListener { v -> fragment.submitDeposit() }
        val typeface = schema.fontButton
        // A null button font leaves both buttons on their default typeface.
        if (typeface != null) {
            buttonAddItem.typeface = typeface
            buttonSubmit.typeface = typeface
        }

        // Observe model values, for as long as the fragment's view that holds this row
        val deposit: LiveData<Deposit>? = depositViewModel.getDeposit()
        // The cast throws if the given interface is not a Fragment; if getDeposit() returns null,
        // no observer is attached and the buttons keep their initial state.
        deposit?.observe((fragment as Fragment).viewLifecycleOwner, Observer<Deposit?> { d -> updateUIFromModel(d) })
    }
}
