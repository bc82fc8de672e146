/*
 * Converts raw machine JSON into display objects through one shared instance. Latest readings are
 * paired with their header settings as MachineInfoDto entries, which can then be rendered as
 * labelled text. Hourly stats are merged with their metadata into HourStatsDto lists, padded so
 * hours share the same stats, and can then be narrowed to one stat group. Between calls the class
 * keeps only the lazily created instance and its date formatter.
 */
package com.cylerel.pla.managers.business;

import com.cylerel.pla.PlaApplication;
import com.cylerel.pla.R;
import com.cylerel.pla.models.HourStatsDto;
import com.cylerel.pla.models.HourStatsResultDto;
import com.cylerel.pla.models.MachineInfoDto;
import com.cylerel.pla.models.SingleStatDto;
import com.cylerel.pla.models.database.entities.Machine;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;

import timber.log.Timber;

public class MachinesManager {
  private static MachinesManager instance;
  /**
   * Formats time readings in the device's default time zone and locale, and is shared by every
   * call on the singleton.
   */
  private SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM HH:mm:ss");

  private MachinesManager() {
  }

  public static MachinesManager getInstance() {
    if (instance == null) {
      instance = new MachinesManager();
    }
    return instance;
  }

  /**
   * Keeps only keys that have a header entry and are not marked hidden by "h", and the key becomes
   * the entry's type. Header letters map to unit (u), title (n), group (g), weight (w),
   * coefficient (c) and offset (o), each left null when absent.
   */
  public List<MachineInfoDto> processLatestInfo(Machine machine, JsonObject json) {
    List<MachineInfoDto> list = new ArrayList<>();
    JsonObject headers = machine.getDataDescription().getAsJsonObject("headers");
    for (String key : json.keySet()) {
      if (headers.has(key)) {
        JsonObject headerConfig = headers.getAsJsonObject(key);
        MachineInfoDto infoDto = new MachineInfoDto();
        // by default the info should be displayed
        infoDto.setHidden(headerConfig.has("h") &&
          headerConfig.get("h").getAsBoolean());
        if (infoDto.getHidden()) {
          continue;
        }
        infoDto.setType(key);
        // Non-primitive readings are read as arrays and kept as JSON text, which
        // getFullDescription later parses for "pos".
        if (json.get(key).isJsonPrimitive()) {
          infoDto.setValue(json.get(key).getAsString());
        } else {
          infoDto.setValue(json.get(key).getAsJsonArray().toString());
        }
        infoDto.setUnit(headerConfig.has("u") ?
          headerConfig.get("u").getAsString() : null);
        infoDto.setTitle(headerConfig.has("n") ?
          headerConfig.get("n").getAsString() : null);
        infoDto.setGroup(headerConfig.has("g") ?
          headerConfig.get("g").getAsInt() : null);
        infoDto.setWeight(headerConfig.has("w") ?
          headerConfig.get("w").getAsFloat() : null);
        infoDto.setCoefficient(headerConfig.has("c") ?
          headerConfig.get("c").getAsFloat() : null);
        infoDto.setOrderedAtOrigin(headerConfig.has("o") ?
          headerConfig.get("o").getAsFloat() : null);
        list.add(infoDto);
      }
    }
    return list;
  }

  /**
   * Any exception while parsing the stored value is logged, and the method then returns "Error".
   */
  public String getFullDescription(MachineInfoDto infoDto) {
    String description = "Error";
    try {
      if (infoDto.isGroupTitle()) {
        description = infoDto.getTitle();
      } else {
        if (infoDto.getType().equals("time")) {
          // The stored value is in seconds, so 60 becomes 60000 ms before formatting.
          long timestamp = Long.valueOf(infoDto.getValue());
          Date date = new Date(timestamp * 1000);
          description = infoDto.getTitle() + ": " + dateFormatter.format(date);
        } else if (infoDto.getType().equals("pos")) {
          JSONArray array = new JSONArray(infoDto.getValue());
          String lat = array.getString(0);
          String longitude = array.getString(1);
          // Coordinates longer than 10 characters are cut to their first 9, so "40.4167754321"
          // becomes "40.416775"; a 10-character string stays whole.
          if (array.getString(0).length() > 10) {
            lat = array.getString(0).substring(0, 9);
          }
          if (array.getString(1).length() > 10) {
            longitude = array.getString(1).substring(0, 9);
          }

          description = PlaApplication.Companion.getContext().getString(R.string.position_shortened) + ": " + lat + ", " + longitude;
        } else if (infoDto.getType().equals("pico")) {
          description = infoDto.getTitle() + ": " + infoDto.getValue();
        } else {
          // Other readings are scaled as value * coefficient + offset, with defaults 1 and 0.
          // Value "2" with c 0.5 and o 10 shows 11.0 followed by the unit.
          float value = Float.valueOf(infoDto.getValue());
          float coeff = infoDto.getCoefficient() != null ? infoDto.getCoefficient() : 1;
          float offset = infoDto.getOrderedAtOrigin() != null ? infoDto.getOrderedAtOrigin() : 0;
          value = (value * coeff) + offset;
          description =
            infoDto.getTitle() + ": " + value + " " + infoDto.getUnit();
        }
      }
    } catch (Exception e) {
      Timber.e(e);
    }

    return description;
  }

