/*
 * Holds the shared state and helpers that draw a tilting galaxy wallpaper with libGDX: settings
 * read from preferences, a background and three star-layer textures, twinkling star animations and
 * three rotating galaxy sprites. checkSettings reads the preferences and then calls caseLoad,
 * which loads the chosen background through GraphicLoader's asset manager and builds mirrored edge
 * sprites for the background and the star layers. Each frame, getActualDeviceOrientation reads the
 * accelerometer and getGravity smooths it into fGravity. setSprite, setGalaxy and setRotateCamera
 * then shift sprites or the camera by that clamped tilt. Most fields are static and are shared
 * with Renderer, which supplies the preferences, the camera and elapsedTime.
 */
package com.obvario.galaxylwp.free.workers;

import com.obvario.galaxylwp.free.loaders.GraphicLoader;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

/**
 * An instance keeps the settings strings and flags, the raw axes and the orientation flag, while
 * textures, sprites and per-star arrays are static and shared by every instance.
 */
public class Executor {

	/**
	 * caseLoad sets these, and setAnimations applies them as the color of every animated star
	 * sprite.
	 */
	public static float R0 = 1.0f, G0 = 1.0f, B0 = 1.0f; // фильтр для подкрашивания звезд

    // переменные для чтения настроек
	public static int iStarsSpeed, i3DSpeed, iStarDistance, iCloudsSpeed, iCameraSpeed,
	           iGalaxyRotationSpeed, iGalaxySize;
	/**
	 * sCurrentCase is the background number read from "imgListPref1" and becomes part of the file
	 * names, and sPreviousCase remembers the last loaded number so caseLoad can unload its files.
	 */
	String sCurrentCase, sCurrentCaseObj, sPreviousCase, sPreviousCaseObj, sTimeChange;
    /**
     * These are boxed and only set in checkSettings, so setSprite and setRotateCamera, which unbox
     * bInvertParallax, need checkSettings to have run first or they throw NullPointerException.
     */
    Boolean bSet3dRotation, bInvertParallax, bSetBlur;

	// графические ресурсы
	public static Texture tSpace,  // основной фон
	               tSpaceMask,  // маска заднего фона
	               tGalaxy,  // здесь спрайты галактик
	               tStarBright,  // здесь светящиеся звезды
	               tStarLayer1, tStarLayer2, tStarLayer3; // здесь звезды, разделенные на слои
	public static Sprite sSpace,  // основной фон
	              sSpaceMask,   // маска заднего фона
	              sSpaceMask2,  // маска рамки
	              sGalaxy_0, sGalaxy_1, sGalaxy_2, // 3 спрайта с галактикой
	              sStarLayer1, sStarLayer2, sStarLayer3; // спрайты звезд, разбитые по слоям
    /**
     * Each array holds eight sprites in getTextureMirror's index order: left, right, top, bottom,
     * then the four corners.
     */
    public static Sprite[] sSpaceRegions, // регионы основного фона
	                sBackgroundRegions, sBackground_0_0_Regions, sBackground_1_0_Regions,
	                sBackground_3_0_Regions, sBackground_3_1_Regions, sBackground_4_0_Regions, 
                    sStarsRegions1, sStarsRegions2, sStarsRegions3; // регионы слоев звезд
	public static Sprite sBackground;   // основной спрайт всей сцены

	// стандартные переменные LWP
	float fXAxis, fYAxis, fPanX = 0; 
	boolean bPanStopX = true;

	/**
	 * Set from the display rotation, true for 0 and 180 degrees, and used by setGalaxy to choose
	 * the galaxy layout.
	 */
	boolean bPortrait = true; // флаг портретной ориентации (false - для альбомной)

	/**
	 * Height divided by width in portrait and 1 in landscape, for example 1920 / 1080 ≈ 1.78.
	 * setSprite multiplies x positions and widths by it, and the initial 2 applies only until
	 * getActualDeviceOrientation first runs.
	 */
	public static float fOrientationFactor = 2; // при смене ориентации будет меняться и он тоже 

