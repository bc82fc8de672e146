/*
 * Draws the report's detail header onto an existing PdfPage's content stream as a side effect of
 * construction, which only the Builder's build() triggers. It reads the page's last point, draws a
 * fixed sequence of blocks, and stores the new last point so later sections start below it. For a
 * machine report (type 1) it right-aligns the period dates and puts the machine and version rows
 * on the same baselines to their left, then a full-width rule. For any other type it draws the
 * machine and version rows and the rule first. It then adds a lot block with label rows on the
 * left and map and recipe images on the right.
 */
package com.cylerel.pla.helpers.pdf.pages;

import android.content.Context;
import android.graphics.Bitmap;

import com.cylerel.pla.PlaApplication;
import com.cylerel.pla.R;
import com.cylerel.pla.extensions.ImageExtensionKt;
import com.cylerel.pla.helpers.pdf.PdfHelper;
import com.cylerel.pla.helpers.pdf.PdfPage;
import com.cylerel.pla.helpers.pdf.Point;
import com.cylerel.pla.mobilelab.utils.DateUtils;
import com.cylerel.pla.models.database.entities.Lot;
import com.cylerel.pla.models.database.entities.Planification;
import com.cylerel.pla.models.database.entities.Product;
import com.cylerel.pla.ui.application.reports.ReportConfiguration;
import com.cylerel.pla.utils.BitmapUtils;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Page that shows numeric header and details (Dates, lot information, map view, planification,
 * etc.)
 */
public class PdfDetails {
    /**
     * Used as the stroke width of the divider rule drawn under the version row.
     */
    private final static float RECTANGLE_WIDTH = 4;
    /**
     * Day-first, 24-hour pattern in the device locale, used for both period dates.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
    private final PDRectangle mediaBox;
    private final float margin;
    private final PdfPage pdfPage;
    private final Context context;
    /**
     * Running cursor: each print step measures from its Y, and the constructor reassigns it with
     * each step's result, so the call order decides the layout.
     */
    private Point lastPoint;
    /**
     * builder.details must be set before build(), because getType() is called on it here.
     */
    private PdfDetails(Builder builder) throws IOException {
        context = PlaApplication.Companion.getContext();
        pdfPage = builder.pdfPage;
        mediaBox = pdfPage.getPage().getMediaBox();
        margin = pdfPage.getPdf().getMargin();
        lastPoint = pdfPage.getLastPoint();

        // Type 1: machine report; otherwise lot report
        if (builder.details.getType() == 1) {
            lastPoint = printMachineHeader(builder);
            lastPoint = printMachineAndVersion(builder);
        }
        else {

            lastPoint = printMachineAndVersion(builder);
            lastPoint = printLotHeader(builder);
        }
        // Publishing the final point lets the next section start below this header.
        pdfPage.setLastPoint(lastPoint);
    }

    /**
     * Writes the from/to dates flush to the right margin in black, with grey labels to their left,
     * and returns a point whose Y equals the incoming Y.
     */
    private Point printMachineHeader(Builder builder) throws IOException {
        final ReportConfiguration details = builder.details;
        final String from = context.getString(R.string.text_report_period_from);
        final String to = context.getString(R.string.text_report_period_to);
        final String initialDate = sdf.format(details.from);
        // The end date is printed one hour after details.to.
        final String endDate = sdf.format(DateUtils.increaseDateByHours(details.to, 1));
        int fontSize = 16;
        //Date - top right part
        float stringWidth = (PdfHelper.FONT.getStringWidth(initialDate) / 1000) * fontSize;
        float cursorHeight = (PdfHelper.FONT.getFontDescriptor().getFontBoundingBox().getHeight() / 1000) * fontSize;

        // Right-aligns the text: with page width 600, margin 30 and text width 80, x is 490.
        float initialDateX = mediaBox.getWidth() - stringWidth - margin;
        float initialDateY = lastPoint.Y - cursorHeight - 15;
        PDPageContentStream contentStream = pdfPage.getContentStream();
        contentStream.setNonStrokingColor(0, 0, 0);
        PdfHelper.writeText(contentStream, PdfHelper.FONT, fontSize, initialDateX, initialDateY, initialDate);


        float endDateWidth = (PdfHelper.FONT.getStringWidth(endDate) / 1000) * fontSize;
        float endDateX = mediaBox.getWidth() - endDateWidth - margin;
        float endDateY = initialDateY - 20;
        PdfHelper.writeText(contentStream, PdfHelper.FONT, fontSize, endDateX, endDateY, endDate);


        float dateTitleFromWidth = (PdfHelper.FONT.getStringWidth(from) / 1000) * fontSize;
        // Each label ends 10 points left of its own value, so each row reads "label value" against
        // the right margin.
        float dateTitleFromX = initialDateX - dateTitleFromWidth - 10;

        // Grey is set after both black values are written; the two label writes then use it.
        contentStream.setNonStrokingColor(192, 192, 192); //c0c0c0
        PdfHelper.writeText(contentStream, PdfHelper.FONT, fontSize, dateTitleFromX, initialDateY, from);


        float dateTitleToWidth = (PdfHelper.FONT.getStringWidth(to) / 1000) * fontSize;
        float dateTitleToX = endDateX - dateTitleToWidth - 10;
        PdfHelper.writeText(contentStream, PdfHelper.FONT, fontSize, dateTitleToX, endDateY, to);

        // Only Y matters to the next step, and it is unchanged.
        return new Point(dateTitleToX, lastPoint.Y);
    }

