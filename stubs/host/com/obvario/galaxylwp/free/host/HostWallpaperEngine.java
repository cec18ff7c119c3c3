/*
 * Stand-in for the wallpaper framework's side of an engine: the engine is shown on the home
 * screen, not in the picker's preview, and is visible once the host reports it so.
 */
package com.obvario.galaxylwp.free.host;

import android.service.wallpaper.WallpaperService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(WallpaperService.Engine.class)
public class HostWallpaperEngine {
    @RealObject
    private WallpaperService.Engine engine;
    private boolean visible;

    @Implementation
    protected boolean isPreview() {
        return false;
    }

    @Implementation
    protected boolean isVisible() {
        return visible;
    }

    /** What the framework does when the home screen shows or hides the wallpaper. */
    public void reportVisibility(boolean visible) {
        this.visible = visible;
        engine.onVisibilityChanged(visible);
    }
}
