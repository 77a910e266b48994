/*
 * Holds one member profile card row: its type, optional texts, accessibility description and tap
 * listener.
 */
package com.eltavo.app.modules.settings.fragments

import android.view.View

class MemberProfileCardRow(val rowType: MemberProfileCardRowType,
                           val title: String? = null,
                           val subtitle: String? = null,
                           val contentDescription: String? = null,
                           val onClickListener: View.OnClickListener? = null)