    /**
     * Writes the machine title and description, then the smaller version row 20 points below, then
     * a full-width rule 15 points under that; returns the rule's left end.
     */
    private Point printMachineAndVersion(Builder builder) throws IOException {
        ReportConfiguration details = builder.details;
        int fontSize = 16;
        int chipFontSize = 12;
        String machine = context.getString(R.string.text_report_machine);
        String version = context.getString(R.string.text_report_version);
        String machineDescription = details.machine.getDescription();
        float cursorHeight = (PdfHelper.FONT.getFontDescriptor().getFontBoundingBox().getHeight() / 1000) * fontSize;

        float machineX = margin;
        // Same offset formula as the date row in printMachineHeader, which keeps the two rows
        // aligned for machine reports.
        float machineY = lastPoint.Y - cursorHeight - 15;


        float versionX = machineX;
        float versionY = machineY - 20;


        PDPageContentStream contentStream = pdfPage.getContentStream();
        //Title 'Machine'
        contentStream.setNonStrokingColor(192, 192, 192);
        PdfHelper.writeText(contentStream, PdfHelper.FONT, fontSize, machineX, machineY, machine);
        PdfHelper.writeText(contentStream, PdfHelper.FONT, chipFontSize, versionX, versionY, version);
        //Machine
        float machineWidth = (PdfHelper.FONT.getStringWidth(machine) / 1000) * fontSize;
        // Each value starts 10 points right of its title, with the title width measured at the
        // title's own font size.
        float machineDescriptionX = machineX + 10 + machineWidth;

        float versionWidth = (PdfHelper.FONT.getStringWidth(version) / 1000) * chipFontSize;
        float versionDescriptionX = machineX + 10 + versionWidth;
        contentStream.setNonStrokingColor(0, 0, 0);
        PdfHelper.writeText(contentStream, PdfHelper.FONT, fontSize, machineDescriptionX, machineY, machineDescription);
        PdfHelper.writeText(contentStream, PdfHelper.FONT, chipFontSize, versionDescriptionX, versionY, "2.11.13");
        float sx_line = margin;
        float sy_line = versionY - 15;
        float ex_line = mediaBox.getWidth() - margin;
        float ey_line = sy_line;
        // The width stays in the stream's graphics state, so it also applies to any later strokes
        // on this stream.
        contentStream.setLineWidth(RECTANGLE_WIDTH);
        PdfHelper.drawLine(contentStream, sx_line, sy_line, ex_line, ey_line);
        // The lot block or the next section measures down from this Y.
        return new Point(sx_line, sy_line);
    }

