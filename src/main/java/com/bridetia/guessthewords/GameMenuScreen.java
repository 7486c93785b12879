package com.bridetia.guessthewords;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

/**
 * Level menu: reads settings.txt and draws one row per level with its number and solved / total.
 * A tap on a row opens GameScreen on that level. It serves as its own input processor.
 */
public class GameMenuScreen extends InputAdapter implements Screen {

    // Row i spans canvas y from ROWS_TOP_Y - ROW_HEIGHT * (i + 1) up to ROWS_TOP_Y - ROW_HEIGHT * i.
    final int ROWS_TOP_Y = 1100;
    final int ROW_HEIGHT = 120;

    StartApp game;
    ActionResolver actionResolver;
    OrthographicCamera camera;
    SpriteBatch batch;

    Vector3 touchPos;
    BitmapFont bigFont;
    Sprite spriteBg;

    ArrayList<String> levelRowsArr;
    // A tap counts on touchUp only when its touchDown came to this screen, not to the level left.
    boolean touchStartedHere;


    public GameMenuScreen( StartApp game, ActionResolver actionResolver ) {

        this.game = game;
        this.actionResolver = actionResolver;

        camera = new OrthographicCamera();
        batch = new SpriteBatch();
        touchPos = new Vector3();

        bigFont = new BitmapFont(Gdx.files.internal("arial70.fnt"), Gdx.files.internal("arial70_0.png"), false);
        bigFont.setColor( Color.WHITE);

        Texture tex = new Texture(Gdx.files.internal("bg.jpg"));
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        spriteBg = new Sprite(tex, 0, 0, 800, 1280);

        // Line 0 is "helps;score", line i is level i: "f0;solved;total;time;mainword:w1,w2,...".
        levelRowsArr = new ArrayList<String>();
        String[] linesArr = actionResolver.getFileContents( "settings.txt" ).split("\n");
        for( int i = 1; i < linesArr.length; i++){
            String[] fields = linesArr[i].trim().split(":")[0].split(";");
            levelRowsArr.add( i + ".   " + fields[1] + " / " + fields[2] );
        }

        Gdx.input.setInputProcessor(this);
    }


    @Override
    public void render( float delta )
    {
        batch.begin();
        batch.setProjectionMatrix(camera.combined);

        batch.disableBlending();
        spriteBg.draw(batch);
        batch.enableBlending();

        for( int i = 0; i < levelRowsArr.size(); i++){
            bigFont.draw(batch, levelRowsArr.get(i), 100, ROWS_TOP_Y - ROW_HEIGHT * i );
        }

        batch.end();
    }


    @Override
    public void resize(int width, int height)
    {
        // The same fixed 800x1280 canvas as GameScreen.
        camera.setToOrtho(false, 800, 1280);
    }


    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        touchStartedHere = true;
        return false;
    }


    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if( !touchStartedHere ){
            return false;
        }
        touchPos.set(screenX, screenY, 0);
        camera.unproject(touchPos);

        int index = (int)((ROWS_TOP_Y - touchPos.y) / ROW_HEIGHT);
        if( touchPos.y <= ROWS_TOP_Y && index < levelRowsArr.size() ){
            game.selectedLevelIndex = index;
            batch.dispose();
            bigFont.dispose();
            spriteBg.getTexture().dispose();
            game.setScreen( new GameScreen(game, actionResolver) );
        }
        return false;
    }


    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}
