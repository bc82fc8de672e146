package com.cylerel.pla.helpers.pdf;

import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfHelper {

    public static final int FONT_SIZE_TITLE = 28;
    public static final int FONT_SIZE_HEADER = 20;
    public static final int FONT_SIZE_TEXT = 16;
    public static final int FONT_SIZE_SMALL = 12;

    /**
     * Standard Type 1 fonts, so no font file needs to be embedded.
     */
    public static final PDFont FONT = PDType1Font.HELVETICA;
    public static final PDFont FONT_BOLD = PDType1Font.HELVETICA_BOLD;

    /**
     * Writes a single line of text at a specific location.
     *
     * @param font    The font.
     * @param size    The font size.
     * @param xStart  The x-coordinate.
     * @param yStart  The y-coordinate.
     * @param text    The text.
     * @return The x,y-coordinates of the start of the text.
     * @throws IOException
     */
    public static Point writeText(PDPageContentStream contentStream,
                                  final PDFont font, final int size, float xStart, float yStart, final String text) throws IOException {
        // Text must sit between beginText and endText; a null text is written as an empty string.
        contentStream.beginText();
        contentStream.setFont(font, size);
        contentStream.newLineAtOffset(xStart, yStart);
        contentStream.showText(text != null ? text : "");
        contentStream.endText();
        return new Point(xStart, yStart);
    }

    public static float writeHeaderText(PDPageContentStream contentStream, float margin, float startY, float width,
                                        String headerText) throws IOException {
        contentStream.setNonStrokingColor(0, 0, 0);
        PdfHelper.writeText(contentStream, PdfHelper.FONT_BOLD, PdfHelper.FONT_SIZE_HEADER, margin, startY, headerText);

        // The underline is drawn 5 units below the text baseline, and that y is returned so the
        // caller can continue beneath it.
        startY -= 5;
        // Colour values are given as 0-255 components.
        contentStream.setStrokingColor(211, 211, 211);
        contentStream.setLineWidth(2);
        // Note that width is used as the end x-coordinate, not as a length from margin.
        PdfHelper.drawLine(contentStream, margin, startY, width, startY);

        return startY;
    }

    /**
     * Prints a label and, below it, its field value.
     *
     * @param contentStream page content stream
     * @param x             label x-coordinate
     * @param y             label y-coordinate
     * @param label         label text
     * @param value         field value
     * @return Start coordinates of the value text
     */
    public static Point writeLabelText(final PDPageContentStream contentStream, //
                                       final float x, float y, final String label, final String value) throws IOException {

        PdfHelper.writeText(contentStream, PdfHelper.FONT_BOLD, PdfHelper.FONT_SIZE_TEXT, x, y, label);

        //move Y down by the text height to write normal text
        y -= PdfHelper.FONT.getFontDescriptor().getFontBoundingBox().getHeight() / 1000.0f * PdfHelper.FONT_SIZE_TEXT;

        contentStream.setNonStrokingColor(0, 0, 0);
        PdfHelper.writeText(contentStream, PdfHelper.FONT, PdfHelper.FONT_SIZE_TEXT, x, y, value);

        return new Point(x, y);
    }

    /**
     * Prints a text over multiple lines, breaking at spaces
     * when a line would exceed the given width.
     *
     * @param font   used font
     * @param size   font size
     * @param xStart x-coordinate for the text position
     * @param yStart y-coordinate for the text position
     * @param width  width at which to break into new lines
     * @param text   the text to write
     * @return the y-coordinate of the line below the last written one
     * @throws IOException
     */
    public static float writeMultiLineText(PDPageContentStream contentStream,
                                          final PDFont font, final int size, final float xStart, float yStart, final float width, String text) throws IOException {
        // The line spacing is 1.5 times the font size; for size 16, each line drops 24 units.
        float leading = 1.5f * size;
        List<String> lines = new ArrayList<>();
        int lastSpace = -1;

        // Words are added one at a time until the string overflows width. The text then breaks at
        // the last space that still fitted.
        while (text.length() > 0) {
            int spaceIndex = text.indexOf(' ', lastSpace + 1);
            if (spaceIndex < 0)
                spaceIndex = text.length();
            String subString = text.substring(0, spaceIndex);
            float subStringWidth = font.getStringWidth(subString) * size / 1000;
            if (subStringWidth > width) {
                // A first word wider than the limit is kept whole on its own line, so the loop
                // always moves forward.
                if (lastSpace < 0) {
                    lastSpace = spaceIndex;
                }
                subString = text.substring(0, lastSpace);
                lines.add(subString);
                // The break moves the text to the next word, and trim() drops the leading space.
                text = text.substring(lastSpace).trim();
                lastSpace = -1;
            } else if (spaceIndex == text.length()) {
                lines.add(text);
                text = "";
            } else {
                lastSpace = spaceIndex;
            }
        }

        // All lines go into one text block; each newLineAtOffset is relative to the previous line
        // start.
        contentStream.beginText();
        contentStream.setFont(font, size);
        contentStream.newLineAtOffset(xStart, yStart);

        for (String line : lines) {
            contentStream.showText(line);
            contentStream.newLineAtOffset(0, -leading);
        }
        contentStream.endText();
        return yStart - leading * lines.size();
    }

    /**
     * Draws a line from point (x1,y1) to point (x2,y2).
     */
    public static void drawLine(PDPageContentStream contentStream, float x1, float y1, float x2, float y2) throws IOException {
        contentStream.moveTo(x1, y1);
        contentStream.lineTo(x2, y2);
        contentStream.stroke();
    }

}
