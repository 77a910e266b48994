/*
 * Builds a search screen over the app's features and a fixed set of screens, each turned into a
 * target with lowercase keywords and a deep-link URI, rebuilt and sorted by title whenever the
 * feature list is emitted. Typing restarts a short debounce timer whose finish calls
 * performSearch. That method scores every target on a background coroutine under a mutex, keeps
 * those at or above the minimum score ordered by score, and hands them to the adapter on the main
 * thread. The adapter diffs the old rows against the new ones by title and subtitle, and tapping a
 * row navigates to its URI. ApptentiveManager engagement is switched off on creation and back on
 * only when the screen finishes.
 */
package com.eltavo.app.modules.general

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.R
import com.eltavo.app.adapters.ViewHolderLabelSubtitle
import com.eltavo.app.databinding.ActivitySearchBinding
import com.eltavo.app.databinding.RowLabelSubtitleBinding
import com.eltavo.app.enums.FeaturePlatform
import com.eltavo.app.extensions.deepLinkPrefix
import com.eltavo.app.extensions.stringToWords
import com.eltavo.app.managers.ApptentiveEvents
import com.eltavo.app.managers.ApptentiveManager
import com.eltavo.app.managers.CustomFeatureManager
import com.eltavo.app.models.SearchTarget
import com.eltavo.app.modules.base.BaseSecureActivity

