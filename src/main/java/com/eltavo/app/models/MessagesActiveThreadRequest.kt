package com.eltavo.app.models

/**
 * The messaging requests are built by no screen yet, so they carry no fields so far.
 */
class MessagesActiveThreadRequest
