/*
 * A request type with no fields; its instances carry no data.
 */
package com.eltavo.app.models

class MessageDescriptionRequest