    /**
     * Lays out two columns starting 30 points below the current point: label rows at the left
     * margin and images flush to the right margin. Returns the lower of the two bottoms.
     */
    private Point printLotHeader(Builder builder) throws IOException {
        PDDocument document = pdfPage.getDocument();
        ReportConfiguration details = builder.details;
        Bitmap map = builder.map;
        String appliedSurface = builder.appliedSurface;
        Lot lot = details.lot;
        Planification planification = details.getPlanification();
        // details.planificationDto must be non-null; the recipe image is decoded only when bytes
        // are present, otherwise none is drawn.
        byte[] recipeImage = details.planificationDto.getRecipeImage();
        Bitmap recipe = null;
        if (recipeImage != null) {
            recipe = ImageExtensionKt.toBitmap(recipeImage);
        }

        List<Product> products = planification.getProducts();

        // Each set flag appends its localized name followed by ", ".
        final StringBuilder objectives = new StringBuilder();
        boolean showComma = false;
        if (planification.getHasFungus()) {
            objectives.append(context.getString(R.string.text_planification_fungus)).append(", ");
            showComma = true;
        }
        if (planification.getHasInsects()) {
            objectives.append(context.getString(R.string.text_planification_insects)).append(", ");
            showComma = true;
        }
        if (planification.getNeedsNutrition()) {
            objectives.append(context.getString(R.string.text_planification_nutrition)).append(", ");
            showComma = true;
        }
        if (planification.getHasUndergrowth()) {
            objectives.append(context.getString(R.string.text_planification_undergrowth)).append(", ");
            showComma = true;
        }

        // Removes only the comma of the last ", ", so "Fungus, Insects, " becomes "Fungus, Insects
        // ". With no flags the text stays empty, and the motive row is skipped below.
        if (showComma) {
            objectives.deleteCharAt(objectives.lastIndexOf(", "));
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (Product productModel : products) {
            stringBuilder.append(productModel.getName()).append(", ");
        }
        // Same trimming for product names; an empty list leaves an empty string, and the
        // agrochemical row is skipped.
        if (products.size() > 0)
            stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(", "));
        /*-----------
          --Headers--
         */
        String addressedTitle = context.getString(R.string.text_report_header_addressed);
        String lotTitle = context.getString(R.string.text_lot_name);
        String surfaceTitle = context.getString(R.string.text_report_header_surface);
        String appliedSurfaceTitle = context.getString(R.string.text_report_header_surface_applied);
        String machinistTitle = context.getString(R.string.text_report_header_machinist);
        String dateTitle = context.getString(R.string.text_report_header_date);
        String applicationDateTitle = context.getString(R.string.text_report_header_date_application);
        String litersPerHaTitle = context.getString(R.string.text_planification_liters_per_hectare);
        String cropTitle = context.getString(R.string.text_planification_crop);
        String motiveTitle = context.getString(R.string.text_report_header_optional_motive);
        String agrochemicalTitle = context.getString(R.string.text_report_header_optional_agrochemical);
        /*--------
          --Data--
         */
        String addressedToData = details.getAddressedTo();
        String lotData = lot.getName();
        String surface = lot.userArea;
        String machinist = details.getMachinist();
        String date = String.valueOf(planification.getLitersPerHectare());
        String applicationDate = planification.getCrop();
        String motiveData = objectives.toString();
        String agrochemicalData = stringBuilder.toString();
        float startMapY = lastPoint.Y - 30;
        // Both columns start at this Y; startMapY then moves down on its own as images are placed.
        float startHeaderY = startMapY;

        PDPageContentStream contentStream = pdfPage.getContentStream();
        if (map != null) {
            // The resized width is what places the image flush against the right margin.
            map = BitmapUtils.resize(map, 250, 250);
            float startX = mediaBox.getWidth() - margin - map.getWidth();
            startMapY = startMapY - map.getHeight();
            contentStream.drawImage(LosslessFactory.createFromImage(document, map), startX, startMapY);
            // A 20-point gap separates the map from the recipe; no gap is added after the recipe.
            startMapY = startMapY - 20;
        }

        if (recipe != null) {
            recipe = BitmapUtils.resize(recipe, 250, 250);
            float startX = mediaBox.getWidth() - margin - recipe.getWidth();
            startMapY = startMapY - recipe.getHeight();
            contentStream.drawImage(LosslessFactory.createFromImage(document, recipe), startX, startMapY);
        }


        Point firstColumnPoint = null;

        // The addressed row appears only when its value has non-whitespace text, and
        // getAddressedTo must not return null. The lot row is always written, 30 points below the
        // addressed row when that row is present.
        if (!addressedToData.trim().isEmpty()) {
            firstColumnPoint = PdfHelper.writeLabelText(contentStream, margin, startHeaderY, addressedTitle, addressedToData);
            startHeaderY = (firstColumnPoint.Y - 30);
            firstColumnPoint = PdfHelper.writeLabelText(contentStream, margin, startHeaderY, lotTitle, lotData);
        }
        else {
            firstColumnPoint = PdfHelper.writeLabelText(contentStream, margin, startHeaderY, lotTitle, lotData);
        }

        // Each optional row goes 30 points below the point the previous writeLabelText returned.
        if (!motiveData.isEmpty()) {
            startHeaderY = (firstColumnPoint.Y - 30);
            firstColumnPoint = PdfHelper.writeLabelText(contentStream, margin, startHeaderY, motiveTitle, motiveData);
        }

        if (!agrochemicalData.isEmpty()) {
            startHeaderY = (firstColumnPoint.Y - 30);
            firstColumnPoint = PdfHelper.writeLabelText(contentStream, margin, startHeaderY, agrochemicalTitle, agrochemicalData);
        }

        // Example: text ending at Y 500 and images ending at 420 gives 420, so the next section
        // clears whichever column reaches lower.
        return new Point(firstColumnPoint.X, Math.min(firstColumnPoint.Y, startMapY));
    }

    /**
     * pdfPage is fixed when the builder is created and details is required; a null map means no
     * map is drawn.
     */
    public static final class Builder {
        private final PdfPage pdfPage;
        private ReportConfiguration details;
        private Bitmap map;
        private String appliedSurface;

        public Builder(PdfPage pdfPage) {
            this.pdfPage = pdfPage;
        }

        public Builder details(ReportConfiguration details) {
            this.details = details;
            return this;
        }

        public Builder map(Bitmap map) {
            this.map = map;
            return this;
        }

        public Builder appliedSurface(String appliedSurface) {
            this.appliedSurface = appliedSurface;
            return this;
        }

        /**
         * Each call draws onto pdfPage again and advances its last point.
         */
        public PdfDetails build() throws IOException {
            return new PdfDetails(this);
        }
    }
}
