/*
 * Shows the account security screen as a vertical list of cards. getRowsToShow builds the outer
 * rows once in onCreate, and SecuritySettingsAdapter turns each row type into a view holder. Each
 * card row hosts its own nested RecyclerView driven by a SecuritySettingsCardAdapter. The login
 * settings card holder is kept in credentialsCard so the userProfile observer can push a fresh row
 * list and profile into it, which rebinds the username subtitle. Most inner rows open another
 * screen through resultLauncher, whose result callback does nothing. The adapters and holders are
 * inner classes because they read the activity's strings, dataManager, config and resultLauncher
 * directly.
 */
package com.eltavo.app.modules.settings

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.biometric.BiometricManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.adapters.BaseRecyclerViewHolder
import com.eltavo.app.adapters.ViewHolderCardHeaderLabel
import com.eltavo.app.adapters.ViewHolderFooter
import com.eltavo.app.adapters.ViewHolderLabelSubtitle
import com.eltavo.app.adapters.ViewHolderLabelSubtitleNew
import com.eltavo.app.databinding.ActivitySecuritySettingsBinding
import com.eltavo.app.databinding.RowCardHeaderLabelBinding
import com.eltavo.app.databinding.RowCardRecyclerBinding
import com.eltavo.app.databinding.RowLabelSubtitleBinding
import com.eltavo.app.databinding.RowLabelSubtitleNewBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.databinding.RowPrivacySecurityBinding
import com.eltavo.app.enums.CredentialType
import com.eltavo.app.models.UserProfile
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.login.EditUsernameActivity

class SecuritySettingsActivity : BaseSecureActivity() {

    /**
     * Outer list adapter. It is created in onCreate before any row is bound.
     */
    private lateinit var adapter: SecuritySettingsAdapter
    /**
     * Holds the login settings card, set whenever onCreateViewHolder creates one. It stays null
     * until the RecyclerView lays out that row, and until then the profile observer skips it.
     */
    private var credentialsCard: ViewHolderSecuritySettingsCard? = null

    companion object {
        const val TAG = "SecuritySettings"

        /**
         * Builds an explicit intent for this screen. No extras are added, so the screen takes no
         * arguments.
         */
        fun intentWithBundle(context: Context): Intent {
            return Intent(context, SecuritySettingsActivity::class.java)
        }
    }

    /**
     * Shared launcher for the username, devices, MFA, data sharing and enhanced 2FA screens. It is
     * lateinit, so it must be registered in onCreate before any row can be clicked.
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySecuritySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(true)
        setToolbarTitle(R.string.login_security)
        // The outer rows are fixed once here; only the nested card lists change afterwards.
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = SecuritySettingsAdapter(this)
        binding.recyclerView.adapter = adapter
        adapter.update(getRowsToShow())

        // Registration has to happen during onCreate, before the activity is started. The empty
        // callback means results from the launched screens are ignored.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
        }

        // Rebuilds the login card rows on each profile change, so the MFA and biometric rows also
        // follow the current site profile and device state. If the card holder does not exist yet,
        // the change is dropped here and picked up later by bindLoginSettingsCard, which reads the
        // current profile value.
        dataManager.userProfile.observe(this) { userProfile ->
            credentialsCard?.let { it.update(getLoginSettingsCardRowsToShow(), userProfile) }
        }
        checkSession()
    }

    /**
     * Builds the outer layout as a header label followed by its card, three times. Example: with a
     * securityCenterEndpoint set the list has seven rows, with PrivacyAndFraudCard first; without
     * one it has six.
     */
    private fun getRowsToShow(): List<SecuritySettingsRow> {
        val rowsToShow = mutableListOf<SecuritySettingsRow>()
        // The privacy card appears only when the config has an endpoint, because clicking the card
        // opens that endpoint.
        config.securityCenterEndpoint?.let {
            rowsToShow.add(SecuritySettingsRow(SecuritySettingsRowType.PrivacyAndFraudCard))
        }
        rowsToShow.add(
            SecuritySettingsRow(
                SecuritySettingsRowType.HeaderRow,
                getString(R.string.login_settings)
            )
        )
        rowsToShow.add(SecuritySettingsRow(SecuritySettingsRowType.LoginSettingsCard))
        rowsToShow.add(
            SecuritySettingsRow(
                SecuritySettingsRowType.HeaderRow,
                getString(R.string.my_devices)
            )
        )
        rowsToShow.add(SecuritySettingsRow(SecuritySettingsRowType.MyDevicesCard))
        rowsToShow.add(
            SecuritySettingsRow(
                SecuritySettingsRowType.HeaderRow,
                getString(R.string.third_party_access)
            )
        )
        rowsToShow.add(SecuritySettingsRow(SecuritySettingsRowType.DataSharingCard))
        return rowsToShow
    }

