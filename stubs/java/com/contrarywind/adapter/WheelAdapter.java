/* Stand-in for the Android-PickerView wheel (com.contrarywind:wheelview 4.x, not served here): only the members this app calls. */
package com.contrarywind.adapter;

/**
 * Supplies the items a WheelView shows.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
