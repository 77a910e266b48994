package com.eltavo.app.modules.promotions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.eltavo.app.databinding.FragmentFaqBinding
import com.eltavo.app.fragments.base.BaseSecureFragment

/**
 * The promotion's questions and answers; the host keeps their state through FAQCallbacks, set
 * before the fragment is shown.
 */
class FAQFragment : BaseSecureFragment() {

    companion object {
        const val TAG = "FAQFragment"
        fun newInstance() = FAQFragment()
    }

    private lateinit var binding: FragmentFaqBinding
    private var callbacks: FAQCallbacks? = null
    lateinit var adapter: FAQAdapter

    fun setCallbacks(callbacks: FAQCallbacks) {
        this.callbacks = callbacks
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFaqBinding.inflate(inflater, container, false)
        // Without callbacks (a fragment restored on its own) there is nothing to show.
        callbacks?.let {
            adapter = FAQAdapter(it)
            binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
            binding.recyclerView.adapter = adapter
        }
        return binding.root
    }
}
