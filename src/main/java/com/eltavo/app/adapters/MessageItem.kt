/*
 * A DetailBase entry that holds a single title.
 */
package com.eltavo.app.adapters

class MessageItem(val title: String) : DetailBase()
