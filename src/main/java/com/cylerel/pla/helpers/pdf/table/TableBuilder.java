/*
 * Fills in a single Table created by the constructor. Each setter writes one property straight
 * into it and returns the builder for chaining, and build hands back that same instance rather
 * than a copy.
 */
package com.cylerel.pla.helpers.pdf.table;

import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;

import java.util.List;

/**
 * Builder class for creating {@link Table}
 */
public class TableBuilder {

    /**
     * Shared by all setters; since build returns this object, setter calls made after build still
     * change the table already returned, and calling build twice yields the same table.
     */
    private Table table;

    public TableBuilder() {
        table = new Table();
    }

    public TableBuilder setHeight(float height) {
        table.setHeight(height);
        return this;
    }

    public TableBuilder setNumberOfRows(Integer numberOfRows) {
        table.setNumberOfRows(numberOfRows);
        return this;
    }

    public TableBuilder setRowHeight(float rowHeight) {
        table.setRowHeight(rowHeight);
        return this;
    }

    public TableBuilder setContent(String[][] content) {
        table.setContent(content);
        return this;
    }

    public TableBuilder setColumns(List<Column> columns) {
        table.setColumns(columns);
        return this;
    }

    public TableBuilder setCellMargin(float cellMargin) {
        table.setCellMargin(cellMargin);
        return this;
    }

    public TableBuilder setMargin(float margin) {
        table.setMargin(margin);
        return this;
    }

    public TableBuilder setPageSize(PDRectangle pageSize) {
        table.setPageSize(pageSize);
        return this;
    }

    public TableBuilder setLandscape(boolean landscape) {
        table.setLandscape(landscape);
        return this;
    }

    public TableBuilder setColumnTextFont(PDFont columnTextFont) {
        table.setColumnTextFont(columnTextFont);
        return this;
    }

    public TableBuilder setColumnFontSize(float fontSize) {
        table.setColumnFontSize(fontSize);
        return this;
    }


    public TableBuilder setTextFont(PDFont textFont) {
        table.setTextFont(textFont);
        return this;
    }

    public TableBuilder setFontSize(float fontSize) {
        table.setFontSize(fontSize);
        return this;
    }

    public TableBuilder setCentered(boolean isCentered) {
        table.setCentered(isCentered);
        return this;
    }

    /**
     * No checks run here; any property never set keeps the value Table starts with.
     */
    public Table build() {
        return table;
    }
}
