/*
 * Runs a RecyclerView form whose rows are BaseInputRow items, picking a view holder from each
 * row's RowType and attaching hints, length filters and validation watchers when a row is bound.
 * Every watcher sends its result to validationCheck, which stores the value on the row's
 * IdentityItem tag and adds or removes the row's tagId in validationSet. After each check,
 * checkIfAllTagIdsPresent compares validationSet with tagIdSet, which is filled once in init. When
 * they match it sends all collected values to onValidationCallback with true. Otherwise it sends
 * an empty map with false.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.textfield.TextInputLayout
import com.eltavo.app.R
import com.eltavo.app.databinding.RowActionButtonBinding
import com.eltavo.app.databinding.RowDateBinding
import com.eltavo.app.databinding.RowEdittextBinding
import com.eltavo.app.databinding.RowEdittextSubtitleBinding
import com.eltavo.app.enums.RowType
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.interfaces.OnValidationCallback
import com.eltavo.app.interfaces.ValidationCallback
import com.eltavo.app.models.FormattedPhoneNumberValidator
import com.eltavo.app.utils.DateUtil
import com.eltavo.app.utils.EditTextFocusChangeListener
import com.eltavo.app.utils.IdentityItem
import com.eltavo.app.utils.InputDateEditTextWatcher
import com.eltavo.app.utils.InputEditTextWatcher
import org.apache.commons.lang.StringUtils

class InputAdapter(private var items: ArrayList<BaseInputRow>?, private val context: Context, private val onValidationCallback: OnValidationCallback<HashMap<String, Any>>?): BaseRecyclerView<BaseRecyclerViewHolder>() {

    /**
     * Holds the tag ids of rows whose latest validation passed; validationCheck adds an id on
     * success and removes it on failure.
     */
    private val validationSet = HashSet<String>()
    /**
     * Holds the tag ids of every IdentityItem row, filled only in init; the form counts as
     * complete only when validationSet equals this set.
     */
    private val tagIdSet = HashSet<String>()
    /**
     * Maps each date EditText to the watcher attached at its last bind, so a reused view can drop
     * the previous row's watcher before a new one is added.
     */
    private val dateWatchers = HashMap<View, TextWatcher>()

    /**
     * Only rows with an IdentityItem tag and a non-null tagId count; rows sharing a tagId collapse
     * into one entry.
     */
    init {
        items?.forEach {
            if(it.tag is IdentityItem) {
                it.tagId?.let { tag ->
                    tagIdSet.add(tag)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        if(items.isNullOrEmpty()) return 0
        return items!!.size
    }

    /**
     * The view type is the RowType ordinal; a missing row or rowType gives 0, which
     * onCreateViewHolder indexes back through RowType.values().
     */
    override fun getItemViewType(position: Int): Int {
        return items?.get(position)?.rowType?.ordinal ?: 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseRecyclerViewHolder {
        // Any type not listed here, including Input_PhoneNumberEditText, gets a
        // RowEdittextViewHolder, and the phone branch of onBindViewHolder casts to that class.
        return when(RowType.values()[viewType]) {
            RowType.Input_EditText -> InputEditTextViewHolder(RowEdittextBinding.inflate(
                LayoutInflater.from(context), parent, false))
            RowType.Input_EditTextSubTitle -> {
                InputEditTextSubTitleViewHolder(RowEdittextSubtitleBinding.inflate(
                    LayoutInflater.from(context), parent, false))
            }
            RowType.Input_Date -> InputDateViewHolder(RowDateBinding.inflate(LayoutInflater.from(context), parent, false))
            RowType.Details_ButtonRow -> InputButtonViewHolder(RowActionButtonBinding.inflate(LayoutInflater.from(context), parent, false))
            else -> RowEdittextViewHolder(RowEdittextBinding.inflate(LayoutInflater.from(context), parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val rowType  = RowType.values()[getItemViewType(position)]

        when(rowType) {

            RowType.Input_Date -> {
                with(holder as InputDateViewHolder) {
                    val item = items?.get(position) as InputDateRow

                    // With TYPE_NULL and touch focus turned off, the field opens no keyboard;
                    // input comes through bindDateInputText with the row's onItemClickListener.
                    editText.setInputType(InputType.TYPE_NULL)
                    textInputLayout.hint = item.hint

                    // Accessibility services read the hint and report a button role, since the
                    // field behaves as a control rather than a text box.
                    ViewCompat.setAccessibilityDelegate(editText,
                        object : AccessibilityDelegateCompat() {
                            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                                super.onInitializeAccessibilityNodeInfo(host, info)
                                info.text = item.hint
                                info.roleDescription = context.getString(R.string.controlButton)
                            }
                        })

                    editText.isFocusableInTouchMode = false
                    bindDateInputText(context, editText, item.onItemClickListener)

                    // Removes any watcher left from an earlier bind of this view, so callbacks
                    // from a previous row do not pile up on it.
                    dateWatchers.remove(editText)?.let { editText.removeTextChangedListener(it) }
                    val dateWatcher = item.validator?.let { validator ->
                        InputDateEditTextWatcher(object: OnItemClickListener<Boolean> {
                            override fun onItemClick(isValid: Boolean) {
                                // If the text fails to parse or yields null, the exception is
                                // swallowed and validationCheck is skipped, so the row keeps its
                                // earlier validation state.
                                try {
                                    val date = DateUtil.editTextDateFormatter.parse(editText.text.toString())
                                    validationCheck(item, isValid, DateUtil.localToGMTNoon(date!!))
                                } catch (exeption: Exception) {}}
                        }, textInputLayout, editText, validator)
                    }
                    dateWatcher?.let { dateWatchers[editText] = it }
                    editText.addTextChangedListener(dateWatcher)

                    item.validator?.let { validator ->
                        EditTextFocusChangeListener(editText, textInputLayout, validator, object: ValidationCallback {
                            override fun onValidation(isValidated: Boolean) {
                            }
                        })
                    }
                    // The default value is set after the watcher is attached, so the watcher sees
                    // it like typed input.
                    editText.setText(item.defaultValue)
                }
            }
            RowType.Details_ButtonRow -> {
                with(holder as InputButtonViewHolder) {
                    val item = items?.get(position) as InputButton

                    button.setText(item.title)
                    button.setOnClickListener(item.onClickListener)
                    // enabledCallback is read only at bind time, so the button state changes only
                    // when this row is bound again.
                    button.isEnabled = item.enabledCallback()
                }
            }
            RowType.Input_EditText -> {
                with(holder as InputEditTextViewHolder) {
                    // The holder is not recycled, because the listeners added below are never
                    // removed and would otherwise carry over to another row.
                    holder.setIsRecyclable(false)
                    val item = items?.get(position) as InputEditTextRow

                    if (item.maskInput) {
                        textInputLayout.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
                    }

                    textInputLayout.hint = item.hint
                    editText.inputType = item.keyboardType
                    // Replaces any existing filters, so maxLength is the only input filter on this
                    // field.
                    editText.filters = arrayOf(
                        InputFilter.LengthFilter(item.maxLength)
                    )
                    item.validator?.let { validator ->
                        EditTextFocusChangeListener(editText, textInputLayout, validator, object:
                            ValidationCallback {
                            override fun onValidation(isValidated: Boolean) {
                            }
                        })
                    }
                    editText.addTextChangedListener(item.validator?.let { validator ->
                        InputEditTextWatcher(object:
                            OnItemClickListener<Boolean> {
                            override fun onItemClick(isValid: Boolean) {
                                // For a non-empty ssn or ein, the text becomes an Int. For
                                // example, "123456789" gives 123456789. Text that does not parse,
                                // such as "123-45" or a number above Int.MAX_VALUE, gives "".
                                val userInput: Any = if (StringUtils.isNotEmpty(editText.text.toString()) && (item.tagId == "ssn" || item.tagId == "ein")) {
                                    editText.text.toString().toIntOrNull() ?: ""
                                } else {
                                    editText.text.toString()
                                }
                                validationCheck(item, isValid, userInput)
                            }
                        }, textInputLayout, editText, validator, false)
                    })

                }
            }

            RowType.Input_EditTextSubTitle -> {
                with(holder as InputEditTextSubTitleViewHolder){
                    holder.setIsRecyclable(false)

                    val item = items?.get(position) as InputEditTextSubtitleRow

                    textInputLayout.hint = item.hint
                    editText.inputType = item.keyboardType
                    subTitleTextView.text = item.subTitle
                    editText.filters = arrayOf(
                        InputFilter.LengthFilter(item.maxLength)
                    )

                    item.validator?.let { validator ->
                        EditTextFocusChangeListener(editText, textInputLayout, validator, object: ValidationCallback {
                            override fun onValidation(isValidated: Boolean) {
                            }
                        })
                    }

                    editText.addTextChangedListener(item.validator?.let { validator ->
                        InputEditTextWatcher(object:
                            OnItemClickListener<Boolean> {
                            override fun onItemClick(isValid: Boolean) {
                                // Converts ssn and ein values the same way as the plain edit text
                                // row.
                                val userInput: Any = if (StringUtils.isNotEmpty(editText.text.toString()) && (item.tagId == "ssn" || item.tagId == "ein")) {
                                    editText.text.toString().toIntOrNull() ?: ""
                                } else {
                                    editText.text.toString()
                                }
                                validationCheck(item, isValid, userInput)
                            }
                        }, textInputLayout, editText, validator, false)
                    })
                }
            }

            RowType.Input_PhoneNumberEditText -> {
                holder.setIsRecyclable(false)

                with(holder as RowEdittextViewHolder) {
                    val item = items?.get(position) as InputPhoneNumberEditTextRow
                    textInputLayout.hint = item.hint
                    editText.setInputType(InputType.TYPE_CLASS_PHONE)
                    // On losing focus, the phone validator sets the empty_phone_number error or
                    // clears it.
                    editText.setOnFocusChangeListener{ view, hasFocus ->
                        if (!hasFocus) {
                            val isValid = FormattedPhoneNumberValidator()
                                .validate(editText.text.toString())
                            textInputLayout.setError(if(isValid) null else context.getString(
                                R.string.empty_phone_number))
                        }
                    }

                    editText.addTextChangedListener(object: TextWatcher {
                        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) { }
                        override fun afterTextChanged(s: Editable?) {
                            // Clears any error on each edit; the error comes back only on the next
                            // focus loss.
                            textInputLayout.setError(null)

                            var phoneDigits = editText.text
                                .filter { it.isDigit() }
                            // When no digits remain, nothing is reported, so clearing the field
                            // leaves the last validation state in validationSet.
                            if (phoneDigits.isNotEmpty()) {
                                // Drops the last character once the number has one digit too many
                                if ((phoneDigits[0] == '1' && phoneDigits.length == 12) || (phoneDigits[0] != '1' && phoneDigits.length == 11)) {
                                    editText.setText(editText.text.subSequence(0, editText.text.length - 1))
                                    editText.setSelection(editText.text.length)
                                }
                                val isValid = FormattedPhoneNumberValidator()
                                    .validate(editText.text.toString())
                                // Digits are read again after any trim, and a leading 1 is
                                // dropped, so "+1 555 123 4567" is reported as "5551234567".
                                phoneDigits = editText.text.filter { it.isDigit() }
                                if (phoneDigits.isNotEmpty() && phoneDigits[0] == '1') {
                                    phoneDigits = phoneDigits.drop(1)
                                }

                                validationCheck(item, isValid, phoneDigits)
                            }
                        }
                    })
                    // The formatting watcher is added after the validating watcher.
                    editText.addTextChangedListener(PhoneNumberFormattingTextWatcher("US"))
                }

            }

            else -> {}
        }
    }

    /**
     * Rows without an IdentityItem tag are ignored. An invalid result resets userValue to "" and
     * removes the tagId. Every call triggers checkIfAllTagIdsPresent, so the callback fires on
     * each validated change.
     */
    internal fun validationCheck(item: BaseInputRow, isValid: Boolean, value: Any?) {
        val tag = item.tag
        if (tag is IdentityItem) {
            if (isValid) {
                tag.userValue = value
                item.tagId?.let { validationSet.add(it) }
            } else {
                tag.userValue = ""
                item.tagId?.let { validationSet.remove(it) }
            }
            checkIfAllTagIdsPresent()
        }
    }

    private fun checkIfAllTagIdsPresent() {
        val params = HashMap<String, Any>()

        // The sets must be equal, meaning every tagged row is currently valid. Rows without a
        // tagId never enter either set.
        if (validationSet == tagIdSet) {
            items?.forEach { item ->
                val tag = item.tag
                if (tag is IdentityItem) {
                    // Null userValues are skipped. Rows sharing a serviceCallTagName overwrite
                    // each other, and the last one in list order wins.
                    tag.userValue?.let { params[tag.serviceCallTagName] = it }
                }
            }
            onValidationCallback?.onValidation(params,true)
        } else {
            // On an incomplete form, the callback receives an empty map along with false.
            onValidationCallback?.onValidation(params, false)
        }
    }

}
