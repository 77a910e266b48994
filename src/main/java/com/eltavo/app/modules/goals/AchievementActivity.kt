/*
 * Shows a goal's achievement badges as a horizontal row and, for the chosen badge, a Lottie
 * animation with a description and a subtitle. onCreate reads an account id, the list of badge
 * types and an optional preselected type from the intent extras that intentWithBundle writes under
 * the same keys. It then looks up the account's goal achievements and wires the row adapter, whose
 * callback sends taps to selectAchievement. selectAchievement records the selection, picks the
 * animation and default text by type id, and then checks the goal's achievement records. An
 * achieved badge plays its animation; any other badge is shown in grayscale and not played.
 */
package com.eltavo.app.modules.goals

import android.content.Context
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.eltavo.app.R
import com.eltavo.app.adapters.goals.AchievementsRowAdapter
import com.eltavo.app.adapters.goals.GoalAchievementsRowAdapterCallback
import com.eltavo.app.databinding.ActivityAchievementBinding
import com.eltavo.app.enums.AchievementType
import com.eltavo.app.models.Account
import com.eltavo.app.models.Achievement
import com.eltavo.app.models.FinancialProfile
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.utils.AccountUtils

class AchievementActivity : BaseSecureActivity() {
    private lateinit var binding: ActivityAchievementBinding
    /**
     * The goal's achievement records. This stays null when there is no AccountId extra or no
     * matching account or goal, and selectAchievement then keeps its default texts.
     */
    private var achievements: List<Achievement>? = null
    private lateinit var badgesRecycler: RecyclerView
    private lateinit var lottieView: LottieAnimationView
    private var account: Account? = null
    /**
     * Seeded from the kAchievementId extra, then overwritten on every selection, including taps in
     * the row.
     */
    private var selectedType: AchievementType? = null
    /**
     * Badge types shown in the row. These also limit which achieved records count toward the
     * collected subtitle.
     */
    private var achievementTypes: ArrayList<AchievementType>? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAchievementBinding.inflate(layoutInflater)
        val view = binding.root

        setContentView(view)
        setupToolbar(true)

        val recyclerView = binding.recyclerView
        badgesRecycler = recyclerView
        lottieView = binding.lottieView

        if (intent.hasExtra("AccountId")) {
            account = AccountUtils.getAccount(dataManager.financialProfile.value as FinancialProfile?, intent.getStringExtra("AccountId"))
            achievements = account?.getGoal()?.achievements
            // Falls back to the generic achievements title when the account or its goal cannot be
            // resolved.
            setToolbarTitle(account?.getGoal()?.title ?: resources.getString(R.string.achievements_title))
        }