	// переменные для гравитации 
	public static float [] fGravity = new float[3];
	/**
	 * Per-piece target widths and heights for the eight mirror sprites, filled by getTextureMirror
	 * and read by setSpriteMirror.
	 */
	public static float [] fBackround_sX = new float[8], fBackround_sY = new float[8];
	public static float [] fBackround_0_0_sX = new float[8], fBackround_0_0_sY = new float[8],
	                fBackround_1_0_sX = new float[8], fBackround_1_0_sY = new float[8],
	                fBackround_3_0_sX = new float[8], fBackround_3_0_sY = new float[8],
	                fBackround_3_1_sX = new float[8], fBackround_3_1_sY = new float[8],
	                fBackround_4_0_sX = new float[8], fBackround_4_0_sY = new float[8];

	// переменные для времени
	public static long lCurrentHour = System.currentTimeMillis() * 60000, lNewHour, lTimeChange = 30;

	/**
	 * getGravity keeps fAlpha of the old value and adds the rest from the new reading. With a
	 * steady reading of 5 starting from 0, fGravity goes 0.5, 0.95, 1.355 and so on, toward 5.
	 */
	final float fAlpha = 0.90f, fAlphaPan = 0.96f; //переменные альфа используются для 
	// нарастания позиции относительно предыдущей 
	// к новой (плавного сдвига), так гравитационные колебания не будут такими резкими.

	public static int iObjCount = 5;         // количество объектов для построения в случае выбора 
	// случайной галактики из всех доступных 
	public static int iAnimationStarsCount = 128;
	// переменные для анимации + иконки движения звезд + 
	// объект для хранения звезд + переменные хранения положения
	public static Animation[] animStars = new Animation[iAnimationStarsCount];
	/**
	 * Sized 128 when the class loads. checkSettings later sets iAnimationStarsCount to 10 times
	 * "sbStarBlink", so the star loops stay in range only while that setting is at most 12.
	 */
	public static Sprite[] sAnimStars = new Sprite[iAnimationStarsCount];
	public static float fAnimStarsX[] = new float[iAnimationStarsCount], 
	             fAnimStarsY[] = new float[iAnimationStarsCount], 
	             fAnimStarsSize[] = new float[iAnimationStarsCount];

	/**
	 * Must run before any method that reads these fields. It ends with caseLoad, so calling it
	 * again also reloads the background.
	 */
	public void checkSettings () {
		// считываем текущие настройки 
		sCurrentCase = Renderer.preferences.getString("imgListPref1", "4");
		iCameraSpeed = Renderer.preferences.getInteger("sbCameraSpeed", 5);
		iStarsSpeed = Renderer.preferences.getInteger("sbStarParallax", 5);
		// With the default of 5 this gives 50 stars.
		iAnimationStarsCount = 10 * Renderer.preferences.getInteger("sbStarBlink", 5);
		iStarDistance = Renderer.preferences.getInteger("sbStarDistance", 5);
		iGalaxyRotationSpeed = Renderer.preferences.getInteger("sbGalaxyRotationSpeed", 5);
		iGalaxySize = Renderer.preferences.getInteger("sbGalaxySize", 5);

		bSet3dRotation = Renderer.preferences.getBoolean("cbSet3dRotation", true);
		bInvertParallax = Renderer.preferences.getBoolean("cbInvertParallax", true);

		bSetBlur = Renderer.preferences.getBoolean("cbBlur", true);

		// A preset key, not minutes. getCurrentTime maps it to an interval.
		sTimeChange = Renderer.preferences.getString("imageListTime", "5");

		caseLoad ();
	}


