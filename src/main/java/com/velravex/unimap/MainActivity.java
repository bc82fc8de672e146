package com.velravex.unimap;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.defaults.DefaultReactActivityDelegate;

public class MainActivity extends ReactActivity {

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    // This string has to match the name the JavaScript bundle registers its root component under,
    // or the activity has nothing to render.
    return "UnimapMobile";
  }

  /**
   * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
   * which allows you to enable New Architecture with a single boolean flags [fabricEnabled]
   */
  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
      // The Fabric flag comes from the shared entry point, so the delegate follows whatever
      // architecture setting the app was initialized with.
      return new DefaultReactActivityDelegate(
          this,
          getMainComponentName(),
          DefaultNewArchitectureEntryPoint.getFabricEnabled());
    }
}
