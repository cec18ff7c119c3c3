/*
 * Game entry point that holds a single static WallpaperScreen, built only when none exists so a
 * repeated create reuses it, and disposes it before the base Game cleanup.
 */
package com.obvario.galaxylwp.free.template;

import com.obvario.galaxylwp.free.screens.WallpaperScreen;
import com.badlogic.gdx.Game;

public class Main extends Game {
	public static WallpaperScreen mainScreen;

	@Override
	public void create() {
		if(mainScreen == null) mainScreen = new WallpaperScreen();
		this.setScreen(mainScreen);
	}

	@Override
	public void dispose() {
		if(mainScreen != null) mainScreen.dispose();
		super.dispose();
	}

	public static float xPixelOffset;

}
