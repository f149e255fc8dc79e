/*
 * Builds the level-select screen. It restarts the menu music if it is stopped and creates the
 * settings rows on first run. It then reads the highest cleared level and lays out nine touchable
 * level tiles on a background sprite. Tiles up to one past that level show their number and start
 * that level on touch-down; the others stay blank and do nothing.
 */
package com.renvenex.games.supertrollfacebros.scene;

import com.renvenex.games.supertrollfacebros.base.BaseScene;
import com.renvenex.games.supertrollfacebros.db.DatabaseHandler;
import com.renvenex.games.supertrollfacebros.db.Settings;
import com.renvenex.games.supertrollfacebros.manager.ResourcesManager;
import com.renvenex.games.supertrollfacebros.manager.SceneManager;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;

public class LevelMenuScene extends BaseScene {

	private DatabaseHandler db;

	@Override
	public void createScene() {

		if (!ResourcesManager.getInstance().mmusic.isPlaying())
			ResourcesManager.getInstance().mmusic.play();

		setBackground(new Background(Color.WHITE));
		
		Sprite menu_meme_faces = new Sprite(60, 48, resourcesManager.levelmenu_meme_faces_region, vbom);
		
		
		db = new DatabaseHandler(activity);
		
		// On an empty settings table both keys are created with "0", so the maxlevel lookup below
		// finds a row on first launch.
		if (db.getSettingsCount() == 0){
			//Adding Settings
			db.addSetting(new Settings("totalscore", "0"));
			db.addSetting(new Settings("maxlevel", "0"));
		}
		
		
		// The stored value counts finished levels, so one is added: a stored 0 opens level 1 and a
		// stored 3 opens levels 1 to 4.
		final int maxOpenLevel = Integer.parseInt(db.getSetting("maxlevel").get_propertyValue()) + 1;
		
		// 3x3 grid of level buttons, pos is the column within the current row
		int pos = 0;
		for (int k = 1; k <= 9; k++){
			
			if ((k - 1) % 3 == 0) 
				pos = 0;
			else 
				pos++;
			
			// A final copy of the loop counter, so each tile's touch handler keeps its own level
			// number.
			final int i = k;
			
			// For k=5, pos is 1 and the row is (5-1)/3 = 1, so the tile sits at x = 433+107 = 540
			// and y = 76+80 = 156.
			Sprite levelSprite = new Sprite(433 + (pos * 107), 76 + (((k - 1) / 3) * 80), resourcesManager.levelmenu_levelshape_region, vbom){

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
		             if (pSceneTouchEvent.isActionDown()){
		            	 // maxOpenLevel is fixed when the scene is built, and a locked tile still
		            	 // returns true, which consumes the touch.
		            	 if (i <= maxOpenLevel)
		            		 SceneManager.getInstance().loadGameScene(engine, i);
					  }
					return true;
				}				
			};
			
			// The label's character count is passed as the Text capacity, so "9" reserves one
			// character.
			if (k <= maxOpenLevel)
				levelSprite.attachChild(new Text(17, 7, ResourcesManager.getInstance().font, String.valueOf(k), String.valueOf(k).length(), vbom));
			
			// Every tile is registered, locked ones too, so their touches are swallowed rather
			// than passed on.
			registerTouchArea(levelSprite);
			menu_meme_faces.attachChild(levelSprite);
		}
		
		attachChild(menu_meme_faces);
		
	}

	@Override
	public void onBackKeyPressed() {
		SceneManager.getInstance().loadMenuScene(engine);
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_LEVEL;
	}

	@Override
	public void disposeScene() {
		detachSelf();
	}
}
