/*
 * Shows the user's multi-factor methods as switches and turns each method on or off through the
 * service layer. onCreate sends two requests, one for the methods the account may use and one for
 * those it has active, and redraws the list only after both have answered. An outer adapter shows
 * two cards, and each card hosts a nested MFASettingsCardAdapter whose rows are recomputed from
 * that shared state on every bind. Binding a switch stores it in a field, so isPressAllowed can
 * count the checked switches and onToggleFailure can flip the switch named by cachedMethod back
 * without firing its listener. Enabling TOTP or a passkey also passes through separate callbacks,
 * step-up handlers and result launchers.
 */
package com.eltavo.app.modules.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.credentials.CredentialManager
import androidx.credentials.exceptions.CreateCredentialException
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.adapters.BaseRecyclerViewHolder
import com.eltavo.app.adapters.ViewHolderFooter
import com.eltavo.app.adapters.ViewHolderLabelDivider
import com.eltavo.app.adapters.ViewHolderLabelLeftRightIcon
import com.eltavo.app.adapters.ViewHolderLabelSublabelTooltip
import com.eltavo.app.adapters.ViewHolderLoading
import com.eltavo.app.databinding.ActivityMfaSettingsBinding
import com.eltavo.app.databinding.RowCardRecyclerBinding
import com.eltavo.app.databinding.RowIconLabelSwitchBinding
import com.eltavo.app.databinding.RowLabelDividerBinding
import com.eltavo.app.databinding.RowLabelLeftRightIconItemBinding
import com.eltavo.app.databinding.RowLabelSublabelTooltipBinding
import com.eltavo.app.databinding.RowLoadingBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.enums.CredentialType
import com.eltavo.app.models.StepUpData
import com.eltavo.app.models.ToggleMFAResponse
import com.eltavo.app.models.UserActiveMethodsResponseData
import com.eltavo.app.models.UserPossibleMethodsResponseData
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.mfa.MFAActivity
import com.eltavo.app.modules.mfa.MFAMethods
import com.eltavo.app.restservices.ServiceCallback
import kotlinx.coroutines.launch
import retrofit2.Call

class MFASettingsActivity : BaseSecureActivity() {

	/**
	 * The switch fields are filled in by the card adapter's bind methods and stay null until that
	 * row is bound. isPressAllowed counts a null switch as unchecked, and onToggleFailure skips
	 * it.
	 */
	private var emailSwitch: SwitchCompat? = null
	private var totpSwitch: SwitchCompat? = null
	internal var passkeySwitch: SwitchCompat? = null
	private var textSwitch: SwitchCompat? = null
	private var voiceSwitch: SwitchCompat? = null

	companion object {
		const val TAG = "MFASettings"

		/**
		 * Builds an explicit intent for this activity with no extras attached.
		 */
		fun intentWithBundle(context: Context): Intent {
			val intent = Intent(context, MFASettingsActivity::class.java)
			return intent
		}
	}

	/**
	 * Opens the enhanced settings screen from the "require MFA every login" row; its result is
	 * ignored.
	 */
	private lateinit var resultLauncher: ActivityResultLauncher<Intent>

	/**
	 * When its result carries the kGoToTotpValidate extra, it starts TOTP registration. It is
	 * internal, so code elsewhere in the module can launch it.
	 */
	internal lateinit var totpSetupActivityResultLauncher: ActivityResultLauncher<Intent>

	/**
	 * Receives the TOTP registration result and flips the TOTP switch when registration reports
	 * success.
	 */
	private lateinit var totpRegistrationResultLauncher: ActivityResultLauncher<Intent>

