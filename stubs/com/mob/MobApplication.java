// Stand-in for MobSDK's MobApplication: a plain Application (MobSDK needs no set-up here).
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
}
