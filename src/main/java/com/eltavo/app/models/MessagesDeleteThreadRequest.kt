/*
 * Fieldless request class; an instance holds no values at all.
 */
package com.eltavo.app.models

class MessagesDeleteThreadRequest
