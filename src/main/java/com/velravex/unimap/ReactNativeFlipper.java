/*
 * Offers a no-op Flipper setup hook taking an Android context and React instance manager.
 */
package com.velravex.unimap;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

public class ReactNativeFlipper {
  public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {

  }
}
