// Stand-in for CityPicker's OnPickListener (com.zaaach.citypicker.adapter.OnPickListener).
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {

    void onPick(int position, City data);

    void onCancel();

    /** The picker asks the app to locate the user; the app answers with CityPicker.locateComplete. */
    void onLocate();
}