	private lateinit var adapter: MFASettingsAdapter
	internal lateinit var adapterCallbacks: MFASettingsAdapterCallbacks
	/**
	 * Holds five slots in the order passkey, totp, text, voice, email, with null for each method
	 * the server does not offer. The whole list is null until the first request succeeds, and
	 * while it is null the methods card shows a Loading row.
	 */
	private var possibleMethods: List<MFAMethods?>? = null
	/**
	 * Holds the active flags in the same five-slot order. The bind methods read it by MFAMethods
	 * ordinal, so both lists must keep the positions of the MFAMethods declaration order.
	 */
	private var initSwitchStates: List<Boolean?>? = null
	/**
	 * Records the method of the most recent toggle request, which onToggleFailure uses to pick the
	 * switch to flip back. Each new toggle overwrites it.
	 */
	private var cachedMethod: MFAMethods? = null
	/**
	 * Set only while isPressAllowed flips a switch back. The listener call that this flip triggers
	 * then returns false, instead of counting again and sending a request.
	 */
	private var revertingSwitch = false
	internal val credentialManager = CredentialManager.create(this)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Fetch MFA settings
		serviceCallManager.getPossibleMfaMethods(object: ServiceCallback<UserPossibleMethodsResponseData> {
			// Maps each offered flag to its method; `== true` turns both false and null into an
			// empty slot.
			override fun onResponse(call: Call<UserPossibleMethodsResponseData>, response: UserPossibleMethodsResponseData) {
				val text = if (response.data.sms == true) MFAMethods.Text else null
				val voice = if (response.data.voice == true) MFAMethods.Voice else null
				val email = if (response.data.email == true) MFAMethods.Email else null
				val totp = if (response.data.totp == true) MFAMethods.Totp else null
				val passkey = if (response.data.passkey == true) MFAMethods.Passkey else null

				possibleMethods = listOf(passkey, totp, text, voice, email)
				// Whichever of the two requests answers second triggers the redraw. The adapter is
				// assigned further down in onCreate, so this relies on the response arriving after
				// onCreate has finished.
				if (initSwitchStates != null) adapter.update(getRowsToShow())
			}

			override fun onFailure(call: Call<UserPossibleMethodsResponseData>, t: Throwable) {

			}

			override fun onChallenge(call: Call<UserPossibleMethodsResponseData>, data: StepUpData) {
				super.onChallenge(call, data)
			}
		})

		serviceCallManager.getActiveMfaMethods(object: ServiceCallback<UserActiveMethodsResponseData> {
			override fun onResponse(call: Call<UserActiveMethodsResponseData>, response: UserActiveMethodsResponseData) {
				// The order here must match possibleMethods and the MFAMethods ordinals used when
				// binding. For example, index 2 holds the sms flag that bindMFAText reads at the
				// Text ordinal.
				initSwitchStates = listOf(response.data.passkey, response.data.totp, response.data.sms, response.data.voice, response.data.email)
				if (possibleMethods != null) adapter.update(getRowsToShow())
			}

			override fun onFailure(call: Call<UserActiveMethodsResponseData>, t: Throwable) {

			}

			override fun onChallenge(call: Call<UserActiveMethodsResponseData>, data: StepUpData) {
				super.onChallenge(call, data)
			}
		})

		val binding = ActivityMfaSettingsBinding.inflate(layoutInflater)
		setContentView(binding.root)

		//Init Toolbar
		setupToolbar(true)
		setToolbarTitle(R.string.mfa_title)

		binding.recyclerView.layoutManager = LinearLayoutManager(this)
		adapter = MFASettingsAdapter(this)
		// Shared by the SMS, voice and email toggles in both directions, and by TOTP and passkey
		// disabling. On failure it reverts the switch of cachedMethod. Every branch calls
		// stopBlockRefreshing, which pairs with the startBlockRefreshing of the toggle that sent
		// the request.
		val enableCallbacks: ServiceCallback<ToggleMFAResponse> = object: ServiceCallback<ToggleMFAResponse> {
			override fun onResponse(call: Call<ToggleMFAResponse>, response: ToggleMFAResponse) {
				stopBlockRefreshing()
			}

			override fun onFailure(call: Call<ToggleMFAResponse>, t: Throwable) {
				onToggleFailure()
				stopBlockRefreshing()
			}

			// Passes the challenge data and the original call, wrapped in
			// EnableMfaChallengeHandler, to doStepUpAuth.
			override fun onChallenge(call: Call<ToggleMFAResponse>, stepUpData: StepUpData) {
				stopBlockRefreshing()
				doStepUpAuth(stepUpData, EnableMfaChallengeHandler(this@MFASettingsActivity, call))
			}
		}

