// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served here): a row model that stores itself through its table's adapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    /** Updates the row with this model's primary key, or inserts it when there is none. */
    public boolean save() {
        return adapter().save(this);
    }

    /** Deletes the row with this model's primary key. */
    public boolean delete() {
        return adapter().delete(this);
    }

    /** Whether a row with this model's primary key is stored. */
    public boolean exists() {
        return adapter().exists(this);
    }

    /** Returns the new row id; a primary key already stored throws. */
    public long insert() {
        return adapter().insert(this);
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getInstanceAdapter(getClass());
    }
}
