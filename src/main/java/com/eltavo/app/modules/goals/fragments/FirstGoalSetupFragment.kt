/*
 * Hosts the first-run goal setup screen: a pager of informational pages with a Next button below
 * it. The pager's adapter creates one page fragment per FirstGoalSetupPageType entry and passes
 * its pager position as the page id. The Next click goes to callbacks that onAttach fetches from a
 * GoalSetupActivity host.
 */
package com.eltavo.app.modules.goals.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.eltavo.app.R
import com.eltavo.app.databinding.FragmentFirstGoalSetupBinding
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.modules.goals.GoalSetupActivity

class FirstGoalSetupFragment : BaseSecureFragment() {

    private lateinit var binding: FragmentFirstGoalSetupBinding
    private var callback: FirstGoalSetupCallbacks? = null
    private lateinit var adapter: FirstGoalSetupViewPagerAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFirstGoalSetupBinding.inflate(layoutInflater, container, false)
        toolbar()?.title = getString(R.string.goal_settings)
        // A FragmentStateAdapter built from this fragment keeps the pages as child fragments tied
        // to this fragment's lifecycle.
        this.adapter = FirstGoalSetupViewPagerAdapter(this)
        binding.pager.pagerAdapter = this.adapter
        binding.pager.setOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })
        binding.button.text = mContext.getString(R.string.next)
        // onAttach runs before onCreateView, so the callback is already resolved here; with a host
        // that is not a GoalSetupActivity it is null and the click does nothing.
        binding.button.setOnClickListener {
            this.callback?.onClickNext()
        }

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.callback = if (context is GoalSetupActivity) {
            (context).getFirstGoalSetupCallback()
        } else {
            null
        }
    }

    companion object {
        const val TAG = "FirstGoalSetupFragment"

        fun newInstance(): FirstGoalSetupFragment {
            return FirstGoalSetupFragment().apply {
                arguments = Bundle()
            }
        }
    }


    // //////////////
    // PAGER VIEW
    // //////////////

    inner class FirstGoalSetupViewPagerAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment) {

        /**
         * Pager positions 0 and 1 line up with the enum ids 0 and 1, so createFragment can pass
         * the position straight through as a page id.
         */
        override fun getItemCount(): Int {
            return FirstGoalSetupPageType.entries.size
        }

        override fun createFragment(position: Int): Fragment {
            return FirstGoalSetupPageFragment.newInstance(position)
        }
    }
}