		// Used only for enabling TOTP. Unlike enableCallbacks, its failure branch does not revert
		// the switch, because toggleTotpEnabled already flipped it back when it sent the request.
		val enableTotpCallbacks: ServiceCallback<ToggleMFAResponse> = object: ServiceCallback<ToggleMFAResponse> {
			override fun onResponse(call: Call<ToggleMFAResponse>, response: ToggleMFAResponse) {
				stopBlockRefreshing()
			}

			override fun onFailure(call: Call<ToggleMFAResponse>, t: Throwable) {
				stopBlockRefreshing()
			}

			override fun onChallenge(call: Call<ToggleMFAResponse>, stepUpData: StepUpData) {
				stopBlockRefreshing()
				doStepUpAuth(stepUpData, EnableTotpChallengeHandler(this@MFASettingsActivity, call))
			}
		}

		// Has the same shape for enabling a passkey, and routes the challenge to
		// EnablePasskeyChallengeHandler.
		val enablePasskeyCallbacks: ServiceCallback<ToggleMFAResponse> = object: ServiceCallback<ToggleMFAResponse> {
			override fun onResponse(call: Call<ToggleMFAResponse>, response: ToggleMFAResponse) {
				stopBlockRefreshing()
			}

			override fun onFailure(call: Call<ToggleMFAResponse>, t: Throwable) {
				stopBlockRefreshing()
			}

			override fun onChallenge(call: Call<ToggleMFAResponse>, stepUpData: StepUpData) {
				stopBlockRefreshing()
				doStepUpAuth(stepUpData, EnablePasskeyChallengeHandler(this@MFASettingsActivity, call))
			}
		}

		// Each toggle records its method in cachedMethod before the request, so a failure callback
		// can find the matching switch. By the time these run, the switch has already changed and
		// isPressAllowed has approved the change.
		adapterCallbacks = object: MFASettingsAdapterCallbacks {
			override fun toggleSMSEnabled(value: Boolean) {
				startBlockRefreshing()
				cachedMethod = MFAMethods.Text

				if (value) {
					serviceCallManager.enableMFAMethod(MFAMethods.Text.tag, enableCallbacks)
				} else {
					serviceCallManager.disableMFAMethod(MFAMethods.Text.tag, enableCallbacks)
				}
			}

			override fun toggleVoiceEnabled(value: Boolean) {
				startBlockRefreshing()
				cachedMethod = MFAMethods.Voice

				if (value) {
					serviceCallManager.enableMFAMethod(MFAMethods.Voice.tag, enableCallbacks)
				} else {
					serviceCallManager.disableMFAMethod(MFAMethods.Voice.tag, enableCallbacks)
				}
			}

			override fun toggleEmailEnabled(value: Boolean) {
				startBlockRefreshing()
				cachedMethod = MFAMethods.Email

				if (value) {
					serviceCallManager.enableMFAMethod(MFAMethods.Email.tag, enableCallbacks)
				} else {
					serviceCallManager.disableMFAMethod(MFAMethods.Email.tag, enableCallbacks)
				}
			}

			override fun toggleTotpEnabled(value: Boolean) {
				startBlockRefreshing()
				cachedMethod = MFAMethods.Totp

				if (value) {
					serviceCallManager.enableMFAMethod(MFAMethods.Totp.tag, enableTotpCallbacks)
					// Enabling TOTP flips the switch straight back to off. It is turned on again
					// only by totpRegistrationResultLauncher when registration reports success.
					onToggleFailure()
				} else {
					serviceCallManager.disableMFAMethod(MFAMethods.Totp.tag, enableCallbacks)
				}
			}

			override fun togglePasskeyEnabled(value: Boolean) {
				startBlockRefreshing()
				cachedMethod = MFAMethods.Passkey

				if (value) {
					serviceCallManager.enableMFAMethod(MFAMethods.Passkey.tag, enablePasskeyCallbacks)
					// Enabling a passkey likewise flips the switch back off right after the
					// request is sent.
					onToggleFailure()
				} else {
					serviceCallManager.disableMFAMethod(MFAMethods.Passkey.tag, enableCallbacks)
				}
			}
		}

