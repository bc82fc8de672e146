/*
 * Adds an "observations" section at construction: a header 40 points below the page's last point,
 * then the builder's text wrapped to the width between the margins, starting 30 points below the
 * header. It stores the bottom of that text as the page's last point.
 */
package com.cylerel.pla.helpers.pdf.pages;

import android.content.Context;

import com.cylerel.pla.PlaApplication;
import com.cylerel.pla.R;
import com.cylerel.pla.helpers.pdf.PdfHelper;
import com.cylerel.pla.helpers.pdf.PdfPage;
import com.cylerel.pla.helpers.pdf.Point;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import java.io.IOException;

/**
 * Page that shows the report observations.
 */
public final class PdfObservations {

    private PdfObservations(Builder builder) throws IOException {

        Context context = PlaApplication.Companion.getContext();

        PdfPage pdfPage = builder.pdfPage;
        String observations = builder.observations;


        PDPage pdPage = pdfPage.getPage();
        PDPageContentStream contentStream = pdfPage.getContentStream();
        PDRectangle mediaBox = pdPage.getMediaBox();

        float margin = pdfPage.getPdf().getMargin();
        float lastPointY = pdfPage.getLastPoint().Y;


        float headerStartY = (lastPointY) - 40;
        float headerStartX = margin;
        float headerEndX = mediaBox.getWidth() - margin;

        float nextColY = PdfHelper.writeHeaderText(contentStream, headerStartX, headerStartY, headerEndX, context.getString(R.string.text_report_observations));
        nextColY = nextColY - 30;
        // Wrap width is the page width minus both margins, matching the header's span from the
        // left margin.
        float maxWidth = mediaBox.getWidth() - (2 * margin);
        nextColY = PdfHelper.writeMultiLineText(contentStream, PdfHelper.FONT, 16, headerStartX, nextColY, maxWidth, observations);
        // The stored point is the bottom of the wrapped text, so the next
        // section is positioned below it.
        pdfPage.setLastPoint(new Point(headerStartX, nextColY));
    }

    public static final class Builder {
        private final PdfPage pdfPage;
        private String observations;

        public Builder(PdfPage pdfPage) {
            this.pdfPage = pdfPage;
        }

        public Builder observations(String observations) {
            // Trims the text and turns each \n and \r into a space so it wraps as one paragraph;
            // "a\r\nb" becomes "a  b". A null argument throws at trim().
            this.observations = observations.trim().replace("\n", " ").replace("\r", " ");
            return this;
        }

        public PdfObservations build() throws IOException {
            return new PdfObservations(this);
        }
    }
}
