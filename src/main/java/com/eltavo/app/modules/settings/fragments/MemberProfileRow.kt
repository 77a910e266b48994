/*
 * Holds a member profile row's type, title and optional loading flag.
 */
package com.eltavo.app.modules.settings.fragments

class MemberProfileRow(val rowType: MemberProfileRowType, val title: String = "", val isLoading: Boolean? = null)
