/*
 * Lays out a two-dimensional string array as a ruled table across one or more PDF pages, with a
 * title, a bold column header row and body rows 20 points high. The Builder collects the target
 * page, columns and cells, and the constructor does all the drawing. It can first fill the space
 * left on the current page, then hands the remaining rows to drawTable, which splits them into
 * page-sized slices. Each extra page comes from generatePage, which swaps the shared page field,
 * so later reads of the last point refer to the newest page. drawCurrentPage closes the stream it
 * draws on, so each stream is finished once its slice is drawn.
 */
package com.cylerel.pla.helpers.pdf.pages;

import com.cylerel.pla.PlaApplication;
import com.cylerel.pla.R;
import com.cylerel.pla.helpers.pdf.PdfHelper;
import com.cylerel.pla.helpers.pdf.PdfPage;
import com.cylerel.pla.helpers.pdf.Point;
import com.cylerel.pla.helpers.pdf.table.Column;
import com.cylerel.pla.helpers.pdf.table.Table;
import com.cylerel.pla.helpers.pdf.table.TableBuilder;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Generate Pdf Tables
 */
public class PdfTables {

    private static final int FONT_SIZE = 10;
    private static final int FONT_SIZE_COLUMN = 9;
    private static final float CELL_MARGIN = 2f;
    private static final float ROW_HEIGHT = 20;
    private static final int MIN_ROWS_PER_PAGE = 5;

    /**
     * Resolved once when the class loads, so the application context must already exist by the
     * first use of PdfTables. The same label titles every page of the table.
     */
    private static final String worksLabel = PlaApplication.Companion.getContext().getString(R.string.text_report_works);

    /**
     * Not final: generatePage replaces it with each new page, and drawCurrentPage and
     * writeTableTitle read the last point from whichever page is current.
     */
    private PdfPage page;
    private final boolean isLandscape;
    private final List<Column> columns;
    private final float margin;

    private PdfTables(Builder builder) throws IOException {
        page = builder.pdfPage;
        // When continuing on the current page, the table follows that page's orientation and the
        // builder's isLandscape flag is ignored.
        isLandscape = builder.useCurrentPage ? page.isLandscape() : builder.isLandscape;
        columns = builder.columns;
        margin = page.getPdf().getMargin();
        String[][] cells = builder.cells;
        PDPageContentStream contentStream = page.getContentStream();

        // Fills the space under the existing content first. Example: if the space below the last
        // point gives a table height of 300, calculateRowsPerPage returns floor(300 / 20) - 1 =
        // 14; with 40 cells, 14 rows are drawn here and the other 26 go to new pages.
        if (builder.useCurrentPage && cells.length > 0) {
            PDRectangle pageSize = page.getPage().getMediaBox();

            float tableHeight = getTableHeight(page.getLastPoint().Y);
            Integer rowsPerPage = calculateRowsPerPage(tableHeight, ROW_HEIGHT);
            rowsPerPage = Math.min(cells.length, rowsPerPage);
            // Rows are only started here if more than MIN_ROWS_PER_PAGE fit; with 4 cells, min(4,
            // 14) = 4 fails the test and every row goes to a new page instead.
            if (rowsPerPage > MIN_ROWS_PER_PAGE) {
                writeTableTitle(contentStream, pageSize.getWidth() - margin);
                float y = page.getLastPoint().Y;
                String[][] currentPageCells = Arrays.copyOfRange(cells, 0, rowsPerPage);
                // Moves back to the left margin while keeping the Y just below the title that
                // writeTableTitle stored.
                page.setLastPoint(new Point(margin, y));

                Table table = generateTable(currentPageCells, tableHeight);
                contentStream.setFont(table.getTextFont(), table.getFontSize());
                contentStream.setNonStrokingColor(0, 0, 0);
                drawCurrentPage(table, currentPageCells, contentStream);

                // Drops the rows already drawn; drawCurrentPage has closed the current stream, so
                // the rest must go on new pages.
                cells = Arrays.copyOfRange(cells, rowsPerPage, cells.length);
            }
        }

        // Remaining rows start on fresh pages, so their height comes from the full usable page
        // height rather than the last point. An empty cells array gives zero rows, and drawTable
        // then adds no page.
        float tableHeight = getTableHeight(getPageAvailableHeight(page.hasHeader(), isLandscape));

        Table table = generateTable(cells, tableHeight);
        drawTable(table);
    }

