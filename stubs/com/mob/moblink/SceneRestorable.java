// Stand-in for MobLink's SceneRestorable: a screen a deep link can restore. No link service runs here, so a scene
// reaches it only when one is handed in.
package com.mob.moblink;

public interface SceneRestorable {
    void onReturnSceneData(Scene scene);
}
