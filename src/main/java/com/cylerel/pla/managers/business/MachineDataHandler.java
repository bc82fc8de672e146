/*
 * Turns one machine's data description into fill colors for GeoJSON map features and into a sorted
 * list of visible headers. applyPolygonStyle finds the color schema for a key and reads the
 * feature's numeric property. A solid or gradient helper then maps that value to an ARGB int, with
 * -1 meaning no color. The gradient path reads the per-key bounds stored by setMaxMinValues, so
 * that call should come first when a gradient schema lacks its own max and min.
 */
package com.cylerel.pla.managers.business;

import android.graphics.Color;

import com.cylerel.pla.mobilelab.utils.ColorUtils;
import com.cylerel.pla.mobilelab.utils.GsonHelper;
import com.cylerel.pla.models.MachineHeaderDto;
import com.cylerel.pla.models.database.entities.Machine;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.maps.android.data.geojson.GeoJsonFeature;
import com.google.maps.android.data.geojson.GeoJsonPolygonStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class MachineDataHandler {

  /**
   * Schema name used when a header has no "s" entry naming its own schema.
   */
  private static final String DEFAULT_COLOR_SCHEMA = "def";
  private static final int DEFAULT_BG_COLOR = Color.parseColor("#88FFFFFF");
  private JsonObject headers;
  private Machine machine;
  /**
   * Per-key min and max taken from the "dbox" object; stays null until setMaxMinValues finds one.
   */
  private JsonObject minMaxValues;

  public MachineDataHandler(Machine machine) {
    this.machine = machine;
    // A description without "headers" is rejected here, so the other methods can rely on the field
    // being set.
    if (machine.getDataDescription().has("headers")) {
      this.headers = machine.getDataDescription().getAsJsonObject("headers");
    } else {
      throw new UnsupportedOperationException("MachineDto.getDataDescription() debe contener 'headers'");
    }
  }

  public void setMaxMinValues(String maxMinValues) {
    JsonObject json = GsonHelper.fromJson(maxMinValues, JsonObject.class);
    if (json.has("dbox")) {
      minMaxValues = json.getAsJsonObject("dbox");
    }
  }

  public void applyPolygonStyle(String key, GeoJsonFeature feature) {

    String schema = DEFAULT_COLOR_SCHEMA;
    if (headers.has(key) && headers.getAsJsonObject(key).has("s")) {
      schema = headers.getAsJsonObject(key).get("s").getAsString();
    }

    JsonObject colors = machine.getDataDescription();

    // Features whose schema has no entry under "colors" keep whatever style they already had.
    if (!colors.has("colors") || !colors.getAsJsonObject("colors").has(schema)) {
      return;
    }

    JsonObject data = colors.getAsJsonObject("colors").getAsJsonObject(schema);

    if (!feature.hasProperty(key) || !data.has("mode") || !data.has("breaks")) {
      return;
    }

    // The property must parse as a number, or Double.valueOf throws NumberFormatException.
    Double value = Double.valueOf(feature.getProperty(key));
    JsonArray jsonBreaks = data.getAsJsonArray("breaks");
    JsonArray jsonColors = data.getAsJsonArray("colors");
    String mode = data.get("mode").getAsString();
    List<Double> breaks = GsonHelper.fromJsonArray(jsonBreaks.toString());
    List<String> colorsArray = GsonHelper.fromJsonArray(jsonColors.toString());

    int color = -1;

    if (mode.equals("solid")) {
      color = retrieveSolidColor(breaks, colorsArray, value);
    } else if (mode.equals("grad")) {
      // Bounds inside the schema leave the raw value in use. Otherwise the key's dbox bounds, when
      // present, rescale it to a fraction before it is compared with the breaks.
      if (!data.has("max") || !data.has("min")) {
        if (minMaxValues.has(key) && minMaxValues.getAsJsonObject(key).has("max") && minMaxValues
            .getAsJsonObject(key).has("min")) {
          Double max = minMaxValues.getAsJsonObject(key).get("max").getAsDouble();
          Double min = minMaxValues.getAsJsonObject(key).get("min").getAsDouble();
          value = interpolateValue(min, max, value);
        }
      }
      color = retrieveGradientColor(breaks, colorsArray, value);
    }

    GeoJsonPolygonStyle polygonStyle = new GeoJsonPolygonStyle();
    // -1 marks an unknown mode, mismatched break and color counts or a solid value outside every
    // band; those features get the translucent white default.
    if (color != -1) {
      polygonStyle.setFillColor(color);
    } else {
      polygonStyle.setFillColor(DEFAULT_BG_COLOR);
    }
    polygonStyle.setStrokeWidth(2);
    feature.setPolygonStyle(polygonStyle);
  }

  /**
   * Needs one color per break. An exact hit on a break returns that break's color, and a value
   * strictly between breaks i and i+1 blends colors i and i+1. For breaks [0, 0.5, 1] and 0.75, i
   * is 1, and ColorUtils.interpolateColor blends colors 1 and 2 over 0.5 to 1. A value outside
   * every pair blends the first two colors.
   */
  private int retrieveGradientColor(List<Double> breaks, List<String> colors, Double value) {
    if (breaks.size() == colors.size()) {
      int color1 = 0;

      for (int i = 0; i < breaks.size() - 1; i++) {
        if (value.equals(breaks.get(i))) {
          return Color.parseColor(colors.get(i));
        } else if (value.equals(breaks.get(i + 1))) {
          return Color.parseColor(colors.get(i + 1));
        } else if (value > breaks.get(i) && value < breaks.get(i + 1)) {
          color1 = i;
          break;
        }
      }

      return ColorUtils.interpolateColor(
          colors.get(color1), colors.get(color1+1),
          breaks.get(color1), breaks.get(color1+1),
          value);
    } else {
      return -1;
    }
  }

  private int retrieveSolidColor(List<Double> breaks, List<String> colors, Double value) {
    // Needs one more break than colors, so colors[i] covers the band from breaks[i] up to
    // breaks[i+1].
    if (breaks.size() == colors.size() + 1) {
      int index = 0;
      // Counts the breaks at or below value. For breaks [0, 10, 20] and value 12 the count is 2,
      // giving band 1. For 25 it is 3, which lands past the last band.
      for (Double b : breaks) {
        if (value < b) {
          break;
        }
        index++;
      }
      // A value below the first break or at/above the last one falls outside every band.
      index--;
      if (index < 0 || index >= colors.size()) {
        return -1;
      }
      return Color.parseColor(colors.get(index));
    } else {
      return -1;
    }
  }

  /**
   * Gives the value's position between min and max: min 10, max 30 and value 20 give 0.5. Equal
   * bounds divide by 1, so the result is value minus min.
   */
  private Double interpolateValue(Double min, Double max, Double value) {
    Double diff = max - min;
    Double valueAux = value - min;
    if (diff == 0) {
      Timber.e("Min and Max are equals: " + max);
      diff = 1d;
    }
    return valueAux / diff;
  }

  /**
   * Each header object becomes a MachineHeaderDto, and hidden or unnamed ones are dropped. The
   * rest get their JSON key, and the list is sorted by the DTO's own ordering.
   */
  public List<MachineHeaderDto> getHeaders() {
    List<MachineHeaderDto> headersList = new ArrayList<>();
    for (String key : headers.keySet()) {
      MachineHeaderDto machineHeaderDto = GsonHelper
          .fromJson(headers.getAsJsonObject(key).toString(), MachineHeaderDto.class);
      if (!machineHeaderDto.isHidden() && machineHeaderDto.getName() != null) {
        machineHeaderDto.setKey(key);
        headersList.add(machineHeaderDto);
      }
    }
    Collections.sort(headersList);

    return headersList;
  }

}
