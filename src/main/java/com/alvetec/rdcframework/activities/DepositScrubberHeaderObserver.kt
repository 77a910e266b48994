/*
 * Copies each new LiveData string straight into the scrubber section header's label, with no mode
 * checks.
 */
package com.alvetec.rdcframework.activities

import androidx.lifecycle.Observer

import com.alvetec.rdcframework.views.VIPViewHolder

class DepositScrubberHeaderObserver(private val header: VIPViewHolder.ViewHolderSectionHeader) :
	Observer<String> {
	override fun onChanged(text: String) {
		header.textLabel.text = text
	}
}
