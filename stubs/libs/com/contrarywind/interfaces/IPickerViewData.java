// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): written from the app's calls, not the library's source.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