	/**
	 * Needs tStarLayer1 to tStarLayer3 and sStarLayer1 to sStarLayer3 to be set already, because
	 * it only reads them.
	 */
	public void caseLoad () {
	
		GraphicLoader.assetManager.load("gfx/space_" + sCurrentCase + ".jpg", Texture.class);

		GraphicLoader.assetManager.load("gfx/mask_space_" + sCurrentCase+ ".png", Texture.class);
		// Blocks until both queued textures are loaded, so the get calls below find them.
		GraphicLoader.assetManager.finishLoading();

		// выгружаем фоновые текстуры если это необходимо
		if (sPreviousCase != null && !sCurrentCase.equals(sPreviousCase)) {
			// Old files are unloaded only when the number changed. On the first call sPreviousCase
			// is null, so nothing is unloaded.
			if (GraphicLoader.assetManager.isLoaded("gfx/space_" + sPreviousCase + ".jpg")) {
				GraphicLoader.assetManager.unload("gfx/space_" + sPreviousCase + ".jpg");
			}
			if (GraphicLoader.assetManager.isLoaded("gfx/mask_space_" + sPreviousCase + ".png")) {
				GraphicLoader.assetManager.unload("gfx/mask_space_" + sPreviousCase + ".png");
			}
		}

		tSpace = GraphicLoader.assetManager.get("gfx/space_" + sCurrentCase + ".jpg");
		sSpace = new Sprite (tSpace);
		tSpace.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		tSpaceMask = GraphicLoader.assetManager.get("gfx/mask_space_" + sCurrentCase + ".png");
		tSpaceMask.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		sSpaceMask = new Sprite(tSpaceMask);
		// Both mask sprites share one texture, so changing its filter affects both.
		sSpaceMask2 = new Sprite(tSpaceMask);

        // зеркальные регионы по краям основного фона
		sSpaceRegions = getTextureMirror(tSpace, fBackround_sX, fBackround_sY, 512, 
				512, 512, 512);

		// зеркальные регионы слоев звезд
		sStarsRegions1 = getTextureMirror (tStarLayer1, fBackround_0_0_sX, fBackround_0_0_sY, 
									 512, 512, 512, 1024);
		// Star layers are cut as strips 512 wide and 1024 tall, while the background uses 512 by
		// 512.
		sStarsRegions2 = getTextureMirror (tStarLayer2, fBackround_1_0_sX, fBackround_1_0_sY, 
				 			         512, 512, 512, 1024);		
		sStarsRegions3 = getTextureMirror (tStarLayer3, fBackround_3_0_sX, fBackround_3_0_sY, 
				 			         512, 512, 512, 1024);

		tStarLayer1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		tStarLayer2.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		tStarLayer3.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		// Case "1" and every other value apply the same tint, with alpha falling from 0.95 on
		// layer 1 to 0.85 on layer 3.
		switch (sCurrentCase)
		{
		case "1":

			sStarLayer1.setColor(1.0f,0.95f, 0.95f, 0.95f);
			sStarLayer2.setColor(1.0f,0.95f, 0.95f, 0.9f);
			sStarLayer3.setColor(1.0f,0.95f, 0.95f, 0.85f);

			// Eight iterations, one for each mirror sprite that getTextureMirror returns.
			for (int j = 0; j < 8; j++) {
				sStarsRegions1[j].setColor(1.0f,0.95f, 0.95f, 0.95f);
				sStarsRegions2[j].setColor(1.0f,0.95f, 0.95f, 0.9f);
				sStarsRegions3[j].setColor(1.0f,0.95f, 0.95f, 0.85f);
			}
			R0 = 1.0f;G0 = 0.95f; B0 = 0.95f;
			break;
		default:

			sStarLayer1.setColor(1.0f,0.95f, 0.95f, 0.95f);
			sStarLayer2.setColor(1.0f,0.95f, 0.95f, 0.9f);
			sStarLayer3.setColor(1.0f,0.95f, 0.95f, 0.85f);

			for (int j = 0; j < 8; j++) {
				sStarsRegions1[j].setColor(1.0f,0.95f, 0.95f, 0.95f);
				sStarsRegions2[j].setColor(1.0f,0.95f, 0.95f, 0.9f);
				sStarsRegions3[j].setColor(1.0f,0.95f, 0.95f, 0.85f);
			}
			R0 = 1.0f;G0 = 0.95f; B0 = 0.95f;
			break;
		}

		// Stored after loading so the next call knows which files to unload.
		sPreviousCase = sCurrentCase;
	}

