/*
 * Open subclass of BaseRecyclerViewHolder that adds nothing of its own.
 */
package com.eltavo.app.utils

import android.view.View
import com.eltavo.app.adapters.BaseRecyclerViewHolder

open class BaseBannerViewHolder(view: View): BaseRecyclerViewHolder(view)
