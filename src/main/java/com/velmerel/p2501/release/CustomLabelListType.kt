/*
 * Holds the ArrayList<CustomLabelEntity> type so Gson can deserialize typed list elements.
 */
package com.velmerel.p2501.release

import com.google.gson.reflect.TypeToken

class CustomLabelListType : TypeToken<ArrayList<CustomLabelEntity>>() {}