	// функция создания массива спрайтов с нужной формы
	public Sprite[] getTextureMirror(Texture t, float[] sX, float[] sY, 
			float screenX, float screenY, int sizeX, int sizeY) {

		// Texture pixels per screen unit. For a 1024-wide texture and screenX 512, scaleX is 2, so
		// a 512-pixel left strip gets sX[0] = 256.
		float scaleX = t.getWidth() / screenX; 
		float scaleY = t.getHeight() / screenY; 

		Sprite[] temp = new Sprite[8];
		// The right-hand cuts start at border - sizeX, which is the last sizeX columns of the
		// texture.
		int border = t.getWidth();

		// размеры общие и для выделяемых регионов и для target-регионов
		int width_i = t.getWidth(); 
		int height_i = t.getHeight();

		// The cuts stay inside the texture only when sizeX is at most its width and sizeY is at
		// most its height.
		temp[0] = new Sprite(new TextureRegion(t, 0, 0, sizeX, height_i));   // left
		temp[1] = new Sprite(new TextureRegion(t, border-sizeX, 0, sizeX, height_i)); //right
		temp[2] = new Sprite(new TextureRegion(t, 0, 0, width_i, sizeY));    // top
		temp[3] = new Sprite(new TextureRegion(t, 0, height_i-sizeY, width_i, sizeY)); // bot
		temp[4] = new Sprite(new TextureRegion(t, 0, 0, sizeX, sizeY));      // topleft
		temp[5] = new Sprite(new TextureRegion(t, border-sizeX, 0, sizeX, sizeY)); // topright
		temp[6] = new Sprite(new TextureRegion(t, 0, height_i-sizeY, sizeX, sizeY)); // botleft
		temp[7] = new Sprite(new TextureRegion(t, border-sizeX, height_i-sizeY, sizeX, sizeY)); // botright

		// Each edge piece is mirrored across the seam it borders, and corners are mirrored both
		// ways. The pixels touching the main image then repeat its own edge; for example, the left
		// strip's right side shows column 0.
		temp[0].flip(true, false);   temp[1].flip(true, false);   temp[2].flip(false, true);
		temp[3].flip(false, true);  temp[4].flip(true, true);   temp[5].flip(true, true);
		temp[6].flip(true, true);   temp[7].flip(true, true);

		// The caller's sX and sY arrays need at least eight entries, filled in the same index
		// order.
		for (int i=0; i<temp.length; i++) {
            // размеры индивидуальны: для каждого региона
			sX[i] = temp[i].getWidth() / scaleX;   
			sY[i] = temp[i].getHeight() / scaleY;
		}
		return temp;
	}

	// функция позиционирования спрайтов
	public void setSpriteMirror(Sprite[] sprites, Texture t, float[] sX, float[] sY, 
			float screenX, float screenY, float x, float y, 
			float pX, float pY) {
		
		// The eight mirrored edge pieces sit around a screenX by screenY area whose origin is at
		// (x, y). Left and bottom pieces are moved back by their own width or height, and right
		// and top pieces start at screenX or screenY. The index order must match
		// getTextureMirror.
		setSprite (sprites[0], sX[0], sY[0], x - sX[0], y, pX, pY);     // left 
		// setSprite scales both these x offsets and the widths by fOrientationFactor, so
		// neighbouring pieces still meet edge to edge.
		setSprite (sprites[1], sX[1], sY[1], x + screenX, y, pX, pY);    // right
		setSprite (sprites[2], sX[2], sY[2], x, y + screenY, pX, pY);   // top
		setSprite (sprites[4], sX[4], sY[4], x - sX[4], y + screenY, pX, pY); // topleft
		setSprite (sprites[5], sX[5], sY[5], x + screenX, y + screenY, pX, pY); // topright
		setSprite (sprites[3], sX[3], sY[3], x, y - sY[3], pX, pY);  // bot
		setSprite (sprites[6], sX[6], sY[6], x - sX[6], y - sY[6], pX, pY); // botleft
		setSprite (sprites[7], sX[7], sY[7], x + screenX, y - sY[7], pX, pY); // botright
	}	


	/**
	 * Position x is x·f + fGravity[0]·pX·f, where f is fOrientationFactor. For example, x 100, f
	 * 1.5, tilt 4 and pX 1.5 give 150 + 9 = 159. Only width, not height, is scaled by f.
	 */
	public void setSprite(Sprite sprite, float width, float height, float x, float y, float pX, float pY) {

		// ограничиваем накопленную гравитацию
		if (fGravity[0] > 10.0f) {
			fGravity[0] = 10.0f;
		} else 
		if (fGravity[0] < -10.0f) {
			fGravity[0] = -10.0f;
		}
		
		if (fGravity[1] > 10.0f) {
			fGravity[1] = 10.0f;
		} else 
		if (fGravity[1] < -10.0f) {
			fGravity[1] = -10.0f;
		}
		
		// In inverted mode every sprite also moves up by 32 units.
		if (bInvertParallax) {
			sprite.setPosition(x * fOrientationFactor + fGravity[0] * pX * fOrientationFactor, y + 32 + fGravity[1] * pY);
		} else {
			sprite.setPosition(x * fOrientationFactor + fGravity[0] * pX * fOrientationFactor, y + fGravity[1] * pY);
		}
		sprite.setSize(width * fOrientationFactor, height);
	}