    /**
     * Builds the login card rows at call time. Example: with user-based MFA enabled and no strong
     * biometric available, the rows are Username, Password and MultiFactorMFA. With the flag false
     * or the site profile not loaded, the rows are Username, Password and RequireMFAEveryLogin,
     * plus BioAuth when biometrics succeed.
     */
    private fun getLoginSettingsCardRowsToShow(): List<SecuritySettingsCardRowType> {
        val rowsToShow = mutableListOf<SecuritySettingsCardRowType>()
        rowsToShow.add(SecuritySettingsCardRowType.Username)
        rowsToShow.add(SecuritySettingsCardRowType.Password)
        val siteProfile = dataManager.siteProfile.value
        // A null site profile or config counts as false here, so the RequireMFAEveryLogin row is
        // shown.
        if (siteProfile?.config?.enableUserBasedMFA == true) {
            rowsToShow.add(SecuritySettingsCardRowType.MultiFactorMFA)
        } else rowsToShow.add(SecuritySettingsCardRowType.RequireMFAEveryLogin)

        // BioAuth is added only when strong biometric authentication is currently possible, which
        // needs both hardware and an enrolled credential.
        if (BiometricManager.from(applicationContext)
                .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            == BiometricManager.BIOMETRIC_SUCCESS
        ) {
            rowsToShow.add(SecuritySettingsCardRowType.BioAuth)
        }
        return rowsToShow
    }

    /**
     * The devices and data sharing cards each get a single row, and neither passes a profile.
     */
    private fun getMyDevicesCardRowsToShow(): List<SecuritySettingsCardRowType> {
        val rowsToShow = mutableListOf<SecuritySettingsCardRowType>()
        rowsToShow.add(SecuritySettingsCardRowType.RegisteredDevices)
        return rowsToShow
    }

    private fun getDataSharingCardRowsToShow(): List<SecuritySettingsCardRowType> {
        val rowsToShow = mutableListOf<SecuritySettingsCardRowType>()
        rowsToShow.add(SecuritySettingsCardRowType.DataSharing)
        return rowsToShow
    }

    /**
     * Outer adapter. Its view types are the SecuritySettingsRowType ids, and each of the three
     * card types gets a ViewHolderSecuritySettingsCard with its own nested list.
     */
    inner class SecuritySettingsAdapter(val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

        /**
         * Replaced only through update, which keeps it in step with the dispatched diff.
         */
        private var adapterRows: List<SecuritySettingsRow> = emptyList()

        override fun getItemCount(): Int {
            return adapterRows.size
        }

        override fun getItemViewType(position: Int): Int {
            return adapterRows[position].rowType.id
        }

        /**
         * Diffs the current rows against the new list and dispatches only the resulting changes to
         * the RecyclerView.
         */
        fun update(newAdapterRows: List<SecuritySettingsRow>) {
            val diffCallback = object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return adapterRows.size
                }

                override fun getNewListSize(): Int {
                    return newAdapterRows.size
                }

                // Rows match by type only; the header label is not compared.
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return adapterRows[oldItemPosition].rowType == newAdapterRows[newItemPosition].rowType
                }

