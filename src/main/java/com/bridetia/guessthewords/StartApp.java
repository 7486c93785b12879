package com.bridetia.guessthewords;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

/**
 * The game. On the first start it writes the shipped level data to settings.txt, then it runs the
 * cross-promotion check and opens the level menu.
 */
public class StartApp extends Game {

    ActionResolver actionResolver;
    int selectedLevelIndex;


    public StartApp( ActionResolver actionResolver ) {
        this.actionResolver = actionResolver;
    }


    @Override
    public void create() {
        if( !actionResolver.fileExists("settings.txt") ){
            actionResolver.putFileContents("settings.txt", Gdx.files.internal("settings.txt").readString());
        }
        actionResolver.rateDialogChecking();
        setScreen( new GameMenuScreen(this, actionResolver) );
    }
}
