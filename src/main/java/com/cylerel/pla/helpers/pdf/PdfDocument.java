/*
 * Builds and saves a whole PDF report in one pass inside the private constructor, which is reached
 * through Builder.build(). It writes a details page, an optional table, pages holding maps two at
 * a time and an observations page, then adds footers and saves to the builder's file path. Each
 * step builds a PdfPage that receives the open content stream, closes it and opens its own, and
 * the document keeps that new stream for the next step. The steps must run in this order, and the
 * last stream must be closed before footers are added and the file is saved.
 */
package com.cylerel.pla.helpers.pdf;

import android.graphics.Bitmap;

import com.cylerel.pla.PlaApplication;
import com.cylerel.pla.helpers.pdf.pages.PdfDetails;
import com.cylerel.pla.helpers.pdf.pages.PdfMaps;
import com.cylerel.pla.helpers.pdf.pages.PdfObservations;
import com.cylerel.pla.helpers.pdf.pages.PdfTables;
import com.cylerel.pla.helpers.pdf.table.Column;
import com.cylerel.pla.ui.application.reports.ReportConfiguration;
import com.cylerel.pla.ui.application.reports.summary.maps.MapInfo;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/*
PDF REPORT/DOCUMENT
Page Format & Orientation
- If there are more than 7 columns in table, the table is drawn in landscape mode:
    - For report type 0: keep details on portrait but table (alone) on a new landscape page.
    - For report type 1: set entire first page in landscape mode.
Report content
- Page 1: Main details + map + applied surface + table
- Page 2...N: Maps, two per page
- Next/Last page
    - Includes report «Observations»
- Any height/width is preset, so we do NOT use 'horizontal' layouts like in Android UI, but rather draw/write to the page using exact coordinates.
    - Coordinates (0, 0) are always at the BOTTOM-LEFT corner.
*/
public final class PdfDocument {

    //using landscape only with more than 7 columns
    private static final int MAX_COLUMNS_PORTRAIT = 7;
    /**
     * PdfPage reads this through getDocument to add its pages while the constructor runs, and it
     * is closed before build() returns.
     */
    private final PDDocument document = new PDDocument();
    /**
     * Null until the first page is built, then replaced by each new page's stream; building that
     * page closes the stream held here before.
     */
    private PDPageContentStream contentStream;
    private final float margin;
    private final String title;
    private final Bitmap logo;
    private final Bitmap map;
    private final List<MapInfo> maps;
    private final String appliedSurface;
    private final ReportConfiguration header;
    private final String[][] cells;
    private final List<Column> columns;

    private PdfDocument(final Builder builder) throws IOException {

        this.margin = builder.margin;
        this.logo = builder.logo;
        this.title = builder.title;
        this.map = builder.map;
        this.maps = builder.maps;
        this.appliedSurface = builder.appliedSurface;
        this.header = builder.header;
        this.columns = builder.columns;
        this.cells = builder.cells;

        // The first page is kept so the table can be drawn on it when details and table share a
        // page.
        PdfPage firstPage = writeDetails();

        // The builder defaults columns to an empty list and cells to null, so without a table()
        // call this step is skipped.
        if (columns != null && cells != null) {
            writeTable(firstPage);
        }

        writeMapsPage();
        writeObservationsPage();

        // The observations page's stream is still open at this point and has to be closed before
        // footers are added and the file is saved.
        this.contentStream.close();
        addFooterToEachPage.doIt(document, margin);

        document.save(builder.filePath);
        document.close();
    }

    public PDDocument getDocument() {
        return this.document;
    }

    public float getMargin() {
        return this.margin;
    }

