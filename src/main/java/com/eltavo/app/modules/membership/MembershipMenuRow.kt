/*
 * Pairs a membership menu row type with a string id and holds no behaviour.
 */
package com.eltavo.app.modules.membership

class MembershipMenuRow(val rowType: MembershipMenuRowType, val id: String) {}
