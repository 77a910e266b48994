/*
 * Drives a progress row through three states: busy (layout and message fade in, spinner shown,
 * icon hidden), complete (spinner hidden, result icon animates in with a new message) and hidden
 * (layout fades out, then leaves the layout). All transitions share animationDuration.
 */
package com.eltavo.app.adapters

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowProgressIndicatorIconLabelBinding
import com.eltavo.app.extensions.scaleAndRotateAnimation

class ViewHolderSpinnerIconLabel(binding: RowProgressIndicatorIconLabelBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object{
        /**
         * Duration in milliseconds for every fade and the icon animation here, so each transition
         * takes 200 ms.
         */
        val animationDuration : Long = 200
    }

    val progressLayout : LinearLayoutCompat = binding.piProgressLayout
    val label : TextView = binding.piLabel
    val icon : ImageView = binding.piIcon
    val spinner : ProgressBar = binding.piProgressIndicator
    /**
     * True only from the end of setComplete's label animation until the next showBusy or hide
     * call.
     */
    var isComplete = false

    /**
     * Shows and animates the spinner and label
     *
     * Any icon currently displayed is hidden
     */
    fun showBusy(message : String){
        isComplete = false
        progressLayout.alpha = 0f
        progressLayout.isVisible = true
        progressLayout.animate().alpha(1f).setDuration(animationDuration)

        label.alpha = 0f
        label.isVisible = true
        label.text = message
        label.animate().alpha(1f).setDuration(animationDuration)

        //We always want to hide the icon
        icon.alpha = 0f

        // The spinner shows at once, with no fade, while the layout and label fade from 0 to 1.
        spinner.alpha = 1f
    }

    fun setComplete(iconResId: Int, message : String, completion : Runnable?){

        label.animate().apply {
            alpha(1f)
            setDuration(animationDuration)
            label.text = message
        }

        icon.apply {
            alpha = 0f
            setImageResource(iconResId)
            isVisible = true
            scaleAndRotateAnimation(0f, 1f, animationDuration)
        }

        spinner.alpha = 0f

        // animate() returns the same label animator configured above, so this end action fires
        // when that fade finishes, setting isComplete before the caller's Runnable runs.
        label.animate().apply {
            withEndAction{
                this@ViewHolderSpinnerIconLabel.isComplete = true
                completion?.run()
            }
            start()
        }
    }

    fun hide(completion: Runnable?){
        isComplete = false
        progressLayout.animate().apply {
            progressLayout.alpha = 1f
            progressLayout.animate().alpha(0f)
            setDuration(animationDuration)

            withEndAction {
                // Hidden only after the fade ends, so the row collapses once it is already
                // invisible.
                progressLayout.isVisible = false
                completion?.run()
            }

            start()
        }
    }


}
