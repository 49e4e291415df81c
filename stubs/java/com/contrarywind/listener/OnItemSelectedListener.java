/* Stand-in for the Android-PickerView wheel (com.contrarywind:wheelview 4.x, not served here): only the members this app calls. */
package com.contrarywind.listener;

/**
 * Told the index of the item a WheelView has settled on.
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
