/*
 * Holds the text for one line of the supplies list; the secondary constructors add an optional
 * string-resource title, a secondary caption, or the flag that marks a section's last row.
 */
package com.cylerel.pla.ui.application.planifications.output.supplies

class PlanificationSupplyRow(var description: String, var value: String) {
    var title: Int? = null
    var subDescription: String? = null
    var isShowSeparator = false

    constructor(title: Int, description: String, value: String) : this(description, value) {
        this.title = title
    }

    constructor(title: Int, description: String, value: String, subDescription: String) : this(description, value) {
        this.title = title
        this.subDescription = subDescription
    }

    constructor(description: String, value: String, showSeparator: Boolean) : this(description, value) {
        this.isShowSeparator = showSeparator
    }
}
