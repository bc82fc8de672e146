package com.cylerel.pla.helpers.html

import android.text.Editable
import android.text.Html

import org.xml.sax.XMLReader

class UlTagHandler : Html.TagHandler {

    private var first = true

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        // Only list items are handled, and handleTag fires once on open and once on close, so the
        // flag alternates per call.
        if (tag == "li") {
            // On empty output a NUL char stands in, which forces the leading newline.
            var previousChar = if (output.length > 0) output[output.length - 1] else 0.toChar()
            if (first) {
                if (previousChar == '\n') {
                    // The previous character is already a newline, so only the bullet is needed.
                    output.append("\t•  ")
                } else {
                    // Insert a newline character if the previous character isn't a newline.
                    output.append("\n\t•  ")
                }
                // The next li call is the closing tag, which adds nothing and resets the flag for
                // the following item.
                first = false
            } else {
                first = true
            }
        }
    }

}
