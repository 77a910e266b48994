/*
 * Detail row model that carries only a header title.
 */
package com.eltavo.app.adapters

class DetailHeader(val title: String) : DetailBase()
