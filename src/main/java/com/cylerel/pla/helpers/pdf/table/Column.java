/*
 * A fixed pair of header name and width describing one column of a PDF Table.
 */
package com.cylerel.pla.helpers.pdf.table;

/**
 * A table column: its header text and its width in PDF points.
 */
public class Column {

    private final String name;
    private final float width;

    public Column(String name, float width) {
        this.name = name;
        this.width = width;
    }

    public String getName() {
        return name;
    }

    /**
     * Table.getWidth sums these widths to size the whole table.
     */
    public float getWidth() {
        return width;
    }
}
