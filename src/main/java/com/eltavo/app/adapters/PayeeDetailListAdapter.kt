/*
 * Shows an editable form for a payment recipient's details in a RecyclerView and reports each edit
 * to P2PRecipientAdapterCallbacks. The list of P2PRecipientRowType values decides which rows
 * appear and which layout each one gets, and the P2PViewModel.PayeeDataModel supplies the initial
 * text and flags. The owner pushes new rows and a new model through update, which diffs the lists
 * so that only changed rows are rebound. Each bind removes the text watchers that earlier binds
 * left on a recycled EditText before it sets text and adds new ones. Fields are checked by
 * validator classes, and their messages appear as EditText errors.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.telephony.PhoneNumberFormattingTextWatcher
import android.telephony.PhoneNumberUtils
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.text.HtmlCompat
import androidx.core.widget.doOnTextChanged
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.databinding.RowActionButtonBinding
import com.eltavo.app.databinding.RowEdittextBinding
import com.eltavo.app.databinding.RowEdittextHiddenoptionBinding
import com.eltavo.app.databinding.RowEdittextTooltipBinding
import com.eltavo.app.databinding.RowMessageItemBinding
import com.eltavo.app.databinding.RowPayeeBinding
import com.eltavo.app.databinding.RowToggleBtnLabeledBinding
import com.eltavo.app.exceptions.ValidatorStringException
import com.eltavo.app.exceptions.ValidatorStringResException
import com.eltavo.app.exceptions.ValidatorStringResStringException
import com.eltavo.app.extensions.show
import com.eltavo.app.models.EmailValidator
import com.eltavo.app.models.FormattedPhoneNumberValidator
import com.eltavo.app.models.RequiredValidator
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.modules.transfer.fragments.P2PDeliveryMethod
import com.eltavo.app.modules.transfer.fragments.P2PRecipientAdapterCallbacks
import com.eltavo.app.modules.transfer.fragments.P2PRecipientRowType
import com.eltavo.app.modules.transfer.fragments.P2PRecipientsFragment
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.viewmodels.P2PViewModel
import java.util.ArrayList
import java.util.Locale

/**
 * The adapter reads p2pModel only while binding, and update replaces it. A field's typed text is
 * sent straight to adapterCallbacks and is not written back to p2pModel here, so the model stays
 * stale until the next update.
 */