  /**
   * Entries whose "diahora" does not parse as a GMT timestamp are dropped. A key is kept only when
   * it has metadata, is not a color companion and is not ignored. A stat with incomplete metadata
   * or a non-numeric value is logged and skipped.
   */
  public List<HourStatsDto> processHourStats(HourStatsResultDto hourStatsResultDto) {
    List<String> ignore = Arrays.asList("movil", "poligono", "deltaTmin", "deltaTmax",
      "seconds",
      "ancho", "consumoProm", "consumoTot", "casAlarmas");
    // Keys in this list keep their raw string value instead of being formatted as numbers.
    List<String> singles = Collections.singletonList("picoMost");
    List<HourStatsDto> hourStatsDto = new ArrayList<>();
    JsonObject meta = hourStatsResultDto.getMeta();
    JsonArray stats = hourStatsResultDto.getStats();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
    Map<String, SingleStatDto> tempMap = new HashMap<>();
    for (JsonElement obj : stats) {
      JsonObject singleData = obj.getAsJsonObject();
      String diaHoraString = singleData.get("diahora").getAsString();
      Date date;
      try {
        date = sdf.parse(diaHoraString);
      } catch (ParseException e) {
        continue;
      }
      HourStatsDto hourStats = new HourStatsDto();
      hourStats.setDate(date);
      List<SingleStatDto> newStats = new ArrayList<>();
      for (String key : singleData.keySet()) {
        if (key.toLowerCase().endsWith("color")) continue;
        if (ignore.contains(key)) continue;
        if (!meta.has(key)) continue;
        try {
          JsonObject metaO = meta.getAsJsonObject(key);
          SingleStatDto statDto = new SingleStatDto();
          statDto.setInternalName(key);
          statDto.setPriority(metaO.get("prior").getAsInt());
          statDto.setUnit(metaO.get("unit").getAsString());
          statDto.setGroup(SingleStatDto.StatGroup.fromString(metaO.get("group").getAsString()));
          statDto.setName(metaO.get("verbose").getAsString());
          // The first sighting of each key stores a copy made before value and color are set, as a
          // placeholder for hours that lack that key. The copy stays even if reading the value
          // then fails.
          if (!tempMap.containsKey(key)) {
            tempMap.put(key, new SingleStatDto(statDto));
          }

          if (singles.contains(key)) {
            statDto.setValue(singleData.get(key).getAsString());
          } else {
            Float floatValue = singleData.get(key).getAsFloat();
            statDto.setValue(getFormattedValue(key, floatValue));
          }

          // A sibling property named key + "Color" supplies the stat's color.
          if (singleData.has(key + "Color")) {
            statDto.setColor(singleData.get(key + "Color").getAsString());
          }

          newStats.add(statDto);
        } catch (Exception e) {
          Timber.e("ERROR!: %s", key);
        }
      }
      hourStats.setStats(newStats);
      hourStatsDto.add(hourStats);
    }

    // Hours with fewer stats than distinct keys seen get the missing placeholders, matched through
    // SingleStatDto.equals. Each list is then sorted by SingleStatDto's ordering.
    for (HourStatsDto statsDto : hourStatsDto) {
      if (statsDto.getStats().size() < tempMap.size()) {
        for (String tempMapKey : tempMap.keySet()) {
          if (!statsDto.getStats().contains(tempMap.get(tempMapKey))) {
            statsDto.getStats().add(tempMap.get(tempMapKey));
          }
        }
      }
      Collections.sort(statsDto.getStats());
    }

    return hourStatsDto;
  }

  /**
   * Shows no decimals for whole numbers, one when a single decimal is exact and two otherwise: 3.0
   * gives "3", 2.5 gives "2.5" and 1.234 gives "1.23".
   */
  private String getFormattedValue(String key, float value) {
    if (value%1 == 0) {
      return String.format(Locale.US, "%.0f", value);
    } else if ((value * 10)%1 == 0) {
      return String.format(Locale.US, "%.1f", value);
    } else {
      return String.format(Locale.US, "%.2f", value);
    }
  }

  /**
   * Builds new hours with the same dates, holding copies of the stats in the given group. The
   * hour's color comes from the calidadAplicacion or deltaTprom stat whatever its group, and the
   * later one in the list wins when both exist.
   */
  public List<HourStatsDto> getStatsFiltered(List<HourStatsDto> hourStatsDtos,
                                             SingleStatDto.StatGroup group) {
    List<HourStatsDto> hourStatsFiltered = new ArrayList<>();
    for (HourStatsDto fullStatsDto : hourStatsDtos) {
      HourStatsDto statsDto = new HourStatsDto();
      statsDto.setDate(fullStatsDto.getDate());
      for (SingleStatDto stat : fullStatsDto.getStats()) {
        if (group == stat.getGroup()) {
          statsDto.getStats().add(new SingleStatDto(stat));
        }
        if (stat.getInternalName().equals("calidadAplicacion") ||
          stat.getInternalName().equals("deltaTprom")) {
          statsDto.setColor(stat.getColor());
        }
      }
      hourStatsFiltered.add(statsDto);
    }
    return hourStatsFiltered;
  }

}
