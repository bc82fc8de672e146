/*
 * Creates one page of the report inside a PdfDocument's PDDocument. The constructor appends an A4
 * page, portrait or landscape, closes the content stream handed over from the previous page and
 * opens a new stream for this one. When both a logo and a title are given, it draws a header made
 * of the logo, a right-aligned title and a rule under them. lastPoint holds the position reached
 * on the page: it starts at the top-right corner from the media box and moves to the rule's left
 * end after a header, and page writers read and replace it through its accessors.
 */
package com.cylerel.pla.helpers.pdf;

import android.graphics.Bitmap;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.IOException;

public final class PdfPage {

    /**
     * A4 with width and height swapped: PDFBox's A4 is about 595 by 842 points, so this one is
     * about 842 by 595.
     */
    private final static PDRectangle A4_LANDSCAPE = new PDRectangle(PDRectangle.A4.getHeight(), PDRectangle.A4.getWidth());
    private final PdfDocument pdf;
    private final PDDocument document;
    private final PDPage page;
    private final PDPageContentStream contentStream;
    private final boolean isLandscape;
    private final float margin;
    private final Bitmap logo;
    private final String title;
    private Point lastPoint;

    private PdfPage(final Builder builder) throws IOException {

        this.isLandscape = builder.isLandscape;

        this.pdf = builder.pdf;
        this.document = this.pdf.getDocument();
        this.page = new PDPage(isLandscape ? A4_LANDSCAPE : PDRectangle.A4);
        this.document.addPage(this.page);

        //close existing stream
        if (builder.contentStream != null) {
            // The previous page's stream is finished here, so nothing may write to it once this
            // page is built.
            builder.contentStream.close();
        }

        //create a new stream
        this.contentStream = new PDPageContentStream(this.document, this.page);

        this.margin = this.pdf.getMargin();

        // The media box size, taken as a point, is the top-right corner because the origin is at
        // the bottom left, for example about (595, 842) in portrait.
        this.lastPoint = new Point(this.page.getMediaBox());

        this.logo = builder.logo;
        this.title = builder.title;

        // The header is drawn only when both logo and title are set, which matches hasHeader().
        if (this.logo != null && this.title != null) {
            this.writeHeader(this.logo, this.title);
        }
    }

    public PdfDocument getPdf() {
        return this.pdf;
    }

    public PDDocument getDocument() {
        return this.document;
    }

    public PDPage getPage() {
        return this.page;
    }

    public PDPageContentStream getContentStream() {
        return this.contentStream;
    }

    public boolean isLandscape() {
        return this.isLandscape;
    }

    public Point getLastPoint() {
        return this.lastPoint;
    }

    public void setLastPoint(Point point) {
        this.lastPoint = point;
    }

    public Bitmap getLogo() {
        return this.logo;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean hasHeader() {
        return this.logo != null && this.title != null;
    }

    private void writeHeader(Bitmap logo, String title) throws IOException {

        PDRectangle mediaBox = this.page.getMediaBox();

        float imageXStart = this.margin;
        // The logo's top sits one margin below the page top, using the bitmap's pixel height as
        // points. With margin 20 and a 60-pixel logo in portrait, its bottom is at about 842 - 20
        // - 60 = 762.
        float imageYStart = mediaBox.getHeight() - this.margin - logo.getHeight();

        PDImageXObject image = LosslessFactory.createFromImage(document, logo);
        contentStream.drawImage(image, imageXStart, imageYStart);

        //header title, 28pt
        float textWidth = PdfHelper.FONT_BOLD.getStringWidth(title) / 1000f * PdfHelper.FONT_SIZE_TITLE;
        // Font metrics come in thousandths of the font size, so they are divided by 1000 and
        // multiplied by the 28-point title size.
        float textHeight = PdfHelper.FONT_BOLD.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * PdfHelper.FONT_SIZE_TITLE;

        // Right-aligns the title so that it ends one margin from the right edge.
        float textXStart = mediaBox.getWidth() - textWidth - this.margin;
        float textYStart = mediaBox.getHeight() - this.margin - textHeight;

        contentStream.setNonStrokingColor(70, 130, 180); //Steelblue
        PdfHelper.writeText(contentStream, PdfHelper.FONT_BOLD, PdfHelper.FONT_SIZE_TITLE, //
                textXStart, textYStart, title);

        //Let's draw a line under it
        float yStart = imageYStart - 10;
        contentStream.setStrokingColor(211, 211, 211); //LightGray
        contentStream.setLineWidth(1f);
        // The rule runs 10 points below the logo's bottom, from margin to margin across the page.
        PdfHelper.drawLine(contentStream, this.margin, yStart, mediaBox.getWidth() - this.margin, yStart);

        // Content below the header starts from the rule's left end.
        this.lastPoint = new Point(imageXStart, yStart);
    }

    public static final class Builder {
        private final PdfDocument pdf;
        /**
         * Stays null for the first page, when there is no earlier stream to close.
         */
        private PDPageContentStream contentStream = null;
        private Bitmap logo;
        private String title;
        private boolean isLandscape = false;

        public Builder(final PdfDocument pdf) {
            this.pdf = pdf;
        }

        public Builder contentStream(PDPageContentStream contentStream) {
            this.contentStream = contentStream;
            return this;
        }

        public Builder isLandscape(boolean isLandscape) {
            this.isLandscape = isLandscape;
            return this;
        }

        //Indicate if we want a header with logo and title
        public Builder header(Bitmap logo, String title) {
            this.logo = logo;
            this.title = title;
            return this;
        }

        public PdfPage build() throws IOException {
            return new PdfPage(this);
        }
    }
}