		// This is the same object the activity keeps in adapterCallbacks. Listeners set during
		// binding and listeners reinstalled by onToggleFailure therefore reach the same code.
		adapter.adapterCallbacks = adapterCallbacks
		binding.recyclerView.adapter = adapter
		// The first pass always shows both cards, and the methods card shows a Loading row while
		// possibleMethods is null.
		adapter.update(getRowsToShow())

		// registerForActivityResult must be called before the activity starts, so all three
		// launchers are registered during onCreate.
		resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {

		}

		totpSetupActivityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {

			// Only the presence of the kGoToTotpValidate extra matters, not its value. The
			// registration screen opens with a StepUpData of blank fields, and its result flows
			// into totpRegistrationResultLauncher. That launcher is assigned just below but is
			// used only once a result comes in.
			it?.data?.let { data ->
				val goToTotpValidate = data.getStringExtra("kGoToTotpValidate")
				goToTotpValidate?.let {
					val bundle = StepUpData("", listOf(), listOf(), listOf(), "", null)
					val intent = MFAActivity.getIntentWithBundle(this, CredentialType.TOTPRegistration, bundle)
					totpRegistrationResultLauncher.launch(intent)
				}
			}
		}

		totpRegistrationResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
			it?.data?.let { data ->
				val totpSuccess = data.getStringExtra("kTotpSuccess")
				totpSuccess?.let {
					// The listener is detached during the flip, so setting isChecked neither
					// reaches isPressAllowed nor sends another request; a listener like the one in
					// bindMFATotp is then reattached. The switch is flipped rather than set, which
					// undoes the immediate revert made in toggleTotpEnabled.
					totpSwitch?.let { compatSwitch ->
						compatSwitch.setOnCheckedChangeListener(null)
						compatSwitch.isChecked = !compatSwitch.isChecked
						compatSwitch.setOnCheckedChangeListener { _, isChecked ->
							if (isPressAllowed(compatSwitch)) adapterCallbacks.toggleTotpEnabled(isChecked)
						}
					}
				}
			}
		}

		checkSession()
	}

	/**
	 * The outer list is fixed: the methods card, then the advanced settings card. Card contents
	 * come from the two functions below each time a card is bound.
	 */
	private fun getRowsToShow(): List<MFASettingsRowType> {
		val possibleStates = mutableListOf<MFASettingsRowType>()
		possibleStates.add(MFASettingsRowType.MFAMethodsCard)
		possibleStates.add(MFASettingsRowType.AdvancedSettingsCard)
		return possibleStates
	}

	/**
	 * Returns the header, then either a Loading row or one row per offered method in
	 * possibleMethods order. It maps a method to its row by ordinal, so MFASettingsCardRowType
	 * must declare its method rows at the same positions as MFAMethods. For example, if only totp
	 * and email are offered, the list is MethodsHeader followed by the rows at the Totp and Email
	 * ordinals.
	 */
	private fun getMFAMethodsCardRowsToShow(): List<MFASettingsCardRowType> {
		val possibleStates = mutableListOf<MFASettingsCardRowType>()
		possibleStates.add(MFASettingsCardRowType.MethodsHeader)
		if (possibleMethods == null) {
			possibleStates.add(MFASettingsCardRowType.Loading)
		} else {
			for (type in possibleMethods!!) {
				if (type != null) possibleStates.add(MFASettingsCardRowType.values()[type.ordinal])
			}
		}
		return possibleStates
	}

	private fun getAdvancedSettingsCardRowsToShow(): List<MFASettingsCardRowType> {
		val possibleStates = mutableListOf<MFASettingsCardRowType>()
		possibleStates.add(MFASettingsCardRowType.AdvancedSettingsHeader)
		possibleStates.add(MFASettingsCardRowType.RequireMFAEveryLogin)
		return possibleStates
	}

	private fun onSelectMFAMinimumTooltip() {
		val bottomSheet = MFAMinimumBottomSheet.newInstance()
		bottomSheet.show(supportFragmentManager, MFAMinimumBottomSheet.TAG)
	}

	/**
	 * Flips the switch of cachedMethod back with its listener detached, so the flip neither
	 * triggers isPressAllowed nor sends a request. It then reattaches a listener that goes through
	 * isPressAllowed, like the one set at bind time. It does nothing if no toggle has happened yet
	 * or the switch has not been bound.
	 */
	internal fun onToggleFailure() {
		when (cachedMethod) {
			MFAMethods.Email -> {
				emailSwitch?.let { compatSwitch ->
					compatSwitch.setOnCheckedChangeListener(null)
					compatSwitch.isChecked = !compatSwitch.isChecked
					compatSwitch.setOnCheckedChangeListener { _, isChecked ->
						if (isPressAllowed(compatSwitch)) adapterCallbacks.toggleEmailEnabled(isChecked)
					}
				}
			}
			MFAMethods.Totp -> {
				totpSwitch?.let { compatSwitch ->
					compatSwitch.setOnCheckedChangeListener(null)
					compatSwitch.isChecked = !compatSwitch.isChecked
					compatSwitch.setOnCheckedChangeListener { _, isChecked ->
						if (isPressAllowed(compatSwitch)) adapterCallbacks.toggleTotpEnabled(isChecked)
					}
				}
			}
			MFAMethods.Passkey -> {
				passkeySwitch?.let { compatSwitch ->
					compatSwitch.setOnCheckedChangeListener(null)
					compatSwitch.isChecked = !compatSwitch.isChecked
					compatSwitch.setOnCheckedChangeListener { _, isChecked ->
						if (isPressAllowed(compatSwitch)) adapterCallbacks.togglePasskeyEnabled(isChecked)
					}
				}
			}
			MFAMethods.Text -> {
				textSwitch?.let { compatSwitch ->
					compatSwitch.setOnCheckedChangeListener(null)
					compatSwitch.isChecked = !compatSwitch.isChecked
					compatSwitch.setOnCheckedChangeListener { _, isChecked ->
						if (isPressAllowed(compatSwitch)) adapterCallbacks.toggleSMSEnabled(isChecked)
					}
				}
			}
			MFAMethods.Voice -> {
				voiceSwitch?.let { compatSwitch ->
					compatSwitch.setOnCheckedChangeListener(null)
					compatSwitch.isChecked = !compatSwitch.isChecked
					compatSwitch.setOnCheckedChangeListener { _, isChecked ->
						if (isPressAllowed(compatSwitch)) adapterCallbacks.toggleVoiceEnabled(isChecked)
					}
				}
			}
			null -> { }
		}
	}

	/**
	 * Runs from the switch listeners after the change is applied, so the count includes the new
	 * state. Example: with email and text on, turning email off gives a count of 1. The email
	 * switch is set back on, the listener that fires inside returns early because revertingSwitch
	 * is true, the methods bottom sheet opens, and no request is sent. Turning on a third method
	 * gives a count of 3 and passes.
	 */
	internal fun isPressAllowed(compat: SwitchCompat): Boolean {
		// require at least two enabled methods, otherwise revert the switch
		if (revertingSwitch) return false
		var count = 0
		if (voiceSwitch?.isChecked == true) { count++ }
		if (emailSwitch?.isChecked == true) { count++ }
		if (textSwitch?.isChecked == true) { count++ }
		if (totpSwitch?.isChecked == true) { count++ }
		if (passkeySwitch?.isChecked == true) { count++ }
		if (count < 2) {
			revertingSwitch = true
			compat.isChecked = !compat.isChecked
			revertingSwitch = false
			MFAMethodsBottomSheet.newInstance().show(supportFragmentManager, MFAMethodsBottomSheet.TAG)
			return false
		}

		return true
	}

	/**
	 * Runs registration in lifecycleScope, so it is cancelled along with the activity. Only
	 * CreateCredentialException reaches onToggleFailure; other exceptions are not caught here.
	 */
	internal fun registerPasskey(pubKeyCredRequest: String) {
		lifecycleScope.launch {
			try {
				registerPasskeyCredential(pubKeyCredRequest)
			} catch (e: CreateCredentialException) {
				onToggleFailure()
			}
		}
	}

	/**
	 * In the outer adapter, the view type is each row's id. Both card types use the same card
	 * holder, and any other id gets a footer holder.
	 */
	inner class MFASettingsAdapter(val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

		private val layoutInflater = LayoutInflater.from(context)
		internal var adapterRows: List<MFASettingsRowType> = emptyList()
		var adapterCallbacks: MFASettingsAdapterCallbacks? = null

		/**
		 * The diff callback reads this adapter while adapterRows still holds the old rows, so the
		 * diff must be computed before the swap. Updates are dispatched only after adapterRows
		 * holds the new list, so the item count matches what RecyclerView is told.
		 */
		fun update(newAdapterRows: List<MFASettingsRowType>) {
			val diffCallback = MFASettingsAdapterDiffCallback(this, newAdapterRows)
			val diffResult = DiffUtil.calculateDiff(diffCallback)

			adapterRows = newAdapterRows
			diffResult.dispatchUpdatesTo(this)
		}

		override fun getItemCount(): Int {
			return adapterRows.count()
		}

		override fun getItemViewType(position: Int): Int {
			return adapterRows[position].id
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			return when (viewType) {
				MFASettingsRowType.MFAMethodsCard.id -> {
					val binding = RowCardRecyclerBinding.inflate(layoutInflater, parent, false)
					ViewHolderMFASettingsCard(binding, adapterCallbacks)
				}
				MFASettingsRowType.AdvancedSettingsCard.id -> {
					val binding = RowCardRecyclerBinding.inflate(layoutInflater, parent, false)
					ViewHolderMFASettingsCard(binding, adapterCallbacks)
				}
				else -> {
					val binding = RowMenuItemFooterBinding.inflate(layoutInflater, parent, false)
					ViewHolderFooter(binding)
				}
			}
		}

		/**
		 * Binding a card recomputes its inner rows from the current activity state. Rebinding is
		 * therefore what brings fetched methods onto the screen.
		 */
		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			when (adapterRows[position]) {
				MFASettingsRowType.MFAMethodsCard -> if (holder is ViewHolderMFASettingsCard) bindMFAMethodsCard(holder)
				MFASettingsRowType.AdvancedSettingsCard -> if (holder is ViewHolderMFASettingsCard) bindAdvancedSettingsCard(holder)
			}
		}

		private fun bindMFAMethodsCard(holder: ViewHolderMFASettingsCard) {
			holder.update(getMFAMethodsCardRowsToShow())
		}

		private fun bindAdvancedSettingsCard(holder: ViewHolderMFASettingsCard) {
			holder.update(getAdvancedSettingsCardRowsToShow())
		}
	}

	/**
	 * Adapter for one card's rows. The five method rows share the icon-label-switch layout and
	 * differ only in how they are bound.
	 */
	inner class MFASettingsCardAdapter(val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

		private val layoutInflater = LayoutInflater.from(context)
		internal var adapterRows: List<MFASettingsCardRowType> = emptyList()
		var adapterCallbacks: MFASettingsAdapterCallbacks? = null

		fun update(newAdapterRows: List<MFASettingsCardRowType>) {
			val diffCallback = MFASettingsCardAdapterDiffCallback(this, newAdapterRows)
			val diffResult = DiffUtil.calculateDiff(diffCallback)

			adapterRows = newAdapterRows
			diffResult.dispatchUpdatesTo(this)
		}

		override fun getItemCount(): Int {
			return adapterRows.count()
		}

		override fun getItemViewType(position: Int): Int {
			return adapterRows[position].id
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			return when (viewType) {
				MFASettingsCardRowType.MethodsHeader.id -> {
					val binding = RowLabelSublabelTooltipBinding.inflate(layoutInflater, parent, false)
					ViewHolderLabelSublabelTooltip(binding)
				}
				MFASettingsCardRowType.MFAText.id -> {
					val binding = RowIconLabelSwitchBinding.inflate(layoutInflater, parent, false)
					ViewHolderMFAOption(binding)
				}
				MFASettingsCardRowType.MFAVoice.id -> {
					val binding = RowIconLabelSwitchBinding.inflate(layoutInflater, parent, false)
					ViewHolderMFAOption(binding)
				}
				MFASettingsCardRowType.MFAEmail.id -> {
					val binding = RowIconLabelSwitchBinding.inflate(layoutInflater, parent, false)
					ViewHolderMFAOption(binding)
				}
				MFASettingsCardRowType.MFATotp.id -> {
					val binding = RowIconLabelSwitchBinding.inflate(layoutInflater, parent, false)
					ViewHolderMFAOption(binding)
				}
				MFASettingsCardRowType.MFAPasskey.id -> {
					val binding = RowIconLabelSwitchBinding.inflate(layoutInflater, parent, false)
					ViewHolderMFAOption(binding)
				}
				MFASettingsCardRowType.AdvancedSettingsHeader.id -> {
					val binding = RowLabelDividerBinding.inflate(layoutInflater, parent, false)
					ViewHolderLabelDivider(binding)
				}
				MFASettingsCardRowType.RequireMFAEveryLogin.id -> {
					val binding = RowLabelLeftRightIconItemBinding.inflate(layoutInflater, parent, false)
					ViewHolderLabelLeftRightIcon(binding)
				}
				MFASettingsCardRowType.Loading.id -> {
					val binding = RowLoadingBinding.inflate(layoutInflater, parent, false)
					ViewHolderLoading(binding)
				}
				else -> {
					val binding = RowMenuItemFooterBinding.inflate(layoutInflater, parent, false)
					ViewHolderFooter(binding)
				}
			}
		}

		/**
		 * The `is` checks skip binding when a holder of another type arrives for a row, and
		 * Loading needs no binding at all.
		 */
		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			when (adapterRows[position]) {
				MFASettingsCardRowType.MethodsHeader -> if (holder is ViewHolderLabelSublabelTooltip) bindMethodsHeader(holder)
				MFASettingsCardRowType.AdvancedSettingsHeader -> if (holder is ViewHolderLabelDivider) bindAdvancedSettingsHeader(holder)
				MFASettingsCardRowType.RequireMFAEveryLogin -> if (holder is ViewHolderLabelLeftRightIcon) bindRequireMFAEveryLogin(holder)
				MFASettingsCardRowType.MFAText -> if (holder is ViewHolderMFAOption) bindMFAText(holder)
				MFASettingsCardRowType.MFAVoice -> if (holder is ViewHolderMFAOption) bindMFAVoice(holder)
				MFASettingsCardRowType.MFAEmail -> if (holder is ViewHolderMFAOption) bindMFAEmail(holder)
				MFASettingsCardRowType.MFATotp -> if (holder is ViewHolderMFAOption) bindMFATotp(holder)
				MFASettingsCardRowType.MFAPasskey -> if (holder is ViewHolderMFAOption) bindMFAPasskey(holder)
				MFASettingsCardRowType.Loading -> { /* Nothing to do. */ }
			}
		}

		private fun bindMethodsHeader(holder: ViewHolderLabelSublabelTooltip) {
			holder.label.text = getString(R.string.mfa_methods)
			holder.sublabel.text = getString(R.string.mfa_methods_minimum_footnote)
			holder.tooltip.setOnClickListener {
				onSelectMFAMinimumTooltip()
			}
		}

		private fun bindAdvancedSettingsHeader(holder: ViewHolderLabelDivider) {
			holder.title.text = getString(R.string.advanced_settings)
		}

		/**
		 * Stores the bound switch in the activity field, so later counting and reverting act on
		 * this view. The initial state comes from initSwitchStates at the Text ordinal; a missing
		 * list or a null flag leaves the switch unchecked. The other method binds follow the same
		 * pattern.
		 */
		private fun bindMFAText(holder: ViewHolderMFAOption) {
			holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_outline_phone_android_24))
			holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimaryText))
			holder.title.text = getString(R.string.text_message)
			textSwitch = holder.switch
			holder.switch.isChecked = initSwitchStates?.get(MFAMethods.Text.ordinal) == true
			holder.switch.setOnCheckedChangeListener { _, isChecked ->
				if (isPressAllowed(holder.switch)) adapterCallbacks?.toggleSMSEnabled(isChecked)
			}
		}

		private fun bindMFAVoice(holder: ViewHolderMFAOption) {
			holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_phone_24px))
			holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimaryText))
			holder.title.text = getString(R.string.voice_call)
			voiceSwitch = holder.switch
			holder.switch.isChecked = initSwitchStates?.get(MFAMethods.Voice.ordinal) == true
			holder.switch.setOnCheckedChangeListener { _, isChecked ->
				if (isPressAllowed(holder.switch)) adapterCallbacks?.toggleVoiceEnabled(isChecked)
			}
		}

		private fun bindMFAEmail(holder: ViewHolderMFAOption) {
			holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_outline_mail_outline_24))
			holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimaryText))
			holder.title.text = getString(R.string.email)
			emailSwitch = holder.switch
			holder.switch.isChecked = initSwitchStates?.get(MFAMethods.Email.ordinal) == true
			holder.switch.setOnCheckedChangeListener { _, isChecked ->
				if (isPressAllowed(holder.switch)) adapterCallbacks?.toggleEmailEnabled(isChecked)
			}
		}

		private fun bindMFATotp(holder: ViewHolderMFAOption) {
			holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_key_24px))
			holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimaryText))
			holder.title.text = getString(R.string.totp)
			totpSwitch = holder.switch
			holder.switch.isChecked = initSwitchStates?.get(MFAMethods.Totp.ordinal) == true
			holder.switch.setOnCheckedChangeListener { _, isChecked ->
				if (isPressAllowed(holder.switch)) adapterCallbacks?.toggleTotpEnabled(isChecked)
			}
		}

		private fun bindMFAPasskey(holder: ViewHolderMFAOption) {
			holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_fingerprint_24px))
			holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimaryText))
			holder.title.text = getString(R.string.passkey)
			passkeySwitch = holder.switch
			holder.switch.isChecked = initSwitchStates?.get(MFAMethods.Passkey.ordinal) == true
			holder.switch.setOnCheckedChangeListener { _, isChecked ->
				if (isPressAllowed(holder.switch)) adapterCallbacks?.togglePasskeyEnabled(isChecked)
			}
		}

		/**
		 * The content description puts the edit string before the label for screen readers. A tap
		 * opens EnhanceMFASettingsActivity through resultLauncher.
		 */
		private fun bindRequireMFAEveryLogin(holder: ViewHolderLabelLeftRightIcon) {
			holder.label.text = getString(R.string.require_mfa_every_login)
			holder.itemView.contentDescription =
				"${getString(R.string.edit)} ${getString(R.string.require_mfa_every_login)}"
			holder.iconLeft.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_shield_check_24px))
			holder.iconRight.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_chevron_right_24))
			holder.iconRight.visibility = View.VISIBLE

			holder.itemView.setOnClickListener {
				val intent = EnhanceMFASettingsActivity.intentWithBundle(this@MFASettingsActivity)
				resultLauncher.launch(intent)
			}
		}
	}

	/**
	 * A card row in the outer list that hosts its own RecyclerView and MFASettingsCardAdapter, and
	 * passes the shared callbacks down to it.
	 */
	inner class ViewHolderMFASettingsCard(binding: RowCardRecyclerBinding,
										  adapterCallbacks: MFASettingsAdapterCallbacks?)
		: BaseRecyclerViewHolder(binding.root) {
		private val recyclerView: RecyclerView = binding.recyclerView
		private val mfaSettingsCardAdapter = MFASettingsCardAdapter(binding.recyclerView.context)

		init {
			mfaSettingsCardAdapter.adapterCallbacks = adapterCallbacks
			recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
			recyclerView.adapter = mfaSettingsCardAdapter
			// Marks the nested RecyclerView itself as not important for accessibility; this does
			// not by itself hide its children.
			recyclerView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
			// Starts empty; the outer adapter's bind fills in the rows.
			update(listOf())
		}

		fun update(newRows: List<MFASettingsCardRowType>) {
			mfaSettingsCardAdapter.update(newRows)
		}
	}

	/**
	 * Holds the icon, title and switch of one method row for the card adapter's bind methods.
	 */
	inner class ViewHolderMFAOption(binding: RowIconLabelSwitchBinding): BaseRecyclerViewHolder(binding.root) {

		val icon = binding.icon
		val title = binding.rowTitle
		val switch = binding.rowToggle
	}
}