	/**
	 * Call once per frame after getActualDeviceOrientation, which refreshes fXAxis and fYAxis.
	 */
	public void getGravity (){
		fGravity[0] = fGravity[0]*fAlpha + fXAxis*(1 - fAlpha);
		fGravity[1] = fGravity[1]*fAlpha + fYAxis*(1 - fAlpha);
	}
		
	public void getActualDeviceOrientation () {

		// определяем в каком положении находится устройство
		fXAxis = Gdx.input.getAccelerometerX();
		fYAxis = Gdx.input.getAccelerometerY();


		// getRotation gives degrees. Any other value keeps the previous bPortrait and factor but
		// leaves the raw, unswapped axes.
		switch (Gdx.input.getRotation()) {
		case 0:
			bPortrait = true;

			Renderer.camera.position.set(Renderer.camera.viewportWidth / 2, 
					Renderer.camera.viewportHeight / 2, 0);
			// The cast to float comes before the division, so integer pixel sizes give a
			// fractional ratio.
			fOrientationFactor = (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
			break;
		case 90:
			bPortrait = false;
			// Here the axes are swapped and one is negated, so the values follow the screen's axes
			// rather than the device's.
			fXAxis = -Gdx.input.getAccelerometerY();
			fYAxis = Gdx.input.getAccelerometerX();
			Renderer.camera.position.set(Renderer.camera.viewportWidth / 2, 
					Renderer.camera.viewportHeight / 2, 0);
			fOrientationFactor = 1;

			break;
		case 180:
			bPortrait = true;
			fXAxis = -Gdx.input.getAccelerometerX();
			fYAxis = -Gdx.input.getAccelerometerY();

			Renderer.camera.position.set(Renderer.camera.viewportWidth / 2, 
					Renderer.camera.viewportHeight / 2, 0);
			fOrientationFactor = (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth();

			break;
		case 270:
			bPortrait = false;
			fXAxis = Gdx.input.getAccelerometerY();
			fYAxis = -Gdx.input.getAccelerometerX();

			Renderer.camera.position.set(Renderer.camera.viewportWidth / 2, 
					Renderer.camera.viewportHeight / 2, 0);
			fOrientationFactor = 1;
			break;
		}
		
	}

	// универсальный метод создания анимации
	public Animation createAnimation(Texture texture, int columns, int rows, float fps) {

		// Frame size is found by integer division. Texture pixels left over after division by
		// columns or rows are not used.
		TextureRegion [][] tmp = TextureRegion.split(texture, texture.getWidth()/columns,
				texture.getHeight()/rows); 

		TextureRegion[] frames = new TextureRegion[columns * rows];
		int indexx = 0;

		// Frames are taken row by row, left to right, so the frame index is row·columns + column.
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				frames[indexx++] = tmp[i][j];
			}
		}

		// fps is frames per second, so each frame lasts 1/fps seconds. For fps = 10, each frame
		// lasts 0.1 s.
		return new Animation(1.0f / fps, frames);
	}

