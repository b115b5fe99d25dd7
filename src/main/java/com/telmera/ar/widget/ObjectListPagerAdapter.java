package com.telmera.ar.widget;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class ObjectListPagerAdapter extends FragmentStatePagerAdapter {
    public ObjectListPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public abstract Object[] getItems();


    /**
     * Objects are matched by class name, not identity; an empty item list always yields
     * POSITION_NONE.
     */
    @Override
    public int getItemPosition(Object object) {
        for (Object o : this.getItems()) {
            if (object.getClass().getName().equals(o.getClass().getName())) {
                return POSITION_UNCHANGED;
            }
        }
        return POSITION_NONE;
    }
}
