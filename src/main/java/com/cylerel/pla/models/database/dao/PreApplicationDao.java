package com.cylerel.pla.models.database.dao;

import androidx.lifecycle.LiveData;

import com.cylerel.pla.models.database.entities.PreApplication;
import com.cylerel.pla.models.database.entities.PreApplicationWithMachineName;

import java.util.List;

public abstract class PreApplicationDao {

    public abstract long insert(PreApplication preApplication);

    public abstract void insertAll(List<PreApplication> preApplications);

    public abstract int deleteById(long id);

    public abstract void deleteAll();

    /**
     * Replaces all rows: everything is deleted first, then the new list is inserted. Without an
     * enclosing transaction, a failed insert leaves the table empty.
     */
    public void updateData(List<PreApplication> preApplications){
        deleteAll();
        insertAll(preApplications);
    }

    public abstract LiveData<List<PreApplicationWithMachineName>> getPreApplications();

    public abstract LiveData<PreApplication> getPreApplicationById(long id);

}
