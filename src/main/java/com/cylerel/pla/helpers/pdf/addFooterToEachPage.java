/*
 * Writes page numbers onto a finished PDDocument by opening an appending content stream on each
 * page in turn.
 */
package com.cylerel.pla.helpers.pdf;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;

import java.io.IOException;

/**
 * The footer pass that PdfDocument runs, under this name, once every page is written: each page
 * gets its number out of the total ("2 / 5") in its bottom margin, right-aligned.
 */
public final class addFooterToEachPage {

    private addFooterToEachPage() {
    }

    public static void doIt(PDDocument document, float margin) throws IOException {
        // Read once, so every footer shows the same total. An empty document gets nothing.
        int total = document.getNumberOfPages();
        for (int i = 0; i < total; i++) {
            PDPage page = document.getPage(i);
            String text = (i + 1) + " / " + total;
            // Font widths are in thousandths of the font size, so a string width of 2500 at size 8
            // is 20 points.
            float width = PdfHelper.FONT.getStringWidth(text) / 1000 * PdfHelper.FONT_SIZE_SMALL;
            // Appends to the page's existing content, compressed. Each stream is closed before the
            // next page.
            PDPageContentStream contentStream = new PDPageContentStream(document, page,
                    PDPageContentStream.AppendMode.APPEND, true);
            // The text ends margin from the right edge, with its baseline halfway up the bottom
            // margin.
            PdfHelper.writeText(contentStream, PdfHelper.FONT, PdfHelper.FONT_SIZE_SMALL,
                    page.getMediaBox().getWidth() - margin - width, margin / 2, text);
            contentStream.close();
        }
    }
}
