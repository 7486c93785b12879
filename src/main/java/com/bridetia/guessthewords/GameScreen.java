/*
 * Runs one level of a word-guessing game as a libGDX screen and input handler. loadLevelIndex
 * reads settings.txt through the action resolver. It builds one letter button per character of the
 * level's main word and fills WordsList with the target words, which are laid out two per row and
 * shown 13 rows per page. uiObjects stays empty until resize calls updateUICoords, so render and
 * the touch handlers depend on resize having run first. Each letter tap appends to the typed
 * answer and checks it at once; a match scores, saves state and turns to the page that holds the
 * word. render advances LevelTimer one second every FPS frames, and saveCurrentState writes hints,
 * score, solved words and time back to the file.
 */
package com.bridetia.guessthewords;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class GameScreen implements Screen, InputProcessor {

    /**
     * render sleeps about FPS_TIME milliseconds per frame, so FPS frames stand in for one second
     * of the timer.
     */
    final int FPS =10;
    final float FPS_TIME =100;

    StartApp game;
    ActionResolver actionResolver;
    OrthographicCamera camera;
    SpriteBatch batch;

    Vector3 touchPos;
    Sound rightAnswerSound;

    BitmapFont bigFont,littleFont;
    Sprite spriteBg,wordsListSprite;

    Sprite letterBgSprite;
    /**
     * One row per letter of the main word: column 0 is the letter and column 1 is the label drawn
     * on its tile. Column 1 is "" while that letter is part of the typed answer.
     */
    String[][] letterButtonsArr;
    /**
     * Named rectangles in the 800x1280 canvas, rebuilt by updateUICoords. Keys ui_bg_letter_k and
     * ui_letter_area_k are created for each letter index k the layout has room for.
     */
    HashMap<String,MyRect> uiObjects;

    int currentFPSNumber;
    /**
     * Canvas x of the last touchDown; touchUp compares it with the release point to detect a
     * horizontal swipe.
     */
    int mouseDownX;

    /**
     * helpsCount is kept as a decimal string because it is drawn directly, and it is parsed
     * whenever it is changed or compared.
     */
    String helpsCount,userAnswerStr;
    WordsList wordsList;
    LevelTimer timer;
    int userScore;
    // Line 0 as this screen last read or wrote it; saveCurrentState keeps what a promo code added since.
    int storedHelpsCount, storedUserScore;
    /**
     * Time of the previous touchDown. Leaving to the menu needs more than 1000 ms since then, and
     * it is also set here so that no exit happens in the screen's first second.
     */
    long lastClickTime;


    public GameScreen( StartApp game, ActionResolver actionResolver ) {

        this.game = game;
        this.actionResolver = actionResolver;


        camera = new OrthographicCamera();
        batch = new SpriteBatch();

        // for touchDown and touchUp events:
        touchPos = new Vector3();


        rightAnswerSound = Gdx.audio.newSound(Gdx.files.internal("right_answer.ogg"));


        bigFont = new BitmapFont(Gdx.files.internal("arial70.fnt"), Gdx.files.internal("arial70_0.png"), false);
        littleFont = new BitmapFont(Gdx.files.internal("arial50.fnt"), Gdx.files.internal("arial50_0.png"), false);

        bigFont.setColor( Color.WHITE);
        littleFont.setColor(Color.WHITE);


        Texture tex = new Texture(Gdx.files.internal("bg.jpg"));
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The 800x1280 region matches the fixed canvas size that resize sets.
        spriteBg = new Sprite(tex, 0, 0, 800, 1280);


        Texture letterTexture = new Texture(Gdx.files.internal("letter_bg.png"));
        letterBgSprite = new Sprite(letterTexture, 0,0,letterTexture.getWidth(),letterTexture.getHeight());


        uiObjects = new HashMap<String,MyRect>();
        // WordsList must exist before loadLevelIndex, which fills it.
        wordsList = new WordsList( littleFont );
        helpsCount = "";
        userAnswerStr = "";
        lastClickTime = System.currentTimeMillis();

        loadLevelIndex( game.selectedLevelIndex );

        // Scores from 10501 to 12000 are raised when the level opens, e.g. 11000 and 12000 both
        // become 12100, while 10500 and 12001 stay as they are.
        if( userScore > 10500 && userScore< 12001 ){
            userScore = 12100;
        }


        // сказать LibGDX,что прием нажатий ведёт данный класс:
        Gdx.input.setInputProcessor(this);


    }




    public void loadLevelIndex( int levelIndex )
    {
        String content = actionResolver.getFileContents( "settings.txt" );
        String[] linesArr = content.split("\n");
        int i;
        for(i = 0; i< linesArr.length; i++){
            // trim also removes the '\r' of CRLF line endings, so the numbers below parse.
            linesArr[i] = linesArr[i].trim();
            Gdx.app.log("", "linesArr[] = " + linesArr[i]);
        }

        // read first line:
        String[] parts = linesArr[0].split(";");
        helpsCount = parts[0];
        userScore = Integer.parseInt( parts[1] );
        storedHelpsCount = Integer.parseInt( helpsCount );
        storedUserScore = userScore;

        parts = linesArr[ levelIndex + 1 ].split(":");

        String[] fileWordsListArr = parts[1].split(",");
        wordsList.parseWordsListArray( fileWordsListArr );

        String[] fields = parts[0].split(";");
        // Upper-cased so the tiles show capitals; checkWord lower-cases the typed answer before
        // comparing it with the list.
        wordsList.mainWord = fields[4].toUpperCase();

        // One button per character, repeated letters included, so "APPLE" gives five tiles with
        // two of them P.
        letterButtonsArr = new  String[ wordsList.mainWord.length() ][ 2 ];
        for( i = 0; i < letterButtonsArr.length; i++)
        {
            letterButtonsArr[i][0] = Character.toString( wordsList.mainWord.charAt(i) );
            letterButtonsArr[i][1] = letterButtonsArr[i][0];
        }

        // The time is stored with 'i' instead of ':' because ':' divides the level header from the
        // word list. For example "1i05" becomes "1:05", which LevelTimer reads as 65 seconds.
        fields[3] = fields[3].replace("i", ":");
        timer = new LevelTimer( fields[3] );

        // Starting at 0 makes the first render advance the timer immediately, because 0 % FPS is
        // 0.
        currentFPSNumber = 0;

    }



    public void saveCurrentState()
    {
        String content = actionResolver.getFileContents( "settings.txt" );
        String[] linesArr = content.split("\n");

        String wordsLineStr = "";
        int n = 0;
        int i,j;
        int solvedWordsCount = 0;
        for(j = 0; j < wordsList.wordsListArr.size(); j++){
            for(i = 0; i < wordsList.wordsListArr.get(j).size(); i++){
                // A cell counts as solved when its shown text no longer starts with '.'. Its "1"
                // prefix is the one parseWordsListArray strips on load.
                if( !wordsList.wordsListArr.get(j).get(i).get(1).startsWith(".") ){
                    wordsLineStr += "1";
                    solvedWordsCount++;
                }
                wordsLineStr += wordsList.wordsListArr.get(j).get(i).get(0) +",";
                n++;
            }
        }
        // Drops the comma after the last word.
        wordsLineStr = wordsLineStr.substring(0, wordsLineStr.length()-1 );

        // A promo code activated while the level is open has added to line 0 of the file.
        String[] storedParts = linesArr[0].trim().split(";");
        // For example, the screen read 3 hints and the player spent one (helpsCount "2"), while a
        // promo code wrote 8 to the file; the result is 2 + 8 - 3 = 7.
        helpsCount = Integer.toString( Integer.parseInt( helpsCount ) + Integer.parseInt( storedParts[0] ) - storedHelpsCount );
        userScore += Integer.parseInt( storedParts[1] ) - storedUserScore;
        storedHelpsCount = Integer.parseInt( helpsCount );
        storedUserScore = userScore;
        linesArr[0] = helpsCount + ";"+ Integer.toString( userScore );

        // Only header field 0 is kept; the counts, time and main word are rebuilt from the current
        // state.
        String fields[] = linesArr[ game.selectedLevelIndex + 1].split(";");
        String currentTimeStr = timer.timeStr.replace(":", "i");

        // For example "x;1;2;1i05;apple:1pea,ape" for one solved word out of two at 1:05.
        linesArr[ game.selectedLevelIndex + 1 ] = fields[0]
                                    +";"+ Integer.toString( solvedWordsCount )
                                    +";"+ Integer.toString( n )
                                    +";"+ currentTimeStr
                                    +";"+ wordsList.mainWord.toLowerCase()
                                    +":" + wordsLineStr;

        Gdx.app.log("","saving linesArr:");
        String finalContent = "";
        for(i = 0; i < linesArr.length; i++){
            finalContent += linesArr[i] + "\n";
        }
        // Removes the newline appended after the last line.
        finalContent = finalContent.trim();
        actionResolver.putFileContents("settings.txt", finalContent );

    }



    /**
     * Puts every used letter back on its tile, e.g. after a correct word or the clear button.
     */
    public void resetLetterButtons(){
        for(int i = 0; i < letterButtonsArr.length; i++)
        {
            letterButtonsArr[i][1] = letterButtonsArr[i][0];
        }
    }



    /**
     * Each position is a fixed fraction of the canvas. For example, label_time gets x = 800/8.5 =
     * 94 and y = 1280/1.011 = 1266.
     */
    public void updateUICoords()
    {
        int x,y,w,h;

        x = (int)(CANVAS_WIDTH / 8.5f);
        y = (int)(CANVAS_HEIGHT / 1.011f);
        w = (int)(CANVAS_WIDTH / 1.26f);
        h = (int)(CANVAS_HEIGHT / 30f);
        uiObjects.put("label_time", new MyRect( x,y,  w,h ));

        x = (int)(CANVAS_WIDTH / 2.2f);
        y = (int)(CANVAS_HEIGHT / 1.011f);
        w = (int)(CANVAS_WIDTH / 1.26f);
        h = (int)(CANVAS_HEIGHT / 30f);
        uiObjects.put("label_help", new MyRect( x,y,  w,h ));

        x = (int)(CANVAS_WIDTH / 1.45f);
        y = (int)(CANVAS_HEIGHT / 1.011f);
        w = (int)(CANVAS_WIDTH / 1.26f);
        h = (int)(CANVAS_HEIGHT / 30f);
        uiObjects.put("label_score", new MyRect( x,y,  w,h ));


        // floating button "промо-код":
        x = (int)(CANVAS_WIDTH / 1.75f);
        y = (int)(CANVAS_HEIGHT / 1.09f);
        w = (int)(CANVAS_WIDTH / 2.35f);
        h = (int)(CANVAS_HEIGHT / 12.4f);
        uiObjects.put("button_promo_code", new MyRect( x,y,  w,h ));



        // label user word:
        x = (int)(CANVAS_WIDTH / 6f);
        y = (int)(CANVAS_HEIGHT / 1.105f);
        w = (int)(CANVAS_WIDTH / 1.26f);
        h = (int)(CANVAS_HEIGHT / 30f);
        uiObjects.put("label_user_word", new MyRect( x,y,  w,h ));


        // label угадано:
        x = (int)(CANVAS_WIDTH / 3.4f);
        y = (int)(CANVAS_HEIGHT / 1.68f);
        w = (int)(CANVAS_WIDTH / 10f);
        h = (int)(CANVAS_HEIGHT / 4.4f );
        uiObjects.put("label_solved_words_count", new MyRect( x,y,  w,h ));



        // letter buttons area:
        x = (int)(CANVAS_WIDTH / 30f);
        y = (int)(CANVAS_HEIGHT / 1.625f);
        w = (int)(CANVAS_WIDTH / 1.07f);
        h = (int)(CANVAS_HEIGHT / 4.4f );
        uiObjects.put("ui_letter_buttons_area", new MyRect( x,y,  w,h ));


        // The gap between tile rows and the shifts of the letter text are one tenth of a tile's
        // width and one eighth of its height.
        int separWidth = (int)(letterBgSprite.getWidth() / 10f );
        int separHeight = (int)(letterBgSprite.getHeight() / 8f );


        int lettersRowsCount = 2;
        int lettersColsCount = 6;
        int i, j, k = 0;

        // Up to 6 letters fit in one row of that many columns. Exactly 8 letters are laid out as 2
        // rows of 4; other lengths fill rows of 6, the last row only as far as the letters go.
        if( letterButtonsArr.length < 6 ){
            lettersColsCount = letterButtonsArr.length;
        }
        // With 7 letters the grid is 2 rows of 6; the k bound in the inner loop stops after the
        // single letter on row 2.
        if( letterButtonsArr.length < 7 ){
            lettersRowsCount = 1;
        }
        else{
            if( letterButtonsArr.length == 8 ){
                lettersRowsCount = 2;
                lettersColsCount = 4;
            }
        }

        // letters block is centered in the letter buttons area:
        float startX =   uiObjects.get("ui_letter_buttons_area").x + uiObjects.get("ui_letter_buttons_area").w / 2 - letterBgSprite.getWidth() * lettersColsCount / 2f + separWidth;
        // Top edge of the block: the area's vertical centre plus half the height of all rows and
        // one gap.
        int topY = (int) (uiObjects.get("ui_letter_buttons_area").y + uiObjects.get("ui_letter_buttons_area").h / 2 + (letterBgSprite.getHeight() * lettersRowsCount + separHeight) / 2f );
        // letters ui objects:
        float startY;
        for( j = 1; j < lettersRowsCount + 1; j++){
            // Rows go downward from topY, with row j's bottom edge j tile heights below it; from
            // row 2 on, the row is lowered by one more gap.
            startY = topY - letterBgSprite.getHeight() * j;
            if( j > 1 ){
                startY -= separHeight;
            }
            for( i = 0; i < lettersColsCount && k < letterButtonsArr.length; i++){
                x = (int)(startX + letterBgSprite.getWidth()*i );
                uiObjects.put("ui_bg_letter_"+k, new MyRect( x, (int)startY, (int)letterBgSprite.getWidth(), (int)letterBgSprite.getHeight() ));
                BitmapFont.TextBounds textBounds = bigFont.getBounds( letterButtonsArr[k][0] );
                // The letter is centred on its tile, then shifted left by separWidth and up by
                // half a separHeight. The rectangle has zero size because it is only used as the
                // point where the text is drawn.
                uiObjects.put("ui_letter_area_"+k, new MyRect( (int)(x + letterBgSprite.getWidth()/2f - textBounds.width/2f) - separWidth , (int)(startY + letterBgSprite.getHeight()/2f + textBounds.height/2f) + separHeight/2, 0,0 ));
                k++;
            }
        }

        // words list area:
        x = (int)(CANVAS_WIDTH / 33f);
        y = (int)(CANVAS_HEIGHT / 40.01f);

        w = (int)(CANVAS_WIDTH / 1.06f);
        h = (int)(CANVAS_HEIGHT / 1.95f);
        uiObjects.put("ui_words_list_area", new MyRect( x,y,  w,h ));

        // button: clear/go back
        x = (int)(CANVAS_WIDTH / 19f);
        y = (int)(CANVAS_HEIGHT / 1.185f);
        w = (int)(CANVAS_WIDTH / 9f);
        h = (int)(CANVAS_HEIGHT / 16f);
        uiObjects.put("ui_button_clear_typed_word", new MyRect( x,y,  w,h ));


        // button: clear last letter:
        x = (int)(CANVAS_WIDTH / 1.205f);
        y = (int)(CANVAS_HEIGHT / 1.185f);
        w = (int)(CANVAS_WIDTH / 9f);
        h = (int)(CANVAS_HEIGHT / 16f);
        uiObjects.put("ui_button_clear_last_typed_letter", new MyRect( x,y,  w,h ));

        // button: help
        x = (int)(CANVAS_WIDTH / 3f);
        y = (int)(CANVAS_HEIGHT / 1.095f);
        w = (int)(CANVAS_WIDTH / 4.5f);
        h = (int)(CANVAS_HEIGHT / 11.5f);
        uiObjects.put("button_help", new MyRect( x,y,  w,h ));



    }



    @Override
    public void show() {

    }



    @Override
    public void render( float delta )
    {
        batch.begin();
        batch.setProjectionMatrix(camera.combined);


        // The JPEG background has no transparency, so blending is off while it covers the canvas
        // and back on for the text and tiles drawn above it.
        batch.disableBlending();
        spriteBg.draw(batch);
        batch.enableBlending();

        bigFont.draw(batch, timer.timeStr, uiObjects.get("label_time").x , uiObjects.get("label_time").y );
        bigFont.draw(batch, helpsCount, uiObjects.get("label_help").x , uiObjects.get("label_help").y );
        bigFont.draw(batch, Integer.toString( userScore ), uiObjects.get("label_score").x , uiObjects.get("label_score").y );
        littleFont.draw(batch, wordsList.solvedWordsStringCache, uiObjects.get("label_solved_words_count").x , uiObjects.get("label_solved_words_count").y );


        bigFont.draw(batch, userAnswerStr, uiObjects.get("label_user_word").x , uiObjects.get("label_user_word").y );

        // letters buttons:
        int i,j;
        for( i = 0; i < letterButtonsArr.length; i++){
            letterBgSprite.setPosition(uiObjects.get("ui_bg_letter_"+i).x,uiObjects.get("ui_bg_letter_"+i).y);
            letterBgSprite.draw(batch);
            // Draws column 1, so a tile whose letter is in the typed answer shows empty.
            bigFont.draw(batch, letterButtonsArr[i][1], uiObjects.get("ui_letter_area_"+i).x, uiObjects.get("ui_letter_area_"+i).y );
        }


        // words list рисуем прямо "по заказу" перед тем как это появится на экране:
        for( j = 0; j < wordsList.currentPageRowsCount; j++){
            // Row j of the page sits j line heights below the top of the list area. With y = 31
            // and h = 656 and a line height of 30, row 2 is at 687 - 60 = 627.
            int y = uiObjects.get("ui_words_list_area").y + (uiObjects.get("ui_words_list_area").h - wordsList.textLineHeight * j );
            // The second cell of a row is drawn one textCellWidth to the right of the first.
            for( i = 0; i < wordsList.wordsListArr.get( wordsList.startPageRowIndex + j ).size(); i++){
                littleFont.draw(batch, wordsList.wordsListArr.get( wordsList.startPageRowIndex + j ).get(i).get(1),
                        uiObjects.get("ui_words_list_area").x + wordsList.textCellWidth*i, y );
            }
        }



        // diamonds:
        int startX = wordsList.pagerStartX;
        int offset = wordsList.pagerSeparWidth + (int)wordsList.inactivePageSprite.getWidth();
        if( wordsList.isPrevPage() ){
            wordsList.prevIconSprite.draw(batch);
        }
        startX +=  offset;
        if( wordsList.isNextPage() ){
            wordsList.nextIconSprite.draw(batch);
        }
        // One dot per page; the current page gets the active sprite.
        for( i = 0; i < wordsList.allPagesCount; i++){
            if( i == wordsList.currentPage ){
                wordsList.activePageSprite.setPosition( i * offset + startX, wordsList.inactivePageIconY );
                wordsList.activePageSprite.draw(batch);
            }
            else{
                wordsList.inactivePageSprite.setPosition(i * offset + startX, wordsList.inactivePageIconY);
                wordsList.inactivePageSprite.draw(batch);
            }
        }

        batch.end();

        // every 10th frame counts as one second:
        if( currentFPSNumber % FPS == 0 )
        {
            timer.addOneSecond();
            // timeStr equals "40" only while minutes and hours are zero, so this autosave happens
            // when the timer shows exactly 40 seconds of the first minute.
            if (timer.timeStr.equals("40")) {
                saveCurrentState();
            }

        }

        try {
            currentFPSNumber++;
            int sleepTime = (int)( FPS_TIME - delta );
            // Clamped at zero because Thread.sleep throws on a negative argument.
            if( sleepTime < 0 ){
                sleepTime = 0;
            }
            Thread.sleep( sleepTime );
        } catch (InterruptedException e) {
            e.printStackTrace();
        }



    }



    /**
     * Holds the level's words as rows of two cells. It also keeps the paging state, at rowsPerPage
     * rows per page, and the positions of the pager sprites used by render and touchDown.
     */
    public class WordsList {

        int allPagesCount, currentPage, startPageRowIndex, currentPageRowsCount, rowsPerPage;
        int solvedWordsCount,allWordsCount;
        String mainWord,solvedWordsStringCache;
        BitmapFont font;

        Sprite prevIconSprite, nextIconSprite, activePageSprite, inactivePageSprite;
        int inactivePageIconY, pagerStartX, pagerSeparWidth, pagerEndX, pagerEndY;
        int textCellWidth,textLineHeight;
        boolean isPrevPage,isNextPage;

        // each cell is [a,b] where a - word, b - dotted string or word (if right)
        ArrayList<ArrayList<ArrayList<String>>> wordsListArr;


        public  WordsList( BitmapFont font ){
            this.rowsPerPage = 13;
            this.font = font;
            wordsListArr = new ArrayList<ArrayList<ArrayList<String>>>();
            this.isPrevPage = false;
            this.isNextPage = false;
            this.currentPage = 0;
            this.solvedWordsCount = 0;
            this.solvedWordsStringCache = "";
            this.allWordsCount = 0;
            this.mainWord = "";


            // The four pager sprites are cut side by side from the top of one texture, so they
            // share it.
            Texture scrollingUiTexture = new Texture(Gdx.files.internal("scrolling_ui_texture.png"));
            prevIconSprite = new Sprite(scrollingUiTexture, 0,  0,  27,31);
            nextIconSprite = new Sprite(scrollingUiTexture, 29,  0,  27,31);
            activePageSprite = new Sprite(scrollingUiTexture, 58, 0, 23,23);
            inactivePageSprite = new Sprite(scrollingUiTexture, 80, 0, 23,23);
        }



        /**
         * Rebuilds the grid from the file's word list and goes back to page 0. For
         * ["1pea","ape","tap"], row 0 is [pea,"pea"],[ape,". . . "], row 1 is [tap,". . . "], and
         * solvedWordsCount is 1. Entries of the passed array lose their '1' characters.
         */
        public void parseWordsListArray( String[] fileWordsListArr )
        {
            wordsListArr.clear();

            ArrayList<ArrayList<String>>  wordsListRowArr = new ArrayList<ArrayList<String>>();

            ArrayList<String> wordsListCellArr =  new ArrayList<String>();

            this.solvedWordsCount = 0;
            this.allWordsCount = fileWordsListArr.length;
            int i;
            String dottedStr;

            for(i = 0; i < this.allWordsCount; i++)
            {
                dottedStr = "";
                if( fileWordsListArr[i].startsWith("1") ){
                    fileWordsListArr[i] = fileWordsListArr[i].replace("1","");
                    dottedStr = fileWordsListArr[i];
                    solvedWordsCount++;
                }
                else{
                    // вместо слова будут проставлены точки,пробелы:
                    for(int i1 = 0; i1 < fileWordsListArr[i].length(); i1++){
                        // One ". " per letter, so "ape" shows as ". . . ". A leading '.' is what
                        // marks the cell as unsolved everywhere else.
                        dottedStr  += ". ";
                    }
                }


                // A new row starts at each even index, so every row holds two cells and only the
                // last may hold one.
                if( i % 2 == 0 ){
                    // new row:
                    if( wordsListRowArr.size() > 0 ){
                        this.wordsListArr.add(wordsListRowArr);
                    }
                    wordsListRowArr = new ArrayList<ArrayList<String>>();
                }


                wordsListCellArr =  new ArrayList<String>();
                wordsListCellArr.add( fileWordsListArr[i] );
                wordsListCellArr.add( dottedStr );
                wordsListRowArr.add( wordsListCellArr );
            }

            // The last row is added here, since the loop only adds a row when the next one starts.
            if( wordsListRowArr.size() > 0 ){
                this.wordsListArr.add(wordsListRowArr);
            }


            // For example, 27 rows give ceil(27 / 13) = 3 pages.
            this.allPagesCount =  (int) ( Math.ceil( (float)wordsListArr.size() / (float)this.rowsPerPage ) );
            Gdx.app.log("","allPagesCount = " + this.allPagesCount + ", rows count: " + wordsListArr.size() + ", fileWordsListArr.size(): " +  fileWordsListArr.length );

            refreshSolvedWordsStringCache();

            setCurrentPage(0);

            String str;
            int j;

            for(i = 0; i < wordsListArr.size(); i++){
                str = "";
                for(j = 0; j < wordsListArr.get(i).size(); j++){
                    str += wordsListArr.get(i).get(j).get(0) + " : " + wordsListArr.get(i).get(j).get(1) + " | ";
                }
                Gdx.app.log("wordsList", str);
            }



        }



        /**
         * Returns the page of the newly solved cell, or -1. Re-typing a word that is already
         * solved also returns -1, so it scores only once. The result < 0 guards stop both loops at
         * the first match; a match in row 15 gives 15 / 13 = page 1.
         */
        public int checkWord( String word ){
            int result = -1;
            String s = word.toLowerCase();
            int j,i;
            for( j = 0; result < 0 &&  j < this.wordsListArr.size(); j++){
                for( i = 0; result < 0 &&  i < this.wordsListArr.get(j).size(); i++){
                    // The cheap length check skips most cells before the string comparison.
                    if(  this.wordsListArr.get(j).get(i).get(0).length() == s.length() ){
                        if( this.wordsListArr.get(j).get(i).get(0).equals(s) ){
                            if( this.wordsListArr.get(j).get(i).get(1).startsWith(".") ){
                                // Showing the word itself removes the leading '.', which marks the
                                // cell solved for saveCurrentState, the hint search and later
                                // checks.
                                this.wordsListArr.get(j).get(i).set(1,s);
                                result = j/this.rowsPerPage;
                                this.solvedWordsCount++;
                                Gdx.app.log("","YES!!!! " + s + " page index: " + result );
                            }
                        }
                    }
                }
            }
            return result;
        }




        /**
         * The label is rebuilt only when this is called, so a change to solvedWordsCount shows
         * only after the next call.
         */
        public void refreshSolvedWordsStringCache()
        {
            this.solvedWordsStringCache = "Угадано: " +  Integer.toString( this.solvedWordsCount ) + " / " + Integer.toString( this.allWordsCount );
        }




        /**
         * Must run after parseWordsListArray, because the pager width depends on allPagesCount.
         * The line height is 1.5 times the height of the two sample glyphs, e.g. 30 gives 45, and
         * each of the two columns gets half the area width.
         */
        public void onWorkAreaResize(int newWorkAreaWidth, int newWorkAreaHeight, int newCanvasWidth )
        {
            BitmapFont.TextBounds textBounds = littleFont.getBounds("рй");
            this.textLineHeight = (int) ( textBounds.height + textBounds.height / 2f);
            this.textCellWidth = newWorkAreaWidth / 2;

            this.pagerSeparWidth = newWorkAreaWidth / 60;

            this.inactivePageIconY = (int) (newWorkAreaHeight / 30f);

            // The pager has allPagesCount + 2 slots, for the previous icon, the dots and the next
            // icon, each a dot width plus a gap, centred on the canvas. With area width 754 the
            // gap is 12, so 3 pages give 5 slots of 35 = 175 and pagerStartX = 400 - 87.5, stored
            // as 312.
            this.pagerStartX = (int) (newCanvasWidth /2 - (this.activePageSprite.getWidth() + this.pagerSeparWidth) * (this.allPagesCount + 2) /2f);

            // pages sprite:
            int prevNextIconY = this.inactivePageIconY - 4;

            this.prevIconSprite.setPosition( pagerStartX, prevNextIconY);

            this.nextIconSprite.setPosition(pagerStartX + (this.activePageSprite.getWidth() + this.pagerSeparWidth) * (this.allPagesCount + 1), prevNextIconY);

            // pagerEndX and pagerEndY bound the pager's hit box in touchDown; that box has no
            // lower bound, so any touch below pagerEndY within its x range counts.
            this.pagerEndX = (int) (this.pagerStartX + (this.activePageSprite.getWidth() + this.pagerSeparWidth) * (this.allPagesCount + 2));
            this.pagerEndY = (int) (this.inactivePageIconY + this.prevIconSprite.getHeight() ) ;

        }


        /**
         * No range check is made; callers only step forward or back after testing isNextPage or
         * isPrevPage.
         */
        public void setCurrentPage(int newPageIndex){
            // вызываем этот метод при угадывании слова, листании страниц и при разборе списка слов

            Gdx.app.log("", "setting new page index: " + newPageIndex );
            this.currentPage = newPageIndex;
            this.currentPageRowsCount  = this.rowsPerPage;
            this.startPageRowIndex  = this.currentPage * this.rowsPerPage;
            this.isNextPage = true;
            // With 27 rows, page 1 starts at 13 and 26 > 26 is false, so it shows 13 rows with a
            // next page. Page 2 starts at 26, 39 > 26, so it shows 1 row and no next page.
            if( this.startPageRowIndex + this.currentPageRowsCount > this.wordsListArr.size() - 1 ){
                this.currentPageRowsCount = this.wordsListArr.size() - this.startPageRowIndex;
                this.isNextPage = false;
            }

            this.isPrevPage = true;
            if( this.currentPage < 1 ){
                this.isPrevPage = false;
            }
        }


        public boolean isPrevPage(){
            return isPrevPage;
        }

        public boolean isNextPage(){
            return isNextPage;
        }


    }




    /**
     * Counts level time by frames through addOneSecond and resyncs against the wall clock.
     * startTime is set back by any restored time so that both stay in step.
     */
    public class LevelTimer{
        int seconds,minutes,hours;
        String timeStr;
        long startTime;

        LevelTimer(){
            initTimer("");
        }

        LevelTimer( String initTimeStr){
            initTimer(initTimeStr);
        }


        private void initTimer(String currentTime){
            this.seconds = 0;
            this.minutes = 0;
            this.hours = 0;
            this.startTime = System.currentTimeMillis();

            if( !currentTime.equals("") )
            {
                int restoredTime;
                // "1:05" gives 1 minute and 5 seconds, i.e. 65 s, so startTime moves back 65000
                // ms; "2:1:05" adds 2 hours and a bare "40" is seconds only.
                String[] arr = currentTime.split(":");
                if(arr.length ==3){
                    this.seconds = Integer.parseInt( arr[2] );
                    this.minutes = Integer.parseInt( arr[1] );
                    this.hours = Integer.parseInt( arr[0] );
                    restoredTime = seconds + minutes*60 + hours*3600;
                }
                else{
                    if(arr.length ==2){
                        this.seconds = Integer.parseInt( arr[1] );
                        this.minutes = Integer.parseInt( arr[0] );
                        restoredTime = seconds + minutes*60;
                    }
                    else{
                        this.seconds = Integer.parseInt( arr[0] );
                        restoredTime = seconds;
                    }
                }

                restoredTime *= 1000;
                this.startTime -= restoredTime;
            }
            refreshTimeStr();
        }


        /**
         * Rebuilds the fields from whole wall-clock seconds since startTime; hours wrap at 24.
         */
        private void correctTime(){
            long currentTime = ( (System.currentTimeMillis() - this.startTime)/1000);
            this.seconds = (int) (currentTime%60);
            this.minutes = (int) ((currentTime/60)%60);
            this.hours = (int) ((currentTime/3600)%24);
        }

        /**
         * Formats as "05", "1:05" or "2:1:05". Minutes are not padded. Hours show whenever they are
         * above zero, with the minutes even when those are zero.
         */
        public void refreshTimeStr (){

            this.timeStr = Integer.toString( this.seconds );
            if( this.timeStr.length() == 1 ){
                this.timeStr = "0" +  this.timeStr;
            }
            if( this.minutes > 0 || this.hours > 0 ){
                this.timeStr = Integer.toString( this.minutes ) + ":" +  this.timeStr;
                if( this.hours > 0  ){
                    this.timeStr = Integer.toString( this.hours ) + ":" +  this.timeStr;
                }
            }
        }

        public void addOneSecond (){
            this.seconds++;
            // Each time the frame-driven seconds reach 15, the fields are reset from the real
            // clock, which cancels the drift of frame timing once per minute.
            if( this.seconds == 15 ){
                correctTime();
            }

            // Rolls 60 seconds into a minute, 60 minutes into an hour, and wraps at 24 hours to
            // match correctTime.
            if( this.seconds > 59 ){
                this.seconds = 0;
                this.minutes++;
                if( this.minutes > 59 ){
                    this.minutes = 0;
                    this.hours++;
                    if( this.hours > 23 ){
                        this.hours = 0;
                    }
                }
            }
            refreshTimeStr();
        }



    }




    /**
     * Hit tests treat x..x+w and y..y+h as the rectangle in y-up canvas coordinates, using strict
     * comparisons, so the edges themselves miss.
     */
    public class MyRect{
        int x,y,w,h;

        MyRect(int x, int y, int w, int h){
            this.x = x; this.y = y;
            this.w = w; this.h = h;
        }

    }





    @Override
    public void resize(int width, int height)
    {
        this.CANVAS_WIDTH = width;
        this.CANVAS_HEIGHT = height;

        // The window size is overwritten, so the layout always uses the fixed 800x1280 canvas.
        // Touches are unprojected through the same camera, and the font scale works out to 1.
        this.CANVAS_WIDTH = 800;
        this.CANVAS_HEIGHT = 1280;

        bigFont.setScale(  CANVAS_WIDTH / 800f );
        littleFont.setScale(  CANVAS_WIDTH / 800f );


        camera.setToOrtho(false, this.CANVAS_WIDTH, this.CANVAS_HEIGHT);

        // updateUICoords must come first, because onWorkAreaResize reads the ui_words_list_area
        // rectangle it creates.
        updateUICoords();

        wordsList.onWorkAreaResize( uiObjects.get("ui_words_list_area").w, uiObjects.get("ui_words_list_area").h, this.CANVAS_WIDTH );
    }




    int CANVAS_WIDTH,CANVAS_HEIGHT;

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        touchPos.set(screenX, screenY, 0);
        // Converts window pixels, with y pointing down, into canvas coordinates with y up, the
        // space all uiObjects use.
        camera.unproject(touchPos);

        mouseDownX = (int)touchPos.x;



        // letters buttons:
        if(  touchPos.x > uiObjects.get("ui_letter_buttons_area").x &&  touchPos.x < ( uiObjects.get("ui_letter_buttons_area").x + uiObjects.get("ui_letter_buttons_area").w)
                && touchPos.y > uiObjects.get("ui_letter_buttons_area").y && touchPos.y < ( uiObjects.get("ui_letter_buttons_area").y + uiObjects.get("ui_letter_buttons_area").h)
                )
        {
            int index = -1;
            for( int i = 0; i < letterButtonsArr.length; i++){
                if(  touchPos.x > uiObjects.get("ui_bg_letter_"+i).x &&  touchPos.x < ( uiObjects.get("ui_bg_letter_"+i).x + uiObjects.get("ui_bg_letter_"+i).w)
                        && touchPos.y > uiObjects.get("ui_bg_letter_"+i).y && touchPos.y < ( uiObjects.get("ui_bg_letter_"+i).y + uiObjects.get("ui_bg_letter_"+i).h)
                        ) {
                    index = i;
                }
            }
            if( index > -1 ){
                // A tile whose label is empty is already in the answer and is ignored, so each
                // tile adds its letter at most once per attempt.
                if(!letterButtonsArr[index][1].equals("")){
                    userAnswerStr += letterButtonsArr[index][0];
                    letterButtonsArr[index][1] = "";

                    // check word:
                    int wordPage = wordsList.checkWord( userAnswerStr );
                    if( wordPage > -1 ){
                        rightAnswerSound.play(1.0f);
                        // One point per letter, doubled under 3 minutes: "ape" at 2:10 scores 6,
                        // at 3:00 it scores 3.
                        int scores = userAnswerStr.length();
                        if( timer.minutes < 3 ){
                            scores *= 2;
                        }
                        userScore += scores;
                        saveCurrentState();

                        wordsList.refreshSolvedWordsStringCache();
                        // Turns to the page holding the solved word so the player sees it
                        // revealed.
                        wordsList.setCurrentPage( wordPage );
                        userAnswerStr = "";
                        resetLetterButtons();
                    }
                }

            }
        }
        else{ // letters buttons



            if(  touchPos.x > uiObjects.get("ui_button_clear_typed_word").x &&  touchPos.x < ( uiObjects.get("ui_button_clear_typed_word").x + uiObjects.get("ui_button_clear_typed_word").w)
                    && touchPos.y > uiObjects.get("ui_button_clear_typed_word").y && touchPos.y < ( uiObjects.get("ui_button_clear_typed_word").y + uiObjects.get("ui_button_clear_typed_word").h)
                    )
            {
                // A non-empty answer is cleared. An empty one leaves for the menu after saving and
                // disposing resources, but only if more than 1000 ms passed since the previous
                // touch.
                if( !userAnswerStr.equals("")){
                    userAnswerStr = "";
                    resetLetterButtons();
                }
                else
                {
                    if( (System.currentTimeMillis() - lastClickTime) > 1000 ){
                        saveCurrentState();
                        freeResources();
                        game.setScreen( new GameMenuScreen(game,actionResolver) );
                    }
                }
            }
            else{ // clear button


                if(  touchPos.x > uiObjects.get("ui_button_clear_last_typed_letter").x &&  touchPos.x < ( uiObjects.get("ui_button_clear_last_typed_letter").x + uiObjects.get("ui_button_clear_last_typed_letter").w)
                        && touchPos.y > uiObjects.get("ui_button_clear_last_typed_letter").y && touchPos.y < ( uiObjects.get("ui_button_clear_last_typed_letter").y + uiObjects.get("ui_button_clear_last_typed_letter").h)
                        )
                {
                    if( !userAnswerStr.equals("")){

                        // Takes off the last letter and restores the first used tile that carries
                        // it; tiles with the same letter are interchangeable.
                        String removedChar = userAnswerStr.substring( userAnswerStr.length() - 1);
                        userAnswerStr = userAnswerStr.substring(0,  userAnswerStr.length() - 1 );
                        Gdx.app.log( "","removedChar = " + removedChar );
                        boolean searching = true;
                        for( int i = 0; searching &&  i < letterButtonsArr.length; i++){
                            if( letterButtonsArr[i][1].equals("") && letterButtonsArr[i][0].equals( removedChar ) ){
                                letterButtonsArr[i][1] = letterButtonsArr[i][0];
                                searching = false;
                            }
                        }

                    }

                    else
                    {
                        // As with the clear button, an empty answer makes this button leave for
                        // the menu under the same 1000 ms guard.
                        if( (System.currentTimeMillis() - lastClickTime) > 1000 ){
                            saveCurrentState();
                            freeResources();
                            game.setScreen( new GameMenuScreen(game,actionResolver) );
                        }
                    }
                }
                else{ // clear last letter button

                    if(  touchPos.x > uiObjects.get("button_promo_code").x &&  touchPos.x < ( uiObjects.get("button_promo_code").x + uiObjects.get("button_promo_code").w)
                            && touchPos.y > uiObjects.get("button_promo_code").y && touchPos.y < ( uiObjects.get("button_promo_code").y + uiObjects.get("button_promo_code").h)
                            )
                    {
                        actionResolver.promoCodeMessage();
                    }
                    else{ // promo-code button


                        if(  touchPos.x > uiObjects.get("button_help").x &&  touchPos.x < ( uiObjects.get("button_help").x + uiObjects.get("button_help").w)
                                && touchPos.y > uiObjects.get("button_help").y && touchPos.y < ( uiObjects.get("button_help").y + uiObjects.get("button_help").h)
                                )
                        {

                            // Hints cost one each. The first pass only checks that some cell is
                            // still unsolved, so the random search below has something to find.
                            int helpsCountInt = Integer.parseInt( helpsCount );
                            if( helpsCountInt > 0 ){
                                Gdx.app.log( "","button_help" );
                                Random random = new Random();

                                Gdx.app.log( "","wordsList.allWordsCount = " + wordsList.allWordsCount );
                                boolean searching = false;
                                for(int i  = 0; i < wordsList.wordsListArr.size(); i++){
                                    for(int j  = 0; j < wordsList.wordsListArr.get(i).size(); j++){
                                        if( wordsList.wordsListArr.get(i).get(j).get(1).startsWith(".") ){
                                            searching = true;
                                        }
                                    }
                                }
                                if( searching ){
                                    int rndIndex;
                                    int i,j,colsCount;
                                    colsCount = wordsList.wordsListArr.get(0).size();
                                    int n;
                                    String helpStr = "";
                                    for( n = 0; searching && n < 2000; n++){

                                        // A random word number maps onto the grid using the width
                                        // of row 0. With 2 columns, number 5 is row 2, column 1.
                                        rndIndex = random.nextInt( wordsList.allWordsCount);
                                        i  = rndIndex / colsCount;
                                        j = rndIndex - i*colsCount;

                                        if( wordsList.wordsListArr.get(i).get(j).get(1).startsWith(".") ){
                                            helpStr = wordsList.wordsListArr.get(i).get(j).get(0);
                                            searching = false;
                                        }
                                    }

                                    if( n < 2000 ) {
                                        // The hint is saved before the message shows the word in
                                        // capitals.
                                        helpsCount = Integer.toString( helpsCountInt - 1 );
                                        saveCurrentState();

                                        actionResolver.showMessage( "Подсказка", "Попробуйте: " + helpStr.toUpperCase(), "Ок!" );
                                    }
                                }
                            }
                            else{
                                actionResolver.showToast("Извините, но подсказок больше нет. Если хотите - можете нажать \"плюс\" в верхнем правом углу для добавления подсказок.");

                            }
                        }
                        else{ // help button


                            // check if current touched where diamond:
                            if( touchPos.x > wordsList.pagerStartX && touchPos.x < wordsList.pagerEndX
                                    && touchPos.y < wordsList.pagerEndY
                                    )
                            {

                                // Touches right of the pager's middle step forward and touches
                                // left of it step back, each only when such a page exists.
                                int pagerHalfX = wordsList.pagerStartX  + (wordsList.pagerEndX - wordsList.pagerStartX)/2;
                                if( touchPos.x > pagerHalfX ){
                                    if(wordsList.isNextPage()){
                                        wordsList.setCurrentPage( wordsList.currentPage + 1 );
                                    }
                                }
                                else{
                                    if(wordsList.isPrevPage()){
                                        wordsList.setCurrentPage( wordsList.currentPage - 1 );
                                    }
                                }


                            }

                        }




                    }

                }

            }

        }

        // Updated after every touch, even one that hit nothing, which is what the 1000 ms exit
        // guards measure against.
        lastClickTime = System.currentTimeMillis();

        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }



    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        touchPos.set(screenX, screenY, 0);
        camera.unproject(touchPos);

        // A release more than 60 canvas units from the touchDown x counts as a swipe. A swipe to
        // the right shows the previous page and a swipe to the left shows the next.
        if( Math.abs(touchPos.x - this.mouseDownX)  > 60){
            if( this.mouseDownX < touchPos.x ){
                if( wordsList.isPrevPage() ){
                    wordsList.setCurrentPage( wordsList.currentPage - 1 );
                }

            }else{
                if( wordsList.isNextPage() ){
                    wordsList.setCurrentPage( wordsList.currentPage + 1 );
                }
            }
        }
        return false;
    }




    @Override
    public void hide() {
        actionResolver.log("hide() !!!");

    }

    @Override
    public void pause() {
        actionResolver.log("pause() !!!");

    }

    @Override
    public void resume() {
        actionResolver.log("resume() !!!");

    }

    @Override
    public void dispose() {
        // Only logs; the screen's resources are released by freeResources on the way back to the
        // menu.
        actionResolver.log( "dispose() !!!" );

    }

    /**
     * Disposes the batch, textures, fonts and sound before switching screens. render must not run
     * on this screen afterwards.
     */
    public void freeResources(){
        spriteBg.getTexture().dispose();
        letterBgSprite.getTexture().dispose();
        // This texture is shared by all four pager sprites, so disposing it once covers them.
        wordsList.prevIconSprite.getTexture().dispose();
        bigFont.dispose();
        littleFont.dispose();
        rightAnswerSound.dispose();
        spriteBg = null;
        letterBgSprite = null;
        batch.dispose();

    }


    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }




}