    private PdfPage writeDetails() throws IOException {
        // Details go landscape only for report type 1 with more than 7 columns: type 1 with 8
        // columns is landscape, while type 0 with 8 columns stays portrait.
        boolean isLandscape = header.getType() == 1 && columns.size() > MAX_COLUMNS_PORTRAIT;

        PdfPage page = new PdfPage.Builder(this)
                .contentStream(this.contentStream)
                .isLandscape(isLandscape)
                .header(this.logo, this.title)
                .build();

        new PdfDetails.Builder(page)
                .details(header)
                .map(this.map)
                .appliedSurface(this.appliedSurface)
                .build();

        // Keep the page's new stream so the next page can close it.
        this.contentStream = page.getContentStream();

        return page;
    }

    private void writeTable(PdfPage firstPage) throws IOException {
        boolean isLandscape = columns.size() > MAX_COLUMNS_PORTRAIT;
        // With 8 or more columns the table is landscape. For type 0 it goes on a new page
        // (useCurrentPage false) so the details page can stay portrait; otherwise it is drawn on
        // the first page.
        boolean areDetailsInPortralit = header.getType() == 0 && columns.size() > MAX_COLUMNS_PORTRAIT;

        final PdfTables.Builder pdfTablesBuilder = new PdfTables.Builder(firstPage)
                .table(columns, cells)
                .useCurrentPage(!areDetailsInPortralit)
                .isLandscape(isLandscape);

        pdfTablesBuilder
                .build();
    }

    private void writeMapsPage() throws IOException {
        if (!maps.isEmpty()) {

            for (int i = 0; i < maps.size(); i += 2) {

                // Maps are taken in pairs. For example, 5 maps give i = 0, 2, 4 with counts 2, 2,
                // 1, so the last map page holds a single map.
                int count = maps.size() - i < 2 ? 1 : 2;
                List<MapInfo> pageMaps = maps.subList(i, i + count);

                // isLandscape is not set here, so map pages are portrait.
                final PdfPage page = new PdfPage.Builder(this)
                        .contentStream(this.contentStream)
                        .header(this.logo, this.title)
                        .build();

                new PdfMaps.Builder(page)
                        .maps(pageMaps)
                        .build();

                //needed for the next page
                this.contentStream = page.getContentStream();
            }
        }
    }

    /**
     * This page is added in every case and becomes the last page before the footers.
     */
    private void writeObservationsPage() throws IOException {
        PdfPage page = new PdfPage.Builder(this)
                .contentStream(this.contentStream)
                .header(this.logo, this.title)
                .build();

        new PdfObservations.Builder(page)
                .observations(header.observation)
                .build();

        this.contentStream = page.getContentStream();
    }

    public final static class Builder {
        private final ReportConfiguration header;
        private final String filePath;

        private Bitmap logo;
        private Bitmap map;
        private String appliedSurface;
        private String title;

        private float margin;
        private String[][] cells;
        /**
         * Empty by default, so writeMapsPage adds no pages when maps() is never called.
         */
        private List<MapInfo> maps = new ArrayList<>();
        /**
         * Empty by default, because writeDetails reads its size even when no table was set.
         */
        private List<Column> columns = new ArrayList<>();


        public Builder(String filePath, ReportConfiguration header) {
            this.filePath = filePath;
            this.header = header;
        }

        public Builder margin(float margin) {
            this.margin = margin;
            return this;
        }

        /**
         * Resolves a string resource id to text through the application, then delegates to the
         * String overload.
         */
        public Builder header(Bitmap logo, int title) {
            return header(logo, PlaApplication.Companion.getString(title));
        }

        public Builder header(Bitmap logo, String title) {
            this.logo = logo;
            this.title = title;
            return this;
        }

        public Builder map(Bitmap map) {
            this.map = map;
            return this;
        }


        public Builder maps(List<MapInfo> maps) {
            this.maps = maps;
            return this;
        }

        public Builder appliedSurface(String appliedSurface) {
            this.appliedSurface = appliedSurface;
            return this;
        }

        public Builder table(List<Column> columns, String[][] cells) {
            this.columns = columns;
            this.cells = cells;
            return this;
        }

        /**
         * Building writes and saves the file at once, so an IOException from any page step comes
         * out of this call.
         */
        public PdfDocument build() throws IOException {
            return new PdfDocument(this);
        }
    }
}
