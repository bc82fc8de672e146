/*
 * Room entity for a lot, built from the server's LotDto through fromDto. getHectares turns the
 * stored square-metre text into a hectare string for display.
 */
package com.cylerel.pla.models.database.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.cylerel.pla.models.api.LotDto;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * A field (lot) of the telemetry server. area and userArea hold square metres as text; userArea is
 * the surface the user typed and wins over the computed area.
 */
@Entity(tableName = "lots")
public class Lot {
    @PrimaryKey
    public long id;

    private String name;

    @ColumnInfo(name = "referencia")
    public String client;

    public String area;

    @ColumnInfo(name = "user_area")
    public String userArea;

    @ColumnInfo(name = "mpoly")
    public JsonObject polygon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The surface in hectares with two decimals and a dot ("2.50" for 25000 m²), taken from
     * userArea, else area; empty when neither holds a number.
     */
    @NonNull
    public String getHectares() {
        // A userArea that is null, empty or only spaces falls back to area.
        String squareMetres = userArea != null && !userArea.trim().isEmpty() ? userArea : area;
        if (squareMetres == null) {
            return "";
        }
        try {
            // Locale.US keeps the dot whatever the device locale. For example, "12345" gives
            // 1.2345, printed as "1.23"; "1e4" also parses and gives "1.00".
            return String.format(Locale.US, "%.2f", Double.parseDouble(squareMetres.trim()) / 10000);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static Lot fromDto(LotDto lotDto) {
        Lot lot = new Lot();
        // A DTO with a null id gives 0, so every such lot shares the same primary key value.
        lot.id = lotDto.getId() == null ? 0 : lotDto.getId();
        lot.name = lotDto.getName();
        lot.client = lotDto.getClient();
        lot.area = lotDto.getArea();
        lot.userArea = lotDto.getUserArea();
        lot.polygon = lotDto.getPolygons();
        return lot;
    }
}