    /**
     * The row count is set to cells.length, which drawTable uses to work out how many pages are
     * needed.
     */
    private Table generateTable(String[][] cells, float tableHeight) {
        PDRectangle pageSize = page.getPage().getMediaBox();
        TableBuilder tableBuilder = new TableBuilder()
                .setCellMargin(CELL_MARGIN)
                .setColumns(columns)
                .setContent(cells)
                .setHeight(tableHeight)
                .setNumberOfRows(cells.length)
                .setRowHeight(ROW_HEIGHT)
                .setMargin(margin)
                .setPageSize(pageSize)
                .setLandscape(isLandscape)
                .setColumnTextFont(PdfHelper.FONT_BOLD)
                .setColumnFontSize(FONT_SIZE_COLUMN)
                .setTextFont(PdfHelper.FONT)
                .setFontSize(FONT_SIZE)
                .setCentered(true);
        return tableBuilder.build();
    }

    private void drawTable(Table table) throws IOException {
        //Calculate pages
        Integer linesPerPage = calculateRowsPerPage(table.getHeight(), table.getRowHeight());
        // Example: 70 rows at 34 lines per page gives ceil(70 / 34) = 3 pages, the last holding 2
        // rows.
        Integer numberOfTablesToProcess = Double.valueOf(Math.ceil(
                table.getNumberOfRows().floatValue() / linesPerPage.intValue())).intValue();

        //Draw pages
        for (int i = 0; i < numberOfTablesToProcess; i++) {
            // generatePage must run first because it replaces the page field whose last point sets
            // where the slice starts.
            PDPageContentStream contents = generatePage(table);
            drawCurrentPage(table, getContentForCurrentPage(table, linesPerPage, i), contents);
        }
    }

    private void drawCurrentPage(Table table, String[][] currentPageContent, PDPageContentStream contentStream) throws IOException {
        final float pageMargin = table.getMargin();
        float y = page.getLastPoint().Y - (pageMargin / 2f);
        drawTableGrid(table, currentPageContent, contentStream, y);

        float x = table.getMargin() + table.getCellMargin();
        // Font bounding-box height is in units per 1000, so dividing by 1000 and multiplying by
        // the size gives points; lowering the baseline by half a row plus a quarter of that height
        // puts text roughly mid-row.
        float textHeight = table.getTextFont().getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * table.getFontSize();
        y -= (table.getRowHeight() / 2f) + (textHeight / 4);

        updateFont(contentStream,
                table.getColumnTextFont(),
                table.getColumnFontSize());
        // The header row uses the bold column font; the font is switched back to the body font
        // before the data rows.
        writeContentLine(table.getColumnsNamesAsArray(), contentStream, x, y, table);

        y -= table.getRowHeight();
        x = table.getMargin() + table.getCellMargin();

        updateFont(contentStream,
                table.getTextFont(),
                table.getFontSize());
        for (String[] content : currentPageContent) {
            writeContentLine(content, contentStream, x, y, table);
            y -= table.getRowHeight();
            x = table.getMargin() + table.getCellMargin();
        }

        // Closing here finishes drawing on this stream; nothing else may be written to it
        // afterwards.
        contentStream.close();
    }

    private void writeContentLine(String[] lineContent, PDPageContentStream contentStream, float x,
                                  float y, Table table) throws IOException {

        boolean isCentered = table.isCentered();

        // Loops over the table's column count, so every row needs at least that many entries; a
        // null entry prints as an empty string.
        for (int j = 0; j < table.getNumberOfColumns(); j++) {
            String text = (lineContent[j] != null) ? lineContent[j] : "";
            float cellWidth = table.getColumns().get(j).getWidth();
            contentStream.beginText();

            if (isCentered) {
                // Centered text starts at the cell middle minus half the text width, measured with
                // the regular font at FONT_SIZE. Example: a 100-point cell at x = 20 with
                // 40-point-wide text starts at 20 + 50 - 20 = 50.
                contentStream.newLineAtOffset((cellWidth / 2) + x - ((PdfHelper.FONT.getStringWidth(text) / 1000 * FONT_SIZE) / 2), y);
            } else {
                contentStream.newLineAtOffset(x, y);
            }

            contentStream.showText(text);
            contentStream.endText();
            x += cellWidth;
        }
    }

    private void drawTableGrid(Table table, String[][] currentPageContent, PDPageContentStream contentStream,
                               float tableTopY) throws IOException {

        final float rowHeight = table.getRowHeight();
        final int rows = currentPageContent.length;
        float nextY = tableTopY;
        // Draws rows + 2 horizontal lines: the top edge, the line under the header and one under
        // each data row.
        for (int i = 0; i <= rows + 1; i++) {
            PdfHelper.drawLine(contentStream, table.getMargin(), nextY, table.getMargin() +
                    table.getWidth(), nextY);
            nextY -= rowHeight;
        }

        // Height covers the header row plus the data rows, matching the last horizontal line drawn
        // above.
        final float tableYLength = rowHeight + (rowHeight * rows);
        final float tableBottomY = tableTopY - tableYLength;
        float nextX = table.getMargin();

        for (int i = 0; i < table.getNumberOfColumns(); i++) {
            final float cellWidth = table.getColumns().get(i).getWidth();
            PdfHelper.drawLine(contentStream, nextX, tableTopY, nextX, tableBottomY);
            nextX += cellWidth;
        }

        // Closes the right edge after the loop has drawn the left edge of each column.
        PdfHelper.drawLine(contentStream, nextX, tableTopY, nextX, tableBottomY);
    }