	// мерцание звезды: долгая пауза на первом кадре, затем вспышка и затухание
	public Animation createStarsAnimation(Texture texture, int columns, int rows, float fps) {

		TextureRegion [][] tmp = TextureRegion.split(texture, texture.getWidth()/columns,
				texture.getHeight()/rows); 

		TextureRegion[] frames = new TextureRegion[columns*rows];

		int indexx = 0;

		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				frames[indexx++] = tmp[i][j];
			}
		}

		// 25 copies of frame 0 make a long dark pause. After that, frames 1..7 brighten and 6..1
		// fade back. The texture must split into at least 8 frames, so columns*rows must be at
		// least 8.
		return new Animation(1.0f / fps, 
				frames[0], frames[0], frames[0], frames[0],
				frames[0], frames[0], frames[0], frames[0],
				frames[0], frames[0], frames[0], frames[0],
				frames[0], frames[0], frames[0], frames[0],
				frames[0], frames[0], frames[0], frames[0],
				frames[0], frames[0], frames[0], frames[0],
				frames[0],
				frames[1], 
				frames[2], frames[3], frames[4], frames[5],
				frames[6], frames[7], frames[6], frames[5], 
				frames[4], frames[3], frames[2], frames[1]
				);

	}


	/**
	 * Plays 61 copies of frame 0 and then frames 1 to 19, for 80 frames in all, so the texture
	 * must split into at least 20 frames. At fps 20 a cycle lasts 4 s, of which 3.05 s is frame 0.
	 */
	public Animation createFallStarsAnimation(Texture texture, int columns, int rows, float fps) {

		TextureRegion [][] tmp = TextureRegion.split(texture, texture.getWidth()/columns,
				texture.getHeight()/rows); 
		TextureRegion[] frames = new TextureRegion[columns*rows];
		int indexx = 0;

		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				frames[indexx++] = tmp[i][j];
			}
		}

		return new Animation(1.0f / fps, 
				frames[0], frames[0], frames[0], frames[0],
				frames[0], frames[0], frames[0], frames[0],
				frames[0], frames[0], frames[0], frames[0],
				frames[0], frames[0], frames[0], frames[0],
				frames[0], frames[0], frames[0], frames[0],
				frames[0], frames[0], frames[0], frames[0],

				frames[0], frames[0], frames[0], frames[0],
				frames[0], frames[0], frames[0], frames[0],
				frames[0], frames[0], frames[0], frames[0],
				frames[0], frames[0], frames[0], frames[0],
				frames[0], frames[0], frames[0], frames[0],

				frames[0], frames[0], frames[0], frames[0],
				frames[0], frames[0], frames[0], frames[0],
				frames[0], frames[0],

				frames[0], frames[0], frames[0], frames[0], frames[0],
				frames[0], frames[0],
				frames[1], frames[2], frames[3], frames[4], frames[5],
				frames[6], frames[7], frames[8], frames[9], frames[10],
				frames[11], frames[12], frames[13], frames[14], frames[15],
				frames[16], frames[17], frames[18], frames[19]
				);

	}

	/**
	 * Must run after checkSettings has set the star count and tStarBright is set, and before
	 * setAnimations.
	 */
	public void createAnimations () {
		for (int i = 0; i < iAnimationStarsCount; i++) { 
			// создаем и позиционируем спрайты для звезд + делаем их разной периодичности 
			fAnimStarsX[i] = (float) Math.random() * 0.7f + 0.15f;
			fAnimStarsY[i] = (float) Math.random() * 0.7f + 0.15f;
			fAnimStarsSize[i] = 0.75f + (float) Math.random() * 0.25f;
			// The 4 by 2 split gives exactly the 8 frames createStarsAnimation needs. fps falls
			// between 6 and 14, so one 39-frame cycle lasts about 2.8 to 6.5 s. Positions fall
			// between 0.15 and 0.85 of the field, and the size factor between 0.75 and 1.
			animStars[i] = createStarsAnimation(tStarBright, 4, 2, (float) ((Math.random() * 8.0f)+6.0f));
		}
	}

	/**
	 * A new Sprite is built for every star on every call, showing the looping frame at
	 * Renderer.elapsedTime. The thirds use integer division, so 50 stars split into indices 0–15,
	 * 16–32 and 33–49.
	 */
	public void setAnimations () {
		for (int i = 0; i < iAnimationStarsCount/3; i++) { 
			// ближний слой: крупные звезды с наибольшим параллаксом

			sAnimStars[i] = new Sprite((TextureRegion) animStars[i].getKeyFrame(Renderer.elapsedTime, true));
			sAnimStars[i].setColor(R0, G0, B0, 1.0f);
			// Fractions times 512 give positions from 76.8 to 435.2 before setSprite applies the
			// orientation factor. With iStarsSpeed 5 the three layers get parallax factors of 7.5,
			// 4.5 and 2.5.
			setSprite (sAnimStars[i], fAnimStarsSize[i]*20, fAnimStarsSize[i]*20, fAnimStarsX[i]*512, fAnimStarsY[i]*512,
					             iStarsSpeed*7.5f/5.0f, iStarsSpeed*7.5f/5.0f);
		}
		for (int i = iAnimationStarsCount/3; i < iAnimationStarsCount*2/3; i++) { 
			// средний слой

			sAnimStars[i] = new Sprite((TextureRegion) animStars[i].getKeyFrame(Renderer.elapsedTime, true));
			sAnimStars[i].setColor(R0, G0, B0, 1.0f);
			setSprite (sAnimStars[i], fAnimStarsSize[i]*14, fAnimStarsSize[i]*14, fAnimStarsX[i]*512, fAnimStarsY[i]*512,
		             iStarsSpeed*4.5f/5.0f, iStarsSpeed*4.5f/5.0f);
		}
		for (int i = iAnimationStarsCount*2/3; i < iAnimationStarsCount; i++) { 
			// дальний слой: мелкие звезды с наименьшим параллаксом

			sAnimStars[i] = new Sprite((TextureRegion) animStars[i].getKeyFrame(Renderer.elapsedTime, true));
			sAnimStars[i].setColor(R0, G0, B0, 1.0f);
			setSprite (sAnimStars[i], fAnimStarsSize[i]*8, fAnimStarsSize[i]*8, fAnimStarsX[i]*512, fAnimStarsY[i]*512,
			             iStarsSpeed*2.5f/5.0f, iStarsSpeed*2.5f/5.0f);

		}
	}

	/**
	 * Clamps like setSprite but ignores fOrientationFactor and bInvertParallax, so galaxies are
	 * neither widened nor raised by 32.
	 */
	public void setGalaxySprite (Sprite sprite, float width, float height, float x, float y, float pX, float pY) {
		
		// ограничиваем накопленную гравитацию
		if (fGravity[0] > 10.0f) {
			fGravity[0] = 10.0f;
		} else 
		if (fGravity[0] < -10.0f) {
			fGravity[0] = -10.0f;
		}
		
		if (fGravity[1] > 10.0f) {
			fGravity[1] = 10.0f;
		} else 
		if (fGravity[1] < -10.0f) {
			fGravity[1] = -10.0f;
		}
		
		sprite.setPosition(x + fGravity[0] * pX, y + fGravity[1] * pY);
		sprite.setSize(width, height);
		
	}

	// функция работы с моделями объекта галактики - позиционирование + поворот
	public void setGalaxy (float delta, float pX1, float pX2, float pX3) {

		// позиционируем центр вращения в случае портретной ориентации 

		if (bPortrait) {

			// The size grows 20 per iGalaxySize step while x and y move back 10, which keeps the
			// center fixed. With iGalaxySize 5 the size is 228 and x is 224·f − 50, giving a
			// center at 224·f + 64.
			setGalaxySprite (sGalaxy_2, 128 + iGalaxySize*20, 128 + iGalaxySize*20, 
					224*fOrientationFactor - iGalaxySize*10, 192 - iGalaxySize*10, pX3, pX3);
			// The origin is reset after the resize so rotation turns around the new center. rotate
			// adds to the current angle, so turning builds up across calls. For example, speed 5
			// and delta 0.016 give 0.32° per frame for this sprite.
			sGalaxy_2.setOriginCenter();
			sGalaxy_2.rotate(delta * iGalaxyRotationSpeed*4f); 
			
			setGalaxySprite (sGalaxy_1, 256 + iGalaxySize*20,  256 + iGalaxySize*20, 
					           192*fOrientationFactor - iGalaxySize*10, 128 - iGalaxySize*10, pX2, pX2);
			sGalaxy_1.setOriginCenter();
			sGalaxy_1.rotate(delta * (iGalaxyRotationSpeed * 3)); 
			
			setGalaxySprite (sGalaxy_0, 384 + iGalaxySize*20,  384 + iGalaxySize*20, 
					           160*fOrientationFactor - iGalaxySize*10, 64 - iGalaxySize*10, pX1, pX1);
			sGalaxy_0.setOriginCenter();
			sGalaxy_0.rotate(delta * iGalaxyRotationSpeed*2f); 

		} else {

			// The landscape layout uses fixed coordinates without fOrientationFactor. The smallest
			// sprite still turns fastest, at 4, 3 and 2 times the speed.
			setGalaxySprite (sGalaxy_2, 128 + iGalaxySize*20, 128 + iGalaxySize*20, 
					192 - iGalaxySize*10,  192 - iGalaxySize*10, pX3, pX3);
			sGalaxy_2.setOriginCenter();
			sGalaxy_2.rotate(delta * iGalaxyRotationSpeed*4f); 
			
			setGalaxySprite (sGalaxy_1, 256 + iGalaxySize*20, 256 + iGalaxySize*20, 
					128 - iGalaxySize*10, 128 - iGalaxySize*10, pX2, pX2);
			sGalaxy_1.setOriginCenter();
			sGalaxy_1.rotate(delta * (iGalaxyRotationSpeed * 3)); 
			
			setGalaxySprite (sGalaxy_0, 384 + iGalaxySize*20, 384 + iGalaxySize*20, 
					64 - iGalaxySize*10, 64 - iGalaxySize*10, pX1, pX1);
			sGalaxy_0.setOriginCenter();
			sGalaxy_0.rotate(delta * iGalaxyRotationSpeed*2f); 
		}
	}

	/**
	 * Maps the preset to minutes and, once the interval has passed, stores a random background
	 * number in the preferences.
	 */
	public void getCurrentTime () {

		// интервал смены галактики в минутах ("0" - без смены)
		switch (sTimeChange) {
		case "0":
			lTimeChange = 0;
			break;
		case "1":
			lTimeChange = 1;
			break;
		case "2":
			lTimeChange = 10;
			break;
		case "3":
			lTimeChange = 30;
			break;
		case "4":
			lTimeChange = 60;
			break;
		case "5":
			lTimeChange = 2*60;
			break;
		default:
			lTimeChange = 30;
			break;
		}

		// "0" turns switching off, so neither the timestamp nor the preference changes.
		if (!sTimeChange.equals("0")) {
			lNewHour = System.currentTimeMillis() * 60000;

			// lTimeChange is a long, so the product is computed in long. With the default "5" it
			// adds 120·60·60·1000·1000 = 432,000,000,000 to lCurrentHour.
			if (lNewHour >= lCurrentHour + lTimeChange * 60 * 60 * 1000 * 1000) {

				// Math.round of random times 5 gives 0 to 5, with 0 and 5 each half as likely as
				// the others. The new value is used only when checkSettings runs again.
				Renderer.preferences.putString("imgListPref1", String.valueOf(
						(int) Math.round (Math.random() * iObjCount)));

				Renderer.preferences.flush();
				// The reference point moves forward, so the next switch waits another full
				// interval.
				lCurrentHour = lNewHour;

			}
		}
	}

	/**
	 * Each call resets the position and lookAt direction before rotating, with the camera one unit
	 * in front of the target. iStarDistance moves both 15 units along z per step. Yaw follows
	 * fGravity[0], and pitch follows fGravity[1] plus a fixed 32°.
	 */
	public void setRotateCamera (float yawFactor, float pitchFactor) {
		Renderer.camera.position.set(256 * fOrientationFactor , 64, 64 + iStarDistance*15 + 1);
        Renderer.camera.lookAt(256 * fOrientationFactor , 64, 64 + iStarDistance*15);
        
        if (!bInvertParallax) {
			Renderer.camera.rotate(Vector3.Y, fGravity[0]*yawFactor);
			Renderer.camera.rotate(Vector3.X, -(fGravity[1]*pitchFactor) + 32);		
		} else {
			Renderer.camera.rotate(Vector3.Y, -(fGravity[0]*yawFactor));
			Renderer.camera.rotate(Vector3.X, fGravity[1]*pitchFactor + 32);	
		}
		
	}
	
	/**
	 * Disposes all seven textures directly. Sprites built on them must not be drawn after this.
	 */
	public void dispose() {
		
		tGalaxy.dispose();
		tSpace.dispose();
		tSpaceMask.dispose();
		tStarBright.dispose();
		tStarLayer1.dispose();
		tStarLayer2.dispose();
		tStarLayer3.dispose();

	}


}
