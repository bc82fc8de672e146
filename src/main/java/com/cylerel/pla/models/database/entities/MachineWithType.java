/*
 * A plain result holder that Room fills by column name. Each ColumnInfo name must match a column
 * or alias that the joining query selects, or that field stays null.
 */
package com.cylerel.pla.models.database.entities;

import androidx.room.ColumnInfo;

/**
 * A configurator machine's name and image with the description of its type, as
 * ConfigMachineDao.getMachineById joins them.
 */
public class MachineWithType {
    @ColumnInfo(name = "machine_name")
    public String machineName;

    @ColumnInfo(name = "machine_image")
    public String machineImage;

    @ColumnInfo(name = "machine_type")
    public String machineType;
}
