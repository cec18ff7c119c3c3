/*
 * Holds a silent track from internal files; PlaySilence disposes the current Music and builds a
 * new one before playing, so load must have run first or mSilence is null.
 */
package com.obvario.galaxylwp.free.loaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

public class MusicLoader {

    public static Music mSilence;

    public static void load() {
        mSilence = Gdx.audio.newMusic(Gdx.files.internal("mfx/silence.mp3"));
    }

    public static void PlaySilence(){
        mSilence.dispose();
        mSilence = Gdx.audio.newMusic(Gdx.files.internal("mfx/silence.mp3"));
        mSilence.play();
    }

    public static void dispose(){
        mSilence.dispose();
    }
}