import java.net.URI

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class SearchActivity : BaseSecureActivity() {

  companion object {
    private const val TAG = "SearchActivity"

    /**
     * Lowest score a target must reach after setScore to be shown by performSearch.
     */
    private const val SEARCH_SCORE_MINIMUM = 50
    /**
     * Debounce delay, used as both duration and tick interval so the timer only matters for its
     * finish.
     */
    private const val SEARCH_DEFERRED_TIMER_MS = 300L

    /**
     * Returns an explicit intent for this screen with no extras.
     */
    fun intentWithBundle(context: Context): Intent {
      return Intent(context, SearchActivity::class.java)
    }
  }

  /**
   * Full catalogue, replaced on every feature emission; performSearch mutates the scores of these
   * same objects.
   */
  private var searchTargets = mutableListOf<SearchTarget>()
  lateinit var recyclerView: RecyclerView
  private lateinit var searchView: SearchView
  /**
   * Null until the first non-null feature emission, so earlier update calls through ?. do nothing.
   */
  var searchAdapter: SearchAdapter? = null
  private var timer: CountDownTimer? = null
  /**
   * Latest background search; cancelled before each new search so an outdated one does not post
   * results.
   */
  private var searchJob: Job? = null
  /**
   * Cancellation is cooperative, so two jobs on Dispatchers.Default could overlap; the lock keeps
   * their setScore passes over the shared targets from interleaving.
   */
  private val searchMutex = Mutex()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val binding = ActivitySearchBinding.inflate(layoutInflater)
    searchView = binding.searchBar
    searchView.setIconifiedByDefault(false)

    recyclerView = binding.recyclerView
    recyclerView.layoutManager = LinearLayoutManager(this)

    setContentView(binding.root)
    setupToolbar(true)
    setTitle(R.string.search)

    // Each emission rebuilds every target and installs a fresh, empty adapter, so visible results
    // are cleared until the next query.
    dataManager.features.observe(this) { features ->
      if (features != null) {
        searchTargets = mutableListOf()

        val prefix = deepLinkPrefix(config)

        // exclude these features from search
        val excludedFeatureIDs = listOf(
          "loansuitewidget",
          "passwordrulesfeature",
          "usernamerulesfeature",
          "futurelookdashboardcard",
          "contentviewtest",
          "commonstylesandcomponents"
        )

        // Keeps only features listing the Android platform (null platforms counts as not listed)
        // that are neither noop nor placeholder types nor in the excluded ids.
        features.filter { feature ->
          feature.platforms?.contains(FeaturePlatform.Android.title) ?: false &&
          feature.type != CustomFeatureManager.noopFeature &&
          feature.type != CustomFeatureManager.placeholderFeature &&
          !excludedFeatureIDs.contains(feature.id)
        }.forEach { feature ->
          if (searchTargets.filter { it.id == feature.id }.size != 1) {
            // Lowercased mutable copy of the feature's own keywords, so title words can be
            // appended below.
            val keywords =
              feature.keywords?.map { it.lowercase() }?.toMutableList() ?: mutableListOf()

            val titleWords = feature.title.stringToWords().map { it.lowercase() }

            // Title words longer than two letters join the keywords once, unless listed in
            // excludeTerms; for a title "Pay My Bills", "my" is dropped for length and "pay" and
            // "bills" are added if not already present.
            titleWords.forEach { word ->
              if (word.length > 2 && !SearchTarget.excludeTerms.contains(word)) {
                if (!keywords.contains(word)) keywords.add(word)
              }
            }

            // URI parses strictly, so an id containing characters such as a space throws
            // URISyntaxException here.
            val url = URI("$prefix/feature?id=${feature.id}")

            val featureSearchTarget = SearchTarget(
              id = feature.id,
              title = feature.title ?: "",
              subTitle = feature.subTitle ?: "",
              keywords = keywords,
              url = url
            )

            searchTargets.add(featureSearchTarget)
          }
        }

        // Fixed screens are added on every emission after the feature loop, with hand-picked
        // keywords; their ids are not checked against the feature targets.
        searchTargets.add(
          SearchTarget(
            id = "accountnumbers",
            title = getString(R.string.title_account_numbers),
            subTitle = getString(R.string.account_numbers_subtitle,
              getString(R.string.credit_union_name)),
            keywords = listOf(
              "route",
              "routing",
              "account",
              "number",
              "numbers",
              "aba",
              "bank",
              getString(R.string.credit_union_name).lowercase()
            ),
            url = URI("$prefix/accountnumbers")
          )
        )
        searchTargets.add(
          SearchTarget(
            id = "plaidlink",
            title = getString(R.string.link_accounts),
            subTitle = getString(R.string.connect_external_accounts),
            keywords = listOf(
              "connect", "link", "account", "external", "bank", "plaid"
            ),
            url = URI("$prefix/connectexternal")
          )
        )
        searchTargets.add(
          SearchTarget(
            id = "editshortcuts",
            title = getString(R.string.editShortcuts),
            subTitle = getString(R.string.editShortcutsTitle),
            keywords = listOf("edit", "shortcut", "short"),
            url = URI("$prefix/editshortcuts")
          )
        )
        searchTargets.add(
          SearchTarget(
            id = "checkdeposit",
            title = getString(R.string.title_check_deposit),
            subTitle = getString(R.string.check_deposit_subtitle),
            keywords = listOf("check", "deposit", "camera"),
            url = URI("$prefix/checkdeposit")
          )
        )
        searchTargets.add(
          SearchTarget(
            id = "paymentactivity",
            title = getString(R.string.payment_activity_title),
            subTitle = getString(R.string.payment_activity_subtitle),
            keywords = listOf("transfer", "scheduled", "payments"),
            url = URI("$prefix/activity")
          )
        )
        searchTargets.add(
          SearchTarget(
            id = "transfer",
            title = getString(R.string.title_transfer_money),
            subTitle = getString(R.string.transfer_money_desc),
            keywords = listOf("transfer", "money"),
            url = URI("$prefix/transfer")
          )
        )
        searchTargets.add(
          SearchTarget(
            id = "payaperson",
            title = getString(R.string.pay_a_person),
            subTitle = getString(R.string.pay_person_desc),
            keywords = listOf("pay", "p2p", "person", "zelle"),
            url = URI("$prefix/payaperson")
          )
        )
        searchTargets.add(
          SearchTarget(
            id = "goals",
            title = getString(R.string.title_goals),
            subTitle = getString(R.string.goals_subtitle),
            keywords = listOf("goal", "goals", "progress"),
            url = URI("$prefix/goals")
          )
        )
        searchTargets.add(
          SearchTarget(
            id = "profile",
            title = getString(R.string.my_profile),
            subTitle = getString(R.string.my_profile_subtitle),
            keywords = listOf(
              "address",
              "phone",
              "email",
              "e-mail",
              "setting",
              "member",
              "birthday",
              "update",
              "change",
              "manage",
              "profile"
            ),
            url = URI("$prefix/profile")
          )
        )
        searchTargets.add(
          SearchTarget(
            id = "securitysettings",
            title = getString(R.string.security_settings),
            subTitle = getString(R.string.security_settings_description),
            keywords = listOf(
              "user",
              "password",
              "setting",
              "login",
              "devices",
              "update",
              "change",
              "manage",
              "reset"
            ),
            url = URI("$prefix/securitysettings")
          )
        )
        searchTargets.add(
          SearchTarget(
            id = "notificationpreferences",
            title = getString(R.string.notification_preferences),
            subTitle = getString(R.string.notification_preferences_description),
            keywords = listOf(
              "text",
              "sms",
              "email",
              "e-mail",
              "notify",
              "notification",
              "settings"
            ),
            url = URI("$prefix/notificationpreferences")
          )
        )
        searchTargets.add(
          SearchTarget(
            id = "locator",
            title = getString(R.string.atm_branch_locator),
            subTitle = getString(R.string.atm_branch_subtitle, getString(R.string.credit_union_name)),
            keywords = listOf(
              "branch",
              "atm",
              "location",
              "nearby",
              "locate",
              "find",
              "deposit",
              "withdraw",
              "cash"
            ),
            url = URI("$prefix/locator")
          )
        )

        // Sort the targets by title
        searchTargets = searchTargets.sortedBy { it.title }.toMutableList()
        // Diffing a fresh adapter's empty list against an empty list dispatches nothing, so the
        // list starts blank.
        searchAdapter = SearchAdapter()
        searchAdapter!!.update(emptyList())
        recyclerView.adapter = searchAdapter
      }
    }

    searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
      override fun onQueryTextSubmit(query: String?): Boolean {
        // Submitting bypasses the debounce: the pending timer is dropped and the search runs at
        // once.
        timer?.cancel()
        if (query != null) {
          hideKeyboard()
          performSearch(query)
        }
        return true
      }

      override fun onQueryTextChange(newText: String?): Boolean {
        // Null text is ignored and leaves any pending timer running.
        if (newText == null) return true

        // Cancel any existing timer to debounce
        timer?.cancel()

        // Start a new timer
        timer = object : CountDownTimer(SEARCH_DEFERRED_TIMER_MS, SEARCH_DEFERRED_TIMER_MS) {
          override fun onTick(millisUntilFinished: Long) { }

          override fun onFinish() {
            performSearch(newText)
          }
        }
        timer?.start()

        return true
      }
    })

    // Disable Apptentive here
    ApptentiveManager.enableEngage(false)

    // Focusing the bar on entry lets the user type straight away.
    searchView.requestFocus()
  }

  /**
   * Cancelling here stops a pending search from firing after the screen is left.
   */
  override fun onPause() {
    // Cancel timer
    timer?.cancel()

    // Re-enable Apptentive when activity closes
    if (isFinishing) {
      ApptentiveManager.enableEngage(true)
    }

    super.onPause()
  }

  fun performSearch(queryString: String) {
    searchJob?.cancel()
    // An empty query clears the rows synchronously without scoring.
    if (queryString.isEmpty()) {
      searchAdapter?.update(newSearchTargets = emptyList())
      recyclerView.scrollToPosition(0)
      return
    }

    // "*" lists every target in its title order, with no scoring or minimum.
    if (queryString == "*") {
      hideKeyboard()
      searchAdapter?.update(newSearchTargets = searchTargets)
      recyclerView.scrollToPosition(0)
      return
    }

    searchJob = lifecycleScope.launch(Dispatchers.Default) {
      // sortedByDescending is stable, so targets with equal scores keep their title order; with
      // scores 80, 50 and 40 and a minimum of 50, only the first two remain.
      val validTargets = searchMutex.withLock {
      searchTargets.forEach {
        it.setScore(queryString)
      }

      searchTargets.sortedByDescending { it.score }.filter {
        it.score >= SEARCH_SCORE_MINIMUM
      }
      }

      // Double quotes are stripped from the query so it cannot end the JSON-style string value
      // early; a query of ab"c is stored as abc.
      val searchDetails = HashMap<String, String>()
      searchDetails["label"] = "Details"
      searchDetails["value"] = "{ \"searchQuery\" : \"${queryString.replace(
        "\"",
        ""
      )}\", \"numberOfResults\" : ${validTargets.size} }"

      // The adapter and RecyclerView must be changed on the main thread.
      withContext(Dispatchers.Main) {
        searchAdapter?.update(newSearchTargets = validTargets)
        recyclerView.scrollToPosition(0)
      }
    }
  }

  inner class SearchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows currently shown; separate from the activity's full catalogue.
     */
    var searchTargets = mutableListOf<SearchTarget>()

    /**
     * The diff reads the old list through the callback, so it must be calculated before the list
     * is replaced, and dispatched only after the replacement so item counts match.
     */
    fun update(newSearchTargets: List<SearchTarget>) {
      val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
          return this@SearchAdapter.searchTargets.size
        }

        override fun getNewListSize(): Int {
          return newSearchTargets.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
          val oldItem = this@SearchAdapter.searchTargets[oldItemPosition]
          val newItem = newSearchTargets[newItemPosition]

          // Rows are matched by title and subtitle, not by id, so two targets sharing both count
          // as the same item.
          return oldItem.title == newItem.title && oldItem.subTitle == newItem.subTitle
        }

        // Matched rows are never reported as changed, so they are moved but not rebound.
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
          return true
        }
      })

      this.searchTargets = newSearchTargets.toMutableList()
      result.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
      return searchTargets.size
    }

    /**
     * One row layout serves every position.
     */
    override fun getItemViewType(position: Int): Int {
      return 0
    }

    override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int
    ): RecyclerView.ViewHolder {
      val binding = RowLabelSubtitleBinding.inflate(
        this@SearchActivity.layoutInflater,
        parent,
        false
      )

      return ViewHolderLabelSubtitle(binding)
    }

    override fun onBindViewHolder(
      holder: RecyclerView.ViewHolder,
      position: Int
    ) {
      // Only ViewHolderLabelSubtitle is created by onCreateViewHolder, so this branch covers every
      // row.
      when (holder) {
        is ViewHolderLabelSubtitle -> {
          val searchTarget = searchTargets[position]

          holder.title.text = searchTarget.title
          holder.subtitle.text = searchTarget.subTitle
          // The listener is set again on every bind, so a recycled row always opens the target now
          // at its position, and each tap records the Search event.
          holder.itemView.setOnClickListener {
            navigationManager.navigateURI(this@SearchActivity, searchTarget.url, true)
            ApptentiveManager.setEvent(ApptentiveEvents.Search)
          }
        }
      }
    }
  }

}
