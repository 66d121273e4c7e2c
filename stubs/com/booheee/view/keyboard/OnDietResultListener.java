// Stand-in for the maker's in-house diet keyboard module (com.booheee.view.keyboard, not
// published): told the amount (in the chosen unit), its energy in kcal, and the unit's id and name
// each time they change on the keyboard.
package com.booheee.view.keyboard;

public interface OnDietResultListener {

    void onResult(float amount, float calory, int unitId, String unitName);
}
