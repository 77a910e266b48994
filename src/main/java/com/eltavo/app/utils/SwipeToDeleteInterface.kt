/*
 * Lets the list's owner allow or block swipes for each position and handle the delete that follows
 * a swipe.
 */
package com.eltavo.app.utils

interface SwipeToDeleteInterface {
    fun allowSwipe(position: Int): Boolean
    fun itemDeleted(position: Int)
}
