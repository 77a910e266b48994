/*
 * Shows an error screen built from its arguments. newInstance packs an optional headline, an
 * optional button title and an OperationStatus into a Bundle. onCreateView reads these back to
 * fill two text views and a button, listing each error's user-facing message on its own line.
 * Button clicks go to whatever CallBack the host has assigned.
 */
package com.eltavo.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.eltavo.app.R
import com.eltavo.app.databinding.FragmentErrorBinding
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.models.OperationStatus

class ErrorFragment : BaseSecureFragment() {
    interface CallBack {
        fun onButtonClicked()
    }

    val TAG: String
    /**
     * Must be set by the host after creation. While it is null, tapping the button does nothing.
     */
    var callBack: CallBack? = null

    private lateinit var binding: FragmentErrorBinding

    private lateinit var message1TextView: TextView
    private lateinit var message2TextView: TextView

    init {
        // Holds the fully qualified class name.
        TAG = ErrorFragment::class.java.name
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentErrorBinding.inflate(inflater, container, false)

        message1TextView = binding.fragmentErrorMessage1TextView
        message2TextView = binding.fragmentErrorMessage2TextView

        // The keys read here must match the ones written in newInstance.
        val message1 = arguments?.getString("Message1")
        val message2 = arguments?.getParcelable<OperationStatus>("Message2")
        // The default is used only when the key is absent. newInstance omits the key for a null
        // title, so a null title shows R.string.done.
        val buttonTitle = arguments?.getString("ButtonTitle", getString(R.string.done))

        // Hides the first line entirely when no headline was passed, instead of showing an empty
        // row.
        if (message1 != null) {
            message1TextView.visibility = View.VISIBLE
            message1TextView.text = message1
        } else {
            message1TextView.visibility = View.GONE
        }

        message2TextView.visibility = View.GONE

        message2TextView.visibility = View.VISIBLE
        // Each error contributes its message plus a newline, so errors "A" and "B" give "A\nB\n".
        // A null status or a null error list gives an empty string.
        val builder: StringBuilder = StringBuilder()
        if (message2 != null) {
            message2.errors?.forEach {
                builder.append(it.userFacingMessage)
                builder.append("\n")
            }
        }
        message2TextView.text = builder.toString()

        val tv = binding.fragmentErrorDoneTextView
        tv.setOnClickListener {
            callBack?.onButtonClicked()
        }
        tv.text = buttonTitle

        return binding.root
    }

    companion object {
        fun newInstance(message1: String?, buttonTitle: String?, operationStatus: OperationStatus) =
            ErrorFragment().apply {
                arguments = Bundle().apply {
                    putString("Message1", message1)
                    putParcelable("Message2", operationStatus.copy())
                    // The title is stored only when it is non-null, which lets the default in
                    // onCreateView apply.
                    buttonTitle?.let {
                        putString("ButtonTitle", it)
                    }
                }
            }
    }
}