        if (intent.hasExtra("kAchievementTypes")) {
            // On API 33 and later the typed overload is used; older releases use the untyped call.
            // In both cases a failed cast yields null, so no row is built.
            achievementTypes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                intent.getSerializableExtra("kAchievementTypes", ArrayList::class.java) as? ArrayList<AchievementType>

            } else {
                intent.getSerializableExtra("kAchievementTypes") as? ArrayList<AchievementType>
            }
        }

        if (intent.hasExtra("kAchievementId")) {
            selectedType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                
                intent.getSerializableExtra("kAchievementId", AchievementType::class.java)
            } else {
                intent.getSerializableExtra("kAchievementId") as? AchievementType

            }
        }
        val adapterCallback = object : GoalAchievementsRowAdapterCallback {
            override fun achievementSelected(achievementType: AchievementType) {
                selectAchievement(achievementType)
            }
        }

        val types = achievementTypes
        // Without a types list no adapter is attached and no badge is preselected.
        if (types != null) {
            val adapter = AchievementsRowAdapter(binding.recyclerView.context, types, true, adapterCallback)
            badgesRecycler.layoutManager = LinearLayoutManager(
                binding.recyclerView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            badgesRecycler.adapter = adapter

            // Hides the badge row from accessibility services.
            badgesRecycler.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

            val currentAchievements = achievements
            // The preselected badge is applied only when both the types list and the achievement
            // records exist.
            if (currentAchievements != null) {
                adapter.update(currentAchievements, selectedType)
                selectedType?.let { selectAchievement(it) }
            }
        }

        binding.button.setOnClickListener { finish() }
    }

    /**
     * Used both for the initial preselection and for adapter taps, so each call fully recomputes
     * the label, subtitle, enabled state and colouring.
     */
    private fun selectAchievement(achievementTypeSelected: AchievementType) {
        var subtitle = resources.getString(R.string.badge_to_collect)
        var label = ""
        var isEnabled: Boolean = false
        var labelSet = false
        selectedType = achievementTypeSelected

        // Compares by id. A type outside these five leaves the previously loaded animation in
        // place and the label empty. The description array must hold at least five entries.
        if(achievementTypeSelected.id == AchievementType.FIRST_CONTRIBUTION.id) {
            lottieView.setAnimation(R.raw.lottie_first_contribution)
            label = resources.getStringArray(R.array.achievementDescriptions)[0]
        }else if (achievementTypeSelected.id == AchievementType.PERCENT_COMPLETE_25.id) {
            lottieView.setAnimation(R.raw.lottie_steady_progress)
            label = resources.getStringArray(R.array.achievementDescriptions)[1]
        }else if (achievementTypeSelected.id  == AchievementType.PERCENT_COMPLETE_50.id) {
            lottieView.setAnimation(R.raw.lottie_halfway_there)
            label = resources.getStringArray(R.array.achievementDescriptions)[2]
        }else if (achievementTypeSelected.id  == AchievementType.PERCENT_COMPLETE_75.id) {
            lottieView.setAnimation(R.raw.lottie_final_stretch)
            label = resources.getStringArray(R.array.achievementDescriptions)[3]
        }else if (achievementTypeSelected.id  == AchievementType.PERCENT_COMPLETE_100.id) {
            lottieView.setAnimation(R.raw.lottie_complete)
            label = resources.getStringArray(R.array.achievementDescriptions)[4]
        }

        if (achievements != null) {
            // Only the first record whose converted type equals the selection is used. Later
            // duplicates are ignored.
            val achievement = achievements?.firstOrNull {
                AchievementType.fromInt(it.achievementType) == selectedType
            }

            if (achievement != null) {
                isEnabled = achievement.achieved
                if (isEnabled) {
                    // For example, achieved records of types A, B and C, where C is not in the
                    // row, give a count of 2. That count selects the plural form of the subtitle.
                    val achievedCount = achievements?.count {
                        it.achieved && achievementTypes?.contains(AchievementType.fromInt(it.achievementType)) == true
                    } ?: 0

                    subtitle = resources.getQuantityString(R.plurals.badges_collected, achievedCount)

                    selectedType?.let {
                        // Replaces the default description with the achieved text, indexed by the
                        // type's arrayIndex.
                        label = resources.getStringArray(R.array.achievementDescriptionsAchieved)[it.arrayIndex]
                        labelSet = true
                    }

                } else {
                    // For an unachieved badge, the record's own title replaces the default
                    // description when it is non-null.
                    val title = achievement.title
                    if (title != null) {
                        label = title
                        labelSet = true
                    }
                }
            }
        }

        // Disabled unless a label was resolved from the matching achievement
         lottieView.isEnabled = labelSet


        binding.label.setText(label)
        binding.subtitle.setText(subtitle)


        // The "**" key path matches every layer. A saturation of 0 therefore turns the whole
        // animation gray, and the animation is not played.
        if(isEnabled == false) {
            val colorMatrix = ColorMatrix()
            colorMatrix.setSaturation(0f) // Makes the animation grayscale

            // Apply the color filter to all layers
            lottieView.addValueCallback(
                KeyPath("**"),
                LottieProperty.COLOR_FILTER
            ) { ColorMatrixColorFilter(colorMatrix) }
        }else{
            lottieView.playAnimation()
        }

    }

    companion object {
        const val TAG = "AchievementActivity"

        /**
         * Builds the launch intent using the extra keys that onCreate reads. A null selectedType
         * still adds the key, but onCreate then reads it back as null.
         */
        fun intentWithBundle(context: Context,
                             accountId: String,
                             achievementTypes: ArrayList<AchievementType>,
                             selectedType:AchievementType?): Intent {
            val intent = Intent(context, AchievementActivity::class.java)
            intent.putExtra("AccountId", accountId)
            intent.putExtra("kAchievementTypes", achievementTypes)
            intent.putExtra("kAchievementId", selectedType)
            return intent
        }
    }

}
