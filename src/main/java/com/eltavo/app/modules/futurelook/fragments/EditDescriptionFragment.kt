/*
 * Lets the user edit one description and hands the new text to the hosting activity. newInstance
 * packs the current description and a title into the arguments, and onCreate unpacks them.
 * onCreateView wires the button to the callback found in onAttach. onViewCreated attaches a
 * validating watcher before filling in the original text. The update button is enabled only while
 * the text passes the required-field check and differs from the original.
 */
package com.eltavo.app.modules.futurelook.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.textfield.TextInputLayout
import com.eltavo.app.R
import com.eltavo.app.databinding.FragmentEditDescriptionBinding
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.models.RequiredFieldValidator
import com.eltavo.app.utils.InputEditTextWatcher

private const val TAG = "EditDescriptionFragment"

class EditDescriptionFragment: FutureLookBaseFragment() {

    private lateinit var binding: FragmentEditDescriptionBinding
    private lateinit var textInputLayout: TextInputLayout
    private lateinit var editText: EditText
    private lateinit var updateButton: Button
    /**
     * Replaced in onCreate by the argument value, which is null when newInstance got a null
     * description; any text then compares as different from it.
     */
    private var originalDescription: String? = ""

    private var callback: EditDescriptionCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        originalDescription = arguments?.getString("ChooseDescription")
        fragmentTitle = arguments?.getString("kTitle") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = FragmentEditDescriptionBinding.inflate(inflater, container, false)

        textInputLayout = binding.fragmentDescriptionUpdateTextinputlayout
        editText = binding.fragmentDescriptionUpdateEditText
        updateButton = binding.fragmentDescriptionUpdateButton

        // If the activity does not implement EditDescriptionCallback, callback is null and the
        // click does nothing.
        updateButton.setOnClickListener(View.OnClickListener {
            callback?.onUpdatedDescription(editText.text.toString())
        })


        updateButton.text = getString(R.string.set_description)

        // TOOLBAR

        val supportActionBar = activity
        // The title is set only when the host is an AppCompatActivity that has a support action
        // bar.
        if (supportActionBar is AppCompatActivity) {
            supportActionBar.supportActionBar?.title = fragmentTitle
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val errorMessage = getString(R.string.title_description)
        val validator = RequiredFieldValidator(fieldName = errorMessage)

        val watcher =
            InputEditTextWatcher(
                object : OnItemClickListener<Any?> {
                    override fun onItemClick(obj: Any?) {
                        // Enable the button only for valid text that differs from the original
                        var isEnabled = obj as Boolean
                        if (isEnabled) {
                            // Example: with original "Rent", typing "Rent" gives false even when
                            // valid, while "Rent due" gives true.
                            isEnabled = editText.text.toString() != originalDescription
                        }
                        updateButton.isEnabled = isEnabled
                    }
                },
                textInputLayout,
                editText,
                validator,
                false
            )
        editText.addTextChangedListener(watcher)

        // Runs after the watcher is added, so the watcher receives the prefilled text as its first
        // change.
        populateData()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = context as? EditDescriptionCallback
    }

    private fun populateData() {
        editText.setText(originalDescription)
    }

    companion object {
        fun newInstance(descriptionTitle: String, description: String?): EditDescriptionFragment =
            EditDescriptionFragment().apply {
                arguments = Bundle().apply {
                    // The description key is written only for a non-null description, so
                    // onCreate's getString yields null in that case.
                    description?.also {
                        putString("ChooseDescription", description)
                    }
                    putString("kTitle", descriptionTitle)
                }
            }
    }
}
