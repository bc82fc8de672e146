/*
 * Adds a "maps" section to the current PdfPage at construction: a header 40 points below the
 * page's last point, then for each map that has an image, a bold title and a square image below
 * it. It finishes by storing the cursor below the last map as the page's last point.
 */
package com.cylerel.pla.helpers.pdf.pages;

import android.content.Context;

import com.cylerel.pla.PlaApplication;
import com.cylerel.pla.R;
import com.cylerel.pla.helpers.pdf.PdfHelper;
import com.cylerel.pla.helpers.pdf.PdfPage;
import com.cylerel.pla.helpers.pdf.Point;
import com.cylerel.pla.ui.application.reports.summary.maps.MapInfo;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;

import java.io.IOException;
import java.util.List;

/**
 * Page that shows the report maps.
 */
public final class PdfMaps {

    /**
     * Side length in points of each drawn map; also used for the vertical spacing.
     */
    private static final float IMAGE_SIZE = 250;

    private PdfMaps(Builder builder) throws IOException {
        Context context = PlaApplication.Companion.getContext();

        final PdfPage pdfPage = builder.pdfPage;
        PDDocument document = pdfPage.getDocument();
        List<MapInfo> maps = builder.maps;

        PDPage pdPage = pdfPage.getPage();
        PDPageContentStream contentStream = pdfPage.getContentStream();
        PDRectangle mediaBox = pdPage.getMediaBox();

        float margin = pdfPage.getPdf().getMargin();
        float lastPointY = pdfPage.getLastPoint().Y;


        float headerStartY = (lastPointY) - 40;
        float headerStartX = margin;
        float headerEndX = mediaBox.getWidth() - margin;

        float nextColY = PdfHelper.writeHeaderText(contentStream, headerStartX, headerStartY, headerEndX, context.getString(R.string.text_report_maps));
        // Titles start 30 points below the Y that writeHeaderText returns.
        nextColY -= 30;

        for (MapInfo map : maps) {
            // Entries with no image are skipped and take up no space.
            if (map.getImage() != null) {

                String title = context.getString(R.string.text_report_map, map.getTitle());
                //Map Title
                Point point = PdfHelper.writeText(contentStream, PdfHelper.FONT_BOLD, 16, headerStartX, nextColY, title);
                //map space
                float startXCenter = (headerEndX - IMAGE_SIZE) / 2;
                // The image's lower-left corner is 15 points below the title point plus the image
                // side. x is (headerEndX - 250) / 2, so headerEndX 565 gives 157.5.
                float starYImage = (point.Y - IMAGE_SIZE - 15);
                contentStream.drawImage(LosslessFactory.createFromImage(document, map.getImage()), startXCenter, starYImage, IMAGE_SIZE, IMAGE_SIZE);
                // Each drawn map moves the cursor 310 points down from its title row.
                nextColY = nextColY - IMAGE_SIZE - 60;
            }
        }
        pdfPage.setLastPoint(new Point(headerStartX, nextColY));
    }

    /**
     * maps must be set: a null list throws at the loop, and an empty list draws only the header.
     */
    public static final class Builder {
        private final PdfPage pdfPage;
        private List<MapInfo> maps;

        public Builder(PdfPage pdfPage) {
            this.pdfPage = pdfPage;
        }

        public Builder maps(List<MapInfo> maps) {
            this.maps = maps;
            return this;
        }

        public PdfMaps build() throws IOException {
            return new PdfMaps(this);
        }
    }
}