    private String[][] getContentForCurrentPage(Table table, Integer linesPerPage, int i) {
        int startRange = i * linesPerPage.intValue();
        // Example: slice 2 of 70 rows at 34 per page gives 68 to 102, clamped to 70, so 2 rows.
        int endRange = (i * linesPerPage.intValue()) + linesPerPage.intValue();

        if (endRange > table.getNumberOfRows()) {
            endRange = table.getNumberOfRows().intValue();
        }

        return Arrays.copyOfRange(table.getContent(), startRange, endRange);
    }

    private PDPageContentStream generatePage(Table table) throws IOException {
        // The new page keeps the document, logo, title and orientation, and gets the table title
        // so every page repeats it.
        PdfPage.Builder pageBuilder = new PdfPage.Builder(page.getPdf())
                .contentStream(page.getContentStream())
                .isLandscape(isLandscape)
                .header(page.getLogo(), page.getTitle());
        page = pageBuilder.build();

        PDPageContentStream newPageContentStream = page.getContentStream();
        writeTableTitle(newPageContentStream, page.getPage().getMediaBox().getWidth() - margin);

        updateFont(newPageContentStream, table.getTextFont(), table.getFontSize());
        return newPageContentStream;
    }

    private void updateFont(PDPageContentStream pageContentStream, PDFont font, float fontSize) throws IOException {
        pageContentStream.setFont(font, fontSize);
        // Also resets the fill colour to black so text is not drawn in a colour left by earlier
        // content.
        pageContentStream.setNonStrokingColor(0, 0, 0);
    }

    private void writeTableTitle(PDPageContentStream currentPageContentStream, float pageWidth) throws IOException {
        float fontSize = 16;
        float textHeight = PdfHelper.FONT_BOLD.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize;
        final float lastX = page.getLastPoint().X;
        // The title sits 15 points plus its own 16-point bold height below the last point;
        // afterwards only Y changes and X is kept.
        float y = page.getLastPoint().Y - textHeight - (15f);
        final float lastY = PdfHelper.writeHeaderText(currentPageContentStream, margin, y, pageWidth, worksLabel);
        page.setLastPoint(new Point(lastX, lastY));
    }

    private static float getPageAvailableHeight(boolean hasHeader, boolean isLandscape) {
        // With a header, a fixed height is returned for each orientation; without one, the A4 side
        // that runs vertically in that orientation is used.
        if (hasHeader || isLandscape) {
            if (hasHeader) {
                if (isLandscape) {
                    return 517.27563F;
                } else {
                    return 763.8898F;
                }
            } else {
                return PDRectangle.A4.getWidth();
            }
        } else {
            return PDRectangle.A4.getHeight();
        }
    }

    private float getTableHeight(float pageHeight) {
        float fontSize = 16;
        float textHeight = PdfHelper.FONT_BOLD.getFontDescriptor().getFontBoundingBox().getHeight() / 1000 * fontSize;
        // Subtracts the 16-point bold title height and three margins so the title and spacing fit
        // above the rows.
        return pageHeight - textHeight - (3f * margin);
    }

    private static Integer calculateRowsPerPage(float pageHeight, float rowHeight) {
        // One row is taken off for the column header. Example: 300 / 20 gives 15, so 14 data rows.
        return Double.valueOf(Math.floor(pageHeight / rowHeight)).intValue() - 1;
    }

    public static final class Builder {

        private final PdfPage pdfPage;
        private List<Column> columns;
        private String[][] cells;
        private boolean useCurrentPage = false;
        private boolean isLandscape = false;

        public Builder(PdfPage pdfPage) {
            this.pdfPage = pdfPage;
        }

        /**
         * Must be called before build: the constructor reads cells.length and the columns without
         * null checks.
         */
        public Builder table(List<Column> columns, String[][] cells) {
            this.columns = columns;
            this.cells = cells;
            return this;
        }

        public Builder useCurrentPage(boolean val) {
            useCurrentPage = val;
            return this;
        }

        public Builder isLandscape(boolean val) {
            isLandscape = val;
            return this;
        }

        public PdfTables build() throws IOException {
            return new PdfTables(this);
        }
    }
}
