package com.cylerel.pla.models.database.dao;

import androidx.lifecycle.LiveData;

import com.cylerel.pla.models.database.entities.Planification;
import com.cylerel.pla.models.database.entities.PlanificationWithRelations;

import java.util.List;

public abstract class PreApplicationDao {

    public abstract long insert(Planification preApplication);

    public abstract void insertAll(List<Planification> preApplications);

    public abstract int deleteById(long id);

    public abstract void deleteAll();

    /**
     * Replaces all rows: everything is deleted first, then the new list is inserted. Without an
     * enclosing transaction, a failed insert leaves the table empty.
     */
    public void updateData(List<Planification> preApplications){
        deleteAll();
        insertAll(preApplications);
    }

    public abstract LiveData<List<PlanificationWithRelations>> getPreApplications();

    public abstract LiveData<Planification> getPreApplicationById(long id);

}
