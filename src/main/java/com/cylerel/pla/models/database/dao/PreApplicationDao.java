package com.cylerel.pla.models.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Transaction;

import com.cylerel.pla.models.database.entities.Planification;
import com.cylerel.pla.models.database.entities.PlanificationWithRelations;

import java.util.List;

public abstract class PreApplicationDao {

    public abstract long insert(Planification preApplication);

    public abstract void insertAll(List<Planification> preApplications);

    public abstract int deleteById(long id);

    public abstract void deleteAll();

    /**
     * Replaces all rows: everything is deleted first, then the new list is inserted. Both steps
     * run in one transaction, so a failed insert keeps the previous rows.
     */
    @Transaction
    public void updateData(List<Planification> preApplications){
        deleteAll();
        insertAll(preApplications);
    }

    public abstract LiveData<List<PlanificationWithRelations>> getPreApplications();

    public abstract LiveData<Planification> getPreApplicationById(long id);

}
