/*
 * A mutable holder for a PDF table's layout. Each setter stores its value as given and each getter
 * returns it, with no checks. Only the column count, total width and header names are computed,
 * all from the columns list. Object fields stay null and numbers stay 0 until set.
 */
package com.cylerel.pla.helpers.pdf.table;

import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;

import java.util.List;

/**
 * A table for a PDF page, set up by {@link TableBuilder}: its columns, the content rows, and the
 * sizes and fonts to draw it with.
 */
public class Table {

    private float height;
    /**
     * Boxed, so it is null until setNumberOfRows is called, and unboxing it before then throws.
     */
    private Integer numberOfRows;
    private float rowHeight;
    /**
     * Stored by reference, so later changes to the array show in the table.
     */
    private String[][] content;
    /**
     * Must be set before the column count, width or names are asked for, as those read it
     * directly.
     */
    private List<Column> columns;
    private float cellMargin;
    private float margin;
    private PDRectangle pageSize;
    private boolean landscape;
    private PDFont columnTextFont;
    private float columnFontSize;
    private PDFont textFont;
    private float fontSize;
    /**
     * False unless setCentered(true) is called.
     */
    private boolean centered;

    public Integer getNumberOfColumns() {
        return columns.size();
    }

    /** The width of the whole table: the sum of its columns' widths. */
    public float getWidth() {
        // Columns of 100, 150 and 250 points give 500. An empty list gives 0.
        float width = 0;
        for (Column column : columns) {
            width += column.getWidth();
        }
        return width;
    }

    public String[] getColumnsNamesAsArray() {
        String[] names = new String[columns.size()];
        // Names keep the list's order, so index i holds column i's header.
        for (int i = 0; i < names.length; i++) {
            names[i] = columns.get(i).getName();
        }
        return names;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public Integer getNumberOfRows() {
        return numberOfRows;
    }

    public void setNumberOfRows(Integer numberOfRows) {
        this.numberOfRows = numberOfRows;
    }

    public float getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight(float rowHeight) {
        this.rowHeight = rowHeight;
    }

    public String[][] getContent() {
        return content;
    }

    public void setContent(String[][] content) {
        this.content = content;
    }

    public List<Column> getColumns() {
        return columns;
    }

    /**
     * Stored by reference, like content.
     */
    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }

    public float getCellMargin() {
        return cellMargin;
    }

    public void setCellMargin(float cellMargin) {
        this.cellMargin = cellMargin;
    }

    public float getMargin() {
        return margin;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public void setPageSize(PDRectangle pageSize) {
        this.pageSize = pageSize;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public PDFont getColumnTextFont() {
        return columnTextFont;
    }

    public void setColumnTextFont(PDFont columnTextFont) {
        this.columnTextFont = columnTextFont;
    }

    public float getColumnFontSize() {
        return columnFontSize;
    }

    public void setColumnFontSize(float columnFontSize) {
        this.columnFontSize = columnFontSize;
    }

    public PDFont getTextFont() {
        return textFont;
    }

    public void setTextFont(PDFont textFont) {
        this.textFont = textFont;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public boolean isCentered() {
        return centered;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
    }
}
