/*
 * Pairs a move money row type with a changeable tag, empty by default.
 */
package com.eltavo.app.modules.transfer.fragments

class MoveMoneyRow(val rowType: MoveMoneyRowType, var tag: String = "")