                // Card rows are always rebound so their inner lists get refreshed
                override fun areContentsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int
                ): Boolean {
                    // Header and privacy rows report unchanged contents, so an update never
                    // rebinds them.
                    val newRow = newAdapterRows[newItemPosition]
                    return when (newRow.rowType.id) {
                        SecuritySettingsRowType.LoginSettingsCard.id -> {
                            false
                        }
                        SecuritySettingsRowType.MyDevicesCard.id -> false
                        SecuritySettingsRowType.DataSharingCard.id -> false
                        else -> true
                    }
                }
            }
            // calculateDiff reads adapterRows as the old list, so the assignment must come after
            // it. It must also come before dispatchUpdatesTo, because the notifications lead to
            // binds that read the new list.
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            adapterRows = newAdapterRows
            diffResult.dispatchUpdatesTo(this)
        }

        /**
         * Any view type not listed falls back to a footer holder.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return when (viewType) {
                SecuritySettingsRowType.PrivacyAndFraudCard.id -> {
                    val binding = RowPrivacySecurityBinding.inflate(layoutInflater, parent, false)
                    ViewHolderPrivacySecurityCard(binding)
                }
                SecuritySettingsRowType.HeaderRow.id -> {
                    val binding = RowCardHeaderLabelBinding.inflate(layoutInflater, parent, false)
                    ViewHolderCardHeaderLabel(binding)
                }
                SecuritySettingsRowType.LoginSettingsCard.id -> {
                    val binding = RowCardRecyclerBinding.inflate(layoutInflater, parent, false)
                    // Only the login card holder is kept, so profile updates reach that card and
                    // not the devices or data sharing cards. A newly created login card holder
                    // replaces the stored one.
                    credentialsCard = ViewHolderSecuritySettingsCard(binding)
                    credentialsCard!!
                }
                SecuritySettingsRowType.MyDevicesCard.id -> {
                    val binding = RowCardRecyclerBinding.inflate(layoutInflater, parent, false)
                    ViewHolderSecuritySettingsCard(binding)
                }
                SecuritySettingsRowType.DataSharingCard.id -> {
                    val binding = RowCardRecyclerBinding.inflate(layoutInflater, parent, false)
                    ViewHolderSecuritySettingsCard(binding)
                }
                else -> {
                    val binding = RowMenuItemFooterBinding.inflate(layoutInflater, parent, false)
                    ViewHolderFooter(binding)
                }
            }
        }

        /**
         * Each branch checks the holder type, so a holder that does not match its row is left
         * unbound instead of failing a cast.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = adapterRows[position]
            val securitySettingsRowType = adapterRows[position].rowType
            when (securitySettingsRowType) {
                SecuritySettingsRowType.PrivacyAndFraudCard -> {
                    if (holder is ViewHolderPrivacySecurityCard) bindPrivacyAndFraudCard(holder)
                }
                SecuritySettingsRowType.HeaderRow -> {
                    // A missing label binds as an empty string, and labels are shown uppercased.
                    if (holder is ViewHolderCardHeaderLabel) bindHeaderRow(holder, (row.label ?: "").uppercase())
                }
                SecuritySettingsRowType.LoginSettingsCard -> {
                    if (holder is ViewHolderSecuritySettingsCard) bindLoginSettingsCard(holder)
                }
                SecuritySettingsRowType.MyDevicesCard -> {
                    if (holder is ViewHolderSecuritySettingsCard) bindMyDevicesCard(holder)
                }
                SecuritySettingsRowType.DataSharingCard -> {
                    if (holder is ViewHolderSecuritySettingsCard) bindDataSharingCard(holder)
                }
            }
        }

        private fun bindPrivacyAndFraudCard(holder: ViewHolderPrivacySecurityCard) {
            holder.title.text = getString(R.string.privacy_and_fraud_title)
            holder.title.setTypeface(null, Typeface.BOLD)
            holder.subtitle.text = getString(R.string.privacy_and_fraud_subtitle)
            holder.iconLeft.setImageResource(R.drawable.shield)
            holder.iconRight.setImageResource(R.drawable.ic_baseline_chevron_right_24)
            holder.iconRight.visibility = View.VISIBLE
            // The endpoint is read again at click time, and the URL opens in a browsable activity.
            // If the endpoint is null by then, the click does nothing.
            holder.itemView.setOnClickListener {
                config.securityCenterEndpoint?.let {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    context.startActivity(intent)
                }
            }
        }

        private fun bindHeaderRow(holder: ViewHolderCardHeaderLabel, title: String) {
            holder.title.text = title
        }

        private fun bindLoginSettingsCard(holder: ViewHolderSecuritySettingsCard) {
            // Rebuilds the row list and passes the current profile value, which may be null before
            // the profile has loaded.
            holder.update(getLoginSettingsCardRowsToShow(), dataManager.userProfile.value)
        }

        private fun bindMyDevicesCard(holder: ViewHolderSecuritySettingsCard) {
            holder.update(getMyDevicesCardRowsToShow())
        }

        private fun bindDataSharingCard(holder: ViewHolderSecuritySettingsCard) {
            holder.update(getDataSharingCardRowsToShow())
        }
    }

    /**
     * Exposes the privacy card's views so bindPrivacyAndFraudCard can fill them.
     */
    inner class ViewHolderPrivacySecurityCard(binding: RowPrivacySecurityBinding) :
        BaseRecyclerViewHolder(binding.root) {
        val title: TextView = binding.rowTitle
        val subtitle: TextView = binding.rowSubtitle
        val iconLeft: ImageView = binding.iconLeft
        val iconRight: ImageView = binding.iconRight
    }

    /**
     * Adapter for the rows inside one card. Its view types are the SecuritySettingsCardRowType
     * ids, and it keeps the last profile passed to update for the username row.
     */
    inner class SecuritySettingsCardAdapter(val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        private var adapterRows: List<SecuritySettingsCardRowType> = emptyList()
        /**
         * Stays null until update receives a profile. While it is null, bindUsername shows an
         * empty subtitle.
         */
        private var userProfile: UserProfile? = null

        override fun getItemCount(): Int {
            return adapterRows.size
        }

        override fun getItemViewType(position: Int): Int {
            return adapterRows[position].id
        }

        /**
         * newUserProfile defaults to null, so callers that omit it also clear any stored profile.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun update(
            newAdapterRows: List<SecuritySettingsCardRowType>,
            newUserProfile: UserProfile? = null
        ) {
            val diffCallback = object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return adapterRows.size
                }

                override fun getNewListSize(): Int {
                    return newAdapterRows.size
                }

                // Rows are identified by enum value. Each row list built in this activity holds
                // each type at most once.
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return adapterRows[oldItemPosition] == newAdapterRows[newItemPosition]
                }

                override fun areContentsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int
                ): Boolean {
                    val newRow = newAdapterRows[newItemPosition]
                    return when (newRow.id) {
                        // Only the username row depends on profile data, so it is the only row
                        // marked as changed. Example: when the profile's username changes from one
                        // value to another, DiffUtil rebinds just this row.
                        SecuritySettingsCardRowType.Username.id -> {
                            userProfile?.username == newUserProfile?.username
                        }
                        else -> true
                    }
                }
            }
            // As in the outer adapter, the diff compares against the old rows and old profile.
            // Both are therefore replaced only after the diff is calculated and before dispatch
            // triggers the rebinds that read them.
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            adapterRows = newAdapterRows
            userProfile = newUserProfile
            diffResult.dispatchUpdatesTo(this)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // All label-and-subtitle rows share one layout; only MultiFactorMFA uses the New
            // variant.
            return when (viewType) {
                SecuritySettingsCardRowType.Username.id,
                SecuritySettingsCardRowType.Password.id,
                SecuritySettingsCardRowType.BioAuth.id,
                SecuritySettingsCardRowType.RegisteredDevices.id,
                SecuritySettingsCardRowType.DataSharing.id,
                SecuritySettingsCardRowType.RequireMFAEveryLogin.id,
                -> {
                    val binding = RowLabelSubtitleBinding.inflate(layoutInflater, parent, false)
                    ViewHolderLabelSubtitle(binding)
                }
                SecuritySettingsCardRowType.MultiFactorMFA.id -> {
                    val binding = RowLabelSubtitleNewBinding.inflate(layoutInflater, parent, false)
                    ViewHolderLabelSubtitleNew(binding)
                }
                else -> {
                    val binding = RowMenuItemFooterBinding.inflate(layoutInflater, parent, false)
                    ViewHolderFooter(binding)
                }
            }
        }

        /**
         * Holder type is checked per row, so a mismatched holder is skipped rather than cast.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val securitySettingsRowType = adapterRows[position]
            when (securitySettingsRowType) {
                SecuritySettingsCardRowType.Username -> {
                    if (holder is ViewHolderLabelSubtitle) bindUsername(holder)
                }

                SecuritySettingsCardRowType.Password -> {
                    if (holder is ViewHolderLabelSubtitle) bindPassword(holder)
                }

                SecuritySettingsCardRowType.BioAuth -> {
                    if (holder is ViewHolderLabelSubtitle) bindBioAuth(holder)
                }

                SecuritySettingsCardRowType.MultiFactorMFA -> {
                    if (holder is ViewHolderLabelSubtitleNew) bindMFA(holder)
                }

                SecuritySettingsCardRowType.RegisteredDevices -> {
                    if (holder is ViewHolderLabelSubtitle) bindRegisteredDevices(holder)
                }

                SecuritySettingsCardRowType.DataSharing -> {
                    if (holder is ViewHolderLabelSubtitle) bindDataSharing(holder)
                }

                SecuritySettingsCardRowType.RequireMFAEveryLogin -> {
                    if (holder is ViewHolderLabelSubtitle) bindRequireMFAEveryLogin(holder)
                }
            }
        }

        private fun bindUsername(holder: ViewHolderLabelSubtitle) {
            holder.title.text = getString(R.string.username)
            holder.subtitle.text = userProfile?.username ?: ""
            holder.itemView.contentDescription = "${getString(R.string.edit)} ${getString(R.string.username)}"
            // Opens the username editor through resultLauncher, whose result is not used.
            holder.itemView.setOnClickListener {
                val intent = EditUsernameActivity.createIntentWithBundle(
                    this@SecuritySettingsActivity, CredentialType.UpdateUsername)
                resultLauncher.launch(intent)
            }
        }

        private fun bindPassword(holder: ViewHolderLabelSubtitle) {
            holder.title.text = getString(R.string.password)
            holder.subtitle.text = getString(R.string.starred_password)
            holder.itemView.contentDescription = "${getString(R.string.edit)} ${getString(R.string.password)}"
            // Password changes go through doChangePassword with plain startActivity rather than
            // resultLauncher.
            holder.itemView.setOnClickListener { doChangePassword() }
        }

        /**
         * Fills the biometric row. The on or off wording comes from a fresh strong-biometric check
         * at bind time, and the name inserted into it depends on which sensors the device
         * declares.
         */
        private fun bindBioAuth(holder: ViewHolderLabelSubtitle) {
            val biometricManager = BiometricManager.from(context.applicationContext)
            val biometricCount =
                biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS
            // type counts the declared sensor features, and name keeps the last match checked, so
            // face overrides iris and iris overrides fingerprint. With no match, name stays empty.
            var name = ""
            var type = 0
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
                type += 1
                name = getString(R.string.biometric_fingerprint)
            }
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_IRIS)) {
                type += 1
                name = getString(R.string.biometric_iris)
            }
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_FACE)) {
                type += 1
                name = getString(R.string.biometric_face)
            }
            // More than one sensor falls back to the generic label. Example: fingerprint plus face
            // gives type 2, so biometric_login replaces biometric_face.
            if (type > 1) name = getString(R.string.biometric_login)

            if (biometricCount) {
                holder.title.text = getString(R.string.bio_auth_on, name)
                holder.subtitle.text =
                    getString(R.string.bio_auth_on_message, name)
            } else {
                holder.title.text = getString(R.string.bio_auth_off, name)
                holder.subtitle.text =
                    getString(R.string.bio_auth_off_message, name)
            }
            holder.itemView.contentDescription = "${getString(R.string.edit)} ${getString(R.string.biometric_login)}"
            // Opens the system security settings, or the main settings screen when nothing
            // resolves the security intent. A launch failure is only printed.
            holder.itemView.setOnClickListener {
                try {
                    val intent = Intent(Settings.ACTION_SECURITY_SETTINGS)
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    } else startActivity(Intent(Settings.ACTION_SETTINGS))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        }

        private fun bindRegisteredDevices(holder: ViewHolderLabelSubtitle) {
            holder.title.text = getString(R.string.registered_devices)
            holder.subtitle.text = getString(R.string.manage_trusted_devices)
            holder.itemView.contentDescription = "${getString(R.string.edit)} ${getString(R.string.registered_devices)}"
            holder.itemView.setOnClickListener {
                val intent = ManageRegisteredDevicesActivity.intentWithBundle(this@SecuritySettingsActivity)
                resultLauncher.launch(intent)
            }
        }

        /**
         * This row is shown only when user-based MFA is enabled for the site, and it opens the
         * per-user MFA settings.
         */
        private fun bindMFA(holder: ViewHolderLabelSubtitleNew) {
            holder.title.text = getString(R.string.mfa_title)
            holder.subtitle.text = getString(R.string.personalize_mfa)
            holder.itemView.contentDescription = "${getString(R.string.edit)} ${getString(R.string.mfa_title)}"
            holder.itemView.setOnClickListener {
                val intent = MFASettingsActivity.intentWithBundle(this@SecuritySettingsActivity)
                resultLauncher.launch(intent)
            }
        }

        private fun bindDataSharing(holder: ViewHolderLabelSubtitle) {
            holder.title.text = getString(R.string.data_sharing_title)
            holder.subtitle.text = getString(R.string.data_sharing_subtitle)
            holder.itemView.contentDescription = "${getString(R.string.edit)} ${getString(R.string.third_party_access)}"
            holder.itemView.setOnClickListener {
                val intent = ManageThirdPartyDataSharingActivity.intentWithBundle(this@SecuritySettingsActivity)
                resultLauncher.launch(intent)
            }
        }

        /**
         * This row is shown in place of the MFA row when user-based MFA is off or the site profile
         * is missing.
         */
        private fun bindRequireMFAEveryLogin(holder: ViewHolderLabelSubtitle) {
            holder.title.text = getString(R.string.enhanced_2FA_title)
            holder.subtitle.text = getString(R.string.enhanced_2FA_subtitle)
            holder.itemView.setOnClickListener {
                val intent = EnhanceMFASettingsActivity.intentWithBundle(this@SecuritySettingsActivity)
                resultLauncher.launch(intent)
            }
        }
    }

    /**
     * Each card holder owns a separate inner adapter, so the three cards keep independent row
     * lists.
     */
    inner class ViewHolderSecuritySettingsCard(binding: RowCardRecyclerBinding) :
        BaseRecyclerViewHolder(binding.root) {
        private val recyclerView: RecyclerView = binding.recyclerView
        private val securitySettingsCardAdapter: SecuritySettingsCardAdapter =
            SecuritySettingsCardAdapter(binding.recyclerView.context)

        init {
            recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
            recyclerView.adapter = securitySettingsCardAdapter
            // Only the nested list view itself is excluded from accessibility; its child rows stay
            // reachable.
            recyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
            // Starts the card empty with no profile; rows arrive when the outer adapter binds it.
            update(mutableListOf())
        }

        /**
         * Forwards to the inner adapter, so omitting the profile clears the stored one.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun update(newRows: List<SecuritySettingsCardRowType>, userProfile: UserProfile? = null) {
            securitySettingsCardAdapter.update(newRows, userProfile)
        }
    }

    /**
     * Uses startActivity, so this screen gets no result back from the password screen.
     */
    private fun doChangePassword() {
        val intent = UpdatePasswordActivity.createIntentWithBundle(this)
        startActivity(intent)
    }
}
