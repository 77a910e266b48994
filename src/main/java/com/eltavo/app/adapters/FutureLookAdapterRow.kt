/*
 * Pairs a row type with an index that defaults to -1.
 */
package com.eltavo.app.adapters

class FutureLookAdapterRow(val rowType: FutureLookRowType, val index: Int = -1){
}