class PayeeDetailListAdapter(
    val context: Context,
    var p2pModel: P2PViewModel.PayeeDataModel,
    val recipientType: P2PRecipientsFragment.P2PRecipientType,
    val siteProfile: SiteProfile?,
    val adapterCallbacks: P2PRecipientAdapterCallbacks
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the rows currently shown; position N in the RecyclerView is rows[N]. It is replaced as
     * a whole by update and never changed in place.
     */
    private var rows = ArrayList<P2PRecipientRowType>()

    /**
     * Maps each EditText to the watchers this adapter attached to it, so a later bind of a
     * recycled view can detach them. An entry lasts until the next clearWatchers on that same
     * EditText.
     */
    private val boundWatchers = HashMap<EditText, ArrayList<TextWatcher>>()

    /**
     * Use DiffUtil to update instead of notifyDataSetChanged()
     */
    fun update(newRecipientRows: ArrayList<P2PRecipientRowType>, newModel: P2PViewModel.PayeeDataModel) {
        // Row types are compared by equality, so identity and content are nearly the same thing.
        // The only content change reported is on the Submit row, when isValid differs between the
        // old and new model. For example, if the list stays [Payee, Email, Submit] and isValid
        // goes from false to true, only Submit is rebound.
        val diffCallback = object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = rows.size

            override fun getNewListSize(): Int = newRecipientRows.size

            // Each row type stands for one fixed field, so two rows are the same item exactly when
            // they are the same type.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = newRecipientRows[newItemPosition] == rows[oldItemPosition]

            // DiffUtil calls this only for pairs that areItemsTheSame has matched, so the equality
            // check here is always true. Every row except Submit reports unchanged contents, so
            // text rows are never rebound by an update and the text being typed is not reset by
            // setText.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                if (newRecipientRows[newItemPosition] == rows[oldItemPosition]) {
                    when (newRecipientRows[newItemPosition]) {
                        P2PRecipientRowType.Submit -> {
                            if (newModel.isValid != p2pModel.isValid)
                                return false
                        }
                        else -> {}
                    }
                }
                return true
            }
        }

        // The diff is calculated while rows and p2pModel still hold the old values, because the
        // callback above compares old against new through these fields.
        val diff = DiffUtil.calculateDiff(diffCallback)
        // The new rows and model must be assigned before the dispatch. Dispatching fires notify
        // calls, and the rebinds they cause read rows and p2pModel.
        rows = newRecipientRows
        p2pModel = newModel
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = rows.size

    /**
     * The row's id serves as the view type, so onCreateViewHolder must map every id it can
     * receive.
     */
    override fun getItemViewType(position: Int): Int = rows[position].id

    /**
     * Each view type gets its own binding and holder class. The matching branch in
     * onBindViewHolder casts to that same class and skips the bind if the cast fails.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh: RecyclerView.ViewHolder
        when (viewType) {
            P2PRecipientRowType.Payee.id -> {
                val binding = RowPayeeBinding.inflate(LayoutInflater.from(context), parent, false)
                vh = ViewHolderPayee(binding)
            }

            // These row types all share the plain text-field layout. The per-field hint, input
            // type and watchers are applied later in onBindViewHolder.
            P2PRecipientRowType.MemberName.id, P2PRecipientRowType.Email.id, P2PRecipientRowType.EmailConfirm.id, P2PRecipientRowType.MobileNumber.id, P2PRecipientRowType.MobileNumberConfirm.id, P2PRecipientRowType.SecurityAnswer.id -> {
                val binding = RowEdittextBinding.inflate(LayoutInflater.from(context), parent, false)
                vh = InputEditTextViewHolder(binding)
            }
            P2PRecipientRowType.SecurityQuestion.id -> {
                val binding = RowEdittextTooltipBinding.inflate(LayoutInflater.from(context), parent, false)
                vh = InputEditTextTooltipViewHolder(binding)
            }
            P2PRecipientRowType.MemberNumber.id, P2PRecipientRowType.MemberAccount.id -> {
                val binding = RowEdittextHiddenoptionBinding.inflate(LayoutInflater.from(context), parent, false)
                vh = InputEditTextHiddenOptionViewHolder(binding)
            }
            P2PRecipientRowType.DeliveryMethod.id -> {
                val binding = RowToggleBtnLabeledBinding.inflate(LayoutInflater.from(context), parent, false)
                vh = ViewHolderToggleButton(binding)
            }

            P2PRecipientRowType.Disclaimer.id -> {
                val binding = RowMessageItemBinding.inflate(LayoutInflater.from(context), parent, false)
                vh = ViewHolderDisclaimer(binding)
            }
            P2PRecipientRowType.Submit.id -> {
                val binding = RowActionButtonBinding.inflate(LayoutInflater.from(context), parent, false)
                // The submit button's click goes straight to adapterCallbacks.submit. The button's
                // label and enabled state are set when the Submit row is bound.
                vh = ViewHolderActionButton(binding) { adapterCallbacks.submit() }
            }
            else -> {
                val binding = RowEdittextBinding.inflate(LayoutInflater.from(context), parent, false)
                vh = InputEditTextViewHolder(binding)
            }
        }
        return vh
    }

    /**
     * Every text row follows the same order: set the hint, clear old watchers, set the text, then
     * add the new watchers. This way the setText call does not fire callbacks or validation, and a
     * recycled EditText does not keep reporting to the row it showed before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (rows[position]) {

            // The Payee row holds two fields, first and last name, each validated as required. It
            // also has a button that starts the add-from-contacts flow through the callbacks.
            P2PRecipientRowType.Payee -> {
                (holder as? ViewHolderPayee)?.let { payee ->
                    var fieldName = context.getString(R.string.payee_first_name)
                    payee.firstNameLayout.hint = fieldName
                    // This clears watchers the same recycled view got in an earlier bind. Without
                    // it, the setText below would send the stored name back through setFirstName
                    // and validate it again.
                    clearWatchers(payee.firstNameEditText)
                    payee.firstNameEditText.setText(p2pModel.firstName)
                    payee.firstNameEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
                    // On every keystroke the new text goes to the callbacks and the required check
                    // runs right away, so an empty field shows its error as soon as it is cleared.
                    trackedOnTextChanged(payee.firstNameEditText) { _, _, _, _ ->
                        payee.firstNameEditText.text?.let {
                            adapterCallbacks.setFirstName(it.toString())
                            requiredFieldValidate(it.toString(), fieldName, payee.firstNameEditText)
                        }
                    }
                    // The listener ignores isFocused, so the required check runs both when the
                    // field gains focus and when it loses it. Focus listeners replace rather than
                    // stack, so they are not tracked in boundWatchers.
                    payee.firstNameEditText.setOnFocusChangeListener { view, isFocused ->
                        payee.firstNameEditText.text?.let { requiredFieldValidate(it.toString(), fieldName, payee.firstNameEditText) }
                    }

                    val lastFieldName = context.getString(R.string.payee_last_name)
                    payee.lastNameLayout.hint = lastFieldName
                    clearWatchers(payee.lastNameEditText)
                    payee.lastNameEditText.setText(p2pModel.lastName)
                    payee.lastNameEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
                    trackedOnTextChanged(payee.lastNameEditText) { _, _, _, _ ->
                        payee.lastNameEditText.text?.let {
                            adapterCallbacks.setLastName(it.toString())
                            requiredFieldValidate(it.toString(), lastFieldName, payee.lastNameEditText)
                        }
                    }
                    payee.lastNameEditText.setOnFocusChangeListener { view, isFocused ->
                        payee.lastNameEditText.text?.let { requiredFieldValidate(it.toString(), lastFieldName, payee.lastNameEditText) }
                    }

                    payee.addFromContactsButton.setOnClickListener(View.OnClickListener {
                        adapterCallbacks.clickAddFromContacts()
                    })
                }
            }

            // Binds the member name with the same required-field pattern as the payee name fields,
            // and reports changes through setMemberName.
            P2PRecipientRowType.MemberName -> {
                (holder as? InputEditTextViewHolder)?.let { memberName ->
                    val fieldName = context.getString(R.string.payee_last_name)
                    memberName.textInputLayout.hint = fieldName
                    clearWatchers(memberName.editText)
                    memberName.editText.setText(p2pModel.memberName)
                    memberName.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
                    trackedOnTextChanged(memberName.editText) { _, _, _, _ ->
                        memberName.editText.text?.let {
                            adapterCallbacks.setMemberName(it.toString())
                            requiredFieldValidate(it.toString(), fieldName, memberName.editText)
                        }
                    }
                    memberName.editText.setOnFocusChangeListener { view, isFocused ->
                        memberName.editText.text?.let { requiredFieldValidate(it.toString(), fieldName, memberName.editText) }
                    }
                }
            }
            // Takes digits only through TYPE_CLASS_NUMBER, and each change is reported through
            // setMemberNumber and checked as required.
            P2PRecipientRowType.MemberNumber -> {
                (holder as? InputEditTextHiddenOptionViewHolder)?.let { memberNumber ->
                    val fieldName = context.getString(R.string.payee_member_number)
                    memberNumber.textInputLayout.hint = fieldName
                    clearWatchers(memberNumber.editText)
                    memberNumber.editText.setText(p2pModel.memberNumber)
                    memberNumber.editText.inputType = InputType.TYPE_CLASS_NUMBER
                    trackedOnTextChanged(memberNumber.editText) { _, _, _, _ ->
                        memberNumber.editText.text?.let {
                            adapterCallbacks.setMemberNumber(it.toString())
                            requiredFieldValidate(it.toString(), fieldName, memberNumber.editText)
                        }
                    }
                    memberNumber.editText.setOnFocusChangeListener { view, isFocused ->
                        memberNumber.editText.text?.let { requiredFieldValidate(it.toString(), fieldName, memberNumber.editText) }
                    }
                }
            }

            // Same as the member number row, except that IME_ACTION_DONE makes the keyboard show a
            // done action instead of moving to the next field.
            P2PRecipientRowType.MemberAccount -> {
                (holder as? InputEditTextHiddenOptionViewHolder)?.let { accountNumber ->
                    val fieldName = context.getString(R.string.payee_account_number)
                    accountNumber.textInputLayout.hint = fieldName
                    clearWatchers(accountNumber.editText)
                    accountNumber.editText.setText(p2pModel.accountNumber)
                    accountNumber.editText.inputType = InputType.TYPE_CLASS_NUMBER
                    accountNumber.editText.imeOptions = EditorInfo.IME_ACTION_DONE
                    trackedOnTextChanged(accountNumber.editText) { _, _, _, _ ->
                        accountNumber.editText.text?.let {
                            adapterCallbacks.setAccountNumber(it.toString())
                            requiredFieldValidate(it.toString(), fieldName, accountNumber.editText)
                        }
                    }
                    accountNumber.editText.setOnFocusChangeListener { view, isFocused ->
                        accountNumber.editText.text?.let { requiredFieldValidate(it.toString(), fieldName, accountNumber.editText) }
                    }
                }
            }
            // The toggle group allows exactly one selection and refuses to be left with none. The
            // left button stands for Text delivery and the right one for Email.
            P2PRecipientRowType.DeliveryMethod -> {
                (holder as? ViewHolderToggleButton)?.let { deliveryMethod ->
                    deliveryMethod.btnLeft.text = context.getString(R.string.payee_option_text)
                    deliveryMethod.btnRight.text = context.getString(R.string.payee_option_email)
                    deliveryMethod.toggleLabel.text = context.getString(R.string.payee_option)
                    deliveryMethod.toggleLabel.show()
                    deliveryMethod.toggleGroup.isSingleSelection = true
                    deliveryMethod.toggleGroup.isSelectionRequired = true
                    // Listeners are cleared before check() so that the programmatic selection
                    // below does not fire a listener left over from an earlier bind of this
                    // holder.
                    deliveryMethod.toggleGroup.clearOnButtonCheckedListeners()
                    // Any delivery method other than Text selects the right-hand, Email, button.
                    deliveryMethod.toggleGroup.check(if (p2pModel.deliveryMethod == P2PDeliveryMethod.Text) R.id.toggleBtnLeft else R.id.toggleBtnRight)
                    // This is added after check(), so the initial selection is not reported back.
                    // Events for a button being unchecked are ignored, and only the newly checked
                    // button sets the method.
                    deliveryMethod.toggleGroup.addOnButtonCheckedListener { group, checkedId, isChecked ->
                        if (checkedId == deliveryMethod.btnLeft.id && isChecked)
                            adapterCallbacks.setDeliveryMethod(P2PDeliveryMethod.Text)
                        else if (checkedId == deliveryMethod.btnRight.id && isChecked)
                            adapterCallbacks.setDeliveryMethod(P2PDeliveryMethod.Email)
                    }
                }
            }
            // The phone field sends raw keystrokes to setPhone without checking them. The format
            // check runs only on focus change, through phoneNumberValidate.
            P2PRecipientRowType.MobileNumber -> {
                (holder as? InputEditTextViewHolder)?.let { mobileNumber ->
                    val fieldName = context.getString(R.string.payee_phone)
                    mobileNumber.textInputLayout.hint = fieldName
                    clearWatchers(mobileNumber.editText)
                    // A null phone becomes an empty string before formatting. The stored value is
                    // shown using US formatting rules.
                    mobileNumber.editText.setText(PhoneNumberUtils.formatNumber(p2pModel.phone ?: "", Locale.US.country))
                    mobileNumber.editText.inputType = InputType.TYPE_CLASS_PHONE
                    trackedOnTextChanged(mobileNumber.editText) { _, _, _, _ ->
                        mobileNumber.editText.text?.let {
                            adapterCallbacks.setPhone(it.toString())
                        }
                    }
                    // Runs the format check whenever focus changes in either direction and shows
                    // the validator's message as the field error.
                    mobileNumber.editText.setOnFocusChangeListener { view, isFocused ->
                        mobileNumber.editText.text?.let { phoneNumberValidate(it.toString(), mobileNumber) }
                    }

                    // The US formatting watcher is added through trackWatcher so that a later
                    // clearWatchers on the same EditText removes it along with the text-change
                    // watcher.
                    mobileNumber.textInputLayout.editText?.let { trackWatcher(it, PhoneNumberFormattingTextWatcher("US")) }
                }
            }
            // Confirms the phone number. It uses the same formatting and reporting as the phone
            // row, and the mismatch check is added on focus change.
            P2PRecipientRowType.MobileNumberConfirm -> {
                (holder as? InputEditTextViewHolder)?.let { mobileConfirm ->
                    val fieldName = context.getString(R.string.payee_phone_confirm)
                    mobileConfirm.textInputLayout.hint = fieldName
                    clearWatchers(mobileConfirm.editText)
                    mobileConfirm.editText.setText(PhoneNumberUtils.formatNumber(p2pModel.phoneConfirm ?: "", Locale.US.country))
                    mobileConfirm.editText.inputType = InputType.TYPE_CLASS_PHONE
                    trackedOnTextChanged(mobileConfirm.editText) { _, _, _, _ ->
                        mobileConfirm.editText.text?.let {
                            adapterCallbacks.setPhoneConfirm(it.toString())
                        }
                    }
                    // The mismatch check runs only when the text passes the format check, and it
                    // compares against p2pModel.phone as of the last update. If phone is null,
                    // equals returns false and the mismatch error is shown.
                    mobileConfirm.editText.setOnFocusChangeListener { view, isFocused ->
                        mobileConfirm.editText.text?.let {
                            if (phoneNumberValidate(it.toString(), mobileConfirm))
                                // This is plain string equality, so formatting counts. For
                                // example, stored "555-0100" and typed "5550100" are reported as a
                                // mismatch.
                                if (!p2pModel.phone.equals(it.toString())) {
                                    mobileConfirm.editText.error = context.getString(R.string.payee_phone_mismatch)
                                }
                        }
                    }

                    mobileConfirm.textInputLayout.editText?.let { trackWatcher(it, PhoneNumberFormattingTextWatcher("US")) }
                }
            }
            // Email edits go to setEmail on every keystroke without checking. The email format
            // check runs only on focus change.
            P2PRecipientRowType.Email -> {
                (holder as? InputEditTextViewHolder)?.let { uEmail ->
                    val fieldName = context.getString(R.string.payee_email)
                    uEmail.textInputLayout.hint = fieldName
                    clearWatchers(uEmail.editText)
                    uEmail.editText.setText(p2pModel.email)
                    uEmail.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    trackedOnTextChanged(uEmail.editText) { _, _, _, _ ->
                        uEmail.editText.text?.let {
                            adapterCallbacks.setEmail(it.toString())
                        }
                    }
                    // An address that fails without an exception keeps whatever error the field
                    // already had, as emailValidate shows.
                    uEmail.editText.setOnFocusChangeListener { view, isFocused ->
                        uEmail.editText.text?.let { emailValidate(it.toString(), uEmail) }
                    }
                }
            }
            // Confirms the email. Keystrokes go to setEmailConfirm, and the checks run on focus
            // change.
            P2PRecipientRowType.EmailConfirm -> {
                (holder as? InputEditTextViewHolder)?.let { eConfirm ->
                    val fieldName = context.getString(R.string.payee_email_confirm)
                    eConfirm.textInputLayout.hint = fieldName
                    clearWatchers(eConfirm.editText)
                    eConfirm.editText.setText(p2pModel.emailConfirm)
                    eConfirm.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    trackedOnTextChanged(eConfirm.editText) { _, _, _, _ ->
                        eConfirm.editText.text?.let {
                            adapterCallbacks.setEmailConfirm(it.toString())
                        }
                    }
                    eConfirm.editText.setOnFocusChangeListener { view, isFocused ->
                        eConfirm.editText.text?.let {
                            // Checks the typed text's format, then compares the two model values
                            // email and emailConfirm rather than the typed text. The result
                            // therefore depends on p2pModel having been refreshed through update.
                            if (emailValidate(it.toString(), eConfirm) && !p2pModel.email.equals(p2pModel.emailConfirm)) {
                                eConfirm.editText.error = context.getString(R.string.payee_email_mismatch)
                            }
                        }
                    }
                }
            }

            // A required free-text field, with an info button next to it that explains what the
            // security question is for.
            P2PRecipientRowType.SecurityQuestion -> {
                (holder as? InputEditTextTooltipViewHolder)?.let { question ->
                    val fieldName = context.getString(R.string.payee_security_question)
                    question.textInputLayout.hint = fieldName
                    clearWatchers(question.editText)
                    question.editText.setText(p2pModel.securityQuestion)
                    question.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    trackedOnTextChanged(question.editText) { _, _, _, _ ->
                        question.editText.text?.let {
                            adapterCallbacks.setSecurityQuestion(it.toString())
                            requiredFieldValidate(it.toString(), fieldName, question.editText)
                        }
                    }
                    question.editText.setOnFocusChangeListener { view, isFocused ->
                        question.editText.text?.let { requiredFieldValidate(it.toString(), fieldName, question.editText) }
                    }

                    // Opens a tooltip anchored to the info button, using the field name as its
                    // title.
                    question.buttonInfo.setOnClickListener(View.OnClickListener {
                        AlertUtils.showTooltip(context, question.buttonInfo, context.getString(R.string.payee_security_question), context.getString(R.string.payee_security_question_tooltip))
                    })
                    // Gives the icon-only button a spoken description built from the field name,
                    // for screen readers.
                    question.buttonInfo.contentDescription = context.getString(R.string.tooltip_content_description, context.getString(R.string.payee_security_question))
                }
            }
            // A required field, like the question. IME_ACTION_DONE makes the keyboard offer done
            // on this field.
            P2PRecipientRowType.SecurityAnswer -> {
                (holder as? InputEditTextViewHolder)?.let { answer ->
                    val fieldName = context.getString(R.string.payee_security_answer)
                    answer.textInputLayout.hint = fieldName
                    clearWatchers(answer.editText)
                    answer.editText.setText(p2pModel.securityAnswer)
                    answer.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    answer.editText.imeOptions = EditorInfo.IME_ACTION_DONE
                    trackedOnTextChanged(answer.editText) { _, _, _, _ ->
                        answer.editText.text?.let {
                            adapterCallbacks.setSecurityAnswer(it.toString())
                            requiredFieldValidate(it.toString(), fieldName, answer.editText)
                        }
                    }
                    answer.editText.setOnFocusChangeListener { view, isFocused ->
                        answer.editText.text?.let { requiredFieldValidate(it.toString(), fieldName, answer.editText) }
                    }
                }
            }

            // The text is parsed as HTML so that markup in the string resources is shown. isOnUs
            // picks the internal or the external disclaimer.
            P2PRecipientRowType.Disclaimer -> {
                (holder as? ViewHolderDisclaimer)?.label?.let {
                    it.text = HtmlCompat.fromHtml(
                        if (p2pModel.isOnUs)  context.getString(R.string.add_internal_p2p_disclaimer_text) else context.getString(R.string.add_external_p2p_disclaimer_text),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
            }
            // Rebound by update when isValid changes, which is what keeps the enabled state here
            // current.
            P2PRecipientRowType.Submit -> {
                (holder as? ViewHolderActionButton)?.let { addButton ->
                    addButton.buttonAction.text = context.getString( if (p2pModel.inEditMode) R.string.update else R.string.add )
                    // The button stays disabled until the model reports the whole form valid. Its
                    // label reads update in edit mode and add otherwise.
                    addButton.buttonAction.isEnabled = p2pModel.isValid
                }
            }
        }
    }

    /**
     * Removes the text watchers that earlier binds attached to this field.
     */
    private fun clearWatchers(editText: EditText) {
        // remove returns null when nothing was tracked for this EditText, for example on a first
        // bind, and then nothing is detached.
        boundWatchers.remove(editText)?.forEach { editText.removeTextChangedListener(it) }
    }

    /**
     * Attaches the watcher and records it, so the next clearWatchers on this EditText can detach
     * it.
     */
    private fun trackWatcher(editText: EditText, watcher: TextWatcher) {
        editText.addTextChangedListener(watcher)
        boundWatchers.getOrPut(editText) { ArrayList() }.add(watcher)
    }

    /**
     * doOnTextChanged returns the TextWatcher it attaches, and that watcher is recorded so it can
     * be removed like the ones from trackWatcher.
     */
    private fun trackedOnTextChanged(editText: EditText, action: (CharSequence?, Int, Int, Int) -> Unit) {
        boundWatchers.getOrPut(editText) { ArrayList() }.add(editText.doOnTextChanged(action))
    }

    /**
     * Returns true when RequiredValidator accepts the value, and in that case clears any error.
     * The callers here ignore the return value.
     */
    private fun requiredFieldValidate(value: String, fieldName: String, editText: EditText): Boolean {
        // A value passes when validate returns without throwing. A ValidatorStringResException
        // supplies the error's string resource, and any other exception type is not caught here.
        try {
            RequiredValidator(null, fieldName).validate(value)
            editText.error = null
            return true
        } catch (exc: ValidatorStringResException) {
            editText.error = context.getString(exc.stringRes)
        }
        return false
    }

    /**
     * Returns true only when EmailValidator.validate returns true.
     */
    private fun emailValidate(value: String, holder: InputEditTextViewHolder): Boolean {
        try {
            // If validate returns false without throwing, the existing error is left unchanged and
            // the method returns false.
            if(EmailValidator().validate(value)) {
                holder.editText.error = null
                return true
            }
        } catch (exc: ValidatorStringResException) {
            holder.editText.error = context.getString(exc.stringRes)
        }
        return false
    }

    /**
     * Unlike emailValidate, a false result without an exception still sets a generic invalid-phone
     * error, so the field never keeps a stale message.
     */
    private fun phoneNumberValidate(value: String, holder: InputEditTextViewHolder): Boolean {
        try {
            if(FormattedPhoneNumberValidator().validate(value)) {
                holder.editText.error = null
                return true
            } else {
                // A false result from the validator gets the generic invalid-phone message, set
                // here.
                holder.editText.error = context.getString(R.string.invalid_phone_number)
            }
        } catch (exc: ValidatorStringResException) {
            holder.editText.error = context.getString(exc.stringRes)
        } catch (exc: ValidatorStringResStringException) {
            // Joins the resource text and the exception's value with a space. For example, a
            // resource reading "Too short:" with value "7 digits" shows as "Too short: 7 digits".
            holder.editText.error = context.getString(exc.stringRes) + " " + exc.stringValue
        } catch (exc: ValidatorStringException) {
            holder.editText.error = exc.stringValue
        }
        return false
    }
}
