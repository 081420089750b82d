// Stand-in for MobLink's Scene: a deep link's path and parameters, restored into a SceneRestorable screen.
package com.mob.moblink;

import java.util.HashMap;

public class Scene {
    public String path;
    public HashMap<String, Object> params = new HashMap<String, Object>();
}
