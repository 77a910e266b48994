/*
 * Common base type for detail row models such as DetailHeader and DetailEditAmount.
 */
package com.eltavo.app.adapters

open class DetailBase
