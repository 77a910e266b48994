package com.eltavo.app.exceptions

/**
 * The server answered, but its operationStatus reports a failure; the message is the server's own
 * description, shown to the user as it is.
 */
class ServiceException(message: String) : Exception(message)
