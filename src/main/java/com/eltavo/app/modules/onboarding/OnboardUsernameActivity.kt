/*
 * Lets a user choose a new username during onboarding by validating it as they type and then
 * saving it. A text watcher runs the username validator on each edit and reports pass or fail,
 * which sets formIsValidated and rebuilds the options menu. As a result, the Next action exists
 * only while the input passes validation. Next sends updateUserName, and when that succeeds it
 * chains a second call, updateFeature, handled by updateHandler. Only when that second call
 * succeeds does the screen close and open UpdateProfileActivity, and the blocking indicator stays
 * up until either call fails or both succeed.
 */
package com.eltavo.app.modules.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityOnboardUsernameBinding
import com.eltavo.app.enums.MenuIds
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.models.UserDetailResponse
import com.eltavo.app.models.UserName
import com.eltavo.app.models.UserProfileResponse
import com.eltavo.app.models.UsernameValidator
import com.eltavo.app.models.Validator
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.InputEditTextWatcher
import retrofit2.Call

class OnboardUsernameActivity : BaseSecureActivity() {
    private lateinit var binding: ActivityOnboardUsernameBinding
    /**
     * Starts false, so no Next item is shown until the watcher first reports a passing value.
     */
    private var formIsValidated = false

    companion object {
        private const val TAG = "OnboardUsernameActivity"

        fun createIntentWithBundle(context: Context): Intent {
            return Intent(context, OnboardUsernameActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOnboardUsernameBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupView()
    }

    private fun setupView() {
        setupToolbar(true)
        setToolbarTitle("Update Username")

        // Clears the toolbar's navigation icon, leaving no navigation button on this screen.
        toolbar()?.navigationIcon = null

        val message = StringBuilder()
        message.append(
            "Remember your new username - the next time you login you'll use your new " +
                    "username instead of your member number."
        )
        message.append("\n\n")
        // When the rules text is missing, an empty string is appended, so the message ends with
        // the two line breaks.
        message.append(dataManager.siteProfile.value?.authentication?.siteUsernameRulesInfo ?: "")

        binding.activityOnboardUsernameMessage.text = message
        binding.activityOnboardUsernameMessage2.text = dataManager.siteProfile.value?.authentication?.forgotUsernameServiceInfoDisplayable()

        val inputEditTextWatcher = InputEditTextWatcher(
            object : OnItemClickListener<Any?> {
                override fun onItemClick(`object`: Any?) {
                    // The watcher is expected to pass a Boolean. Any other value throws here,
                    // while null throws a NullPointerException.
                    onItemClick(`object` as Boolean)
                }

                fun onItemClick(validationPassed: Boolean) {
                    formIsValidated = validationPassed
                    // Causes onCreateOptionsMenu to run again, which adds or omits Next based on
                    // the flag just set.
                    invalidateOptionsMenu()
                }
            },
            binding.activityOnboardUsernameTextinputlayout,
            binding.activityOnboardUsernameTextinputlayout.editText!!,
            validator(),
            false)

        binding.activityOnboardUsernameTextinputlayout.editText?.addTextChangedListener(inputEditTextWatcher)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu is rebuilt on every invalidation, so Next disappears again as soon as
        // validation fails.
        if (formIsValidated && menu != null) {
            menu.add(Menu.NONE, MenuIds.Next.id, 1, resources.getString(R.string.next))
                ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            MenuIds.Next.id -> {
                makeUserNameUpdateCall()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun validator(): Validator {
        return UsernameValidator(
            this,
            dataManager.siteProfile.value?.authentication?.siteUsernameRules!!)
    }

    private fun makeUserNameUpdateCall() {
        // The text is not validated again here, so this relies on Next only being present while
        // the form is valid.
        val userName = UserName(binding.activityOnboardUsernameTextinputlayout.editText?.text.toString())
        startBlockRefreshing()
        serviceCallManager.updateUserName(userName, object : ServiceCallback<UserDetailResponse> {
            override fun onResponse(call: Call<UserDetailResponse>, response: UserDetailResponse) {
                // The indicator is not stopped on this success. It stays up through the follow-up
                // call until updateHandler stops it.
                serviceCallManager.updateFeature("", updateHandler)
            }

            override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
                stopBlockRefreshing()
                handleBasicException(t)
            }
        })
    }

    /**
     * This is a property initialised when the activity is constructed, so it already exists by the
     * time makeUserNameUpdateCall can use it.
     */
    private val updateHandler = object : ServiceCallback<UserProfileResponse> {
        override fun onResponse(call: Call<UserProfileResponse>, response: UserProfileResponse) {
            stopBlockRefreshing()
            // Finishing before starting the next screen keeps this one off the back stack.
            finish()
            startActivity(UpdateProfileActivity.intentWithBundle(this@OnboardUsernameActivity))
        }

        override fun onFailure(call: Call<UserProfileResponse>, t: Throwable) {
            stopBlockRefreshing()
            handleBasicException(t)
        }
    }
}
