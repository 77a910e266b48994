/*
 * Renders list markup for Html.fromHtml as tab-indented text: items in an "ol" get numbers and
 * items in a "uul" get bullets. The shared fields track the current list, the next number, and
 * whether the next item is the first, so no newline goes before it.
 */
package com.eltavo.app.utils

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

class OrderedListTagHandler : Html.TagHandler {

    var index = 1
    var first = true
    var parentTag: String? = null

    override fun handleTag(opening: Boolean, tag: String?, output: Editable?, xmlReader: XMLReader?) {
        if (tag == "ol" || tag == "uul") {
            // The parent is recorded on the open tag. Closing any list clears it and resets the
            // counter, so each new list starts again at 1.
            parentTag = tag
            if (!opening) {
                output?.append("\n")
                parentTag = null
                index = 1
                first = true
            }
        }

        if (tag == "lli") {
            if (parentTag == "ol") {
                if (opening && output != null) {
                    if (first) {
                        // Three items a, b, c give "\t1. a\n\t2. b\n\t3. c", and the closing tag
                        // then adds the final newline.
                        output.append("\t" + index + ". ")
                        first = false
                    } else {
                        output.append("\n\t" + index + ". ")
                    }
                    index++
                }
            } else if (parentTag == "uul") if (opening && output != null) if (first) {
                output.append("\t\u2022 ")
                first = false
            } else {
                output.append("\n\t\u2022 ")
            }
        }
    }

}
