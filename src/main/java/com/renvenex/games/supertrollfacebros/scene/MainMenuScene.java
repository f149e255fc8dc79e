/*
 * Shows the main menu. It restarts the menu music if needed, paints a white background and
 * attaches a child MenuScene with Play, Credits and Quit text items that scale up while pressed.
 * Clicks come back to onMenuItemClicked, which matches each item's ID. Play asks SceneManager for
 * the level scene, Credits shows a dialog on the Android UI thread, and Quit finishes the activity
 * and ends the process.
 */
package com.renvenex.games.supertrollfacebros.scene;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.renvenex.games.supertrollfacebros.base.BaseScene;
import com.renvenex.games.supertrollfacebros.manager.ResourcesManager;
import com.renvenex.games.supertrollfacebros.manager.SceneManager;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.util.color.Color;

public class MainMenuScene extends BaseScene implements MenuScene.IOnMenuItemClickListener{

	/**
	 * The three IDs are given to the TextMenuItems below and matched in the switch, so each must
	 * be distinct.
	 */
	private MenuScene menuChildScene;
	private final int MENU_PLAY = 0;
	private final int MENU_CREDITS = 1;
	private final int MENU_QUIT = 2;
	
	@Override
	public void createScene() {
		
		if (!ResourcesManager.getInstance().mmusic.isPlaying())
			ResourcesManager.getInstance().mmusic.play();
		
		createBackground();
		createMenuChildScene();		
	}

	@Override
	public void onBackKeyPressed() {	
		// Back ends the process directly, without finishing the activity as Quit does.
		System.exit(0);
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_MENU;
	}

	@Override
	public void disposeScene() {
		
	}
	
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem,
			float pMenuItemLocalX, float pMenuItemLocalY) {
		// The return value tells MenuScene whether the click was handled; an unknown ID gives
		// false.
		boolean chk = true;
		switch (pMenuItem.getID()) {
		case MENU_PLAY:
			SceneManager.getInstance().createLevelScene();
			break;

		case MENU_CREDITS:
			
			// Android dialogs must be built and shown on the UI thread, so this work is posted
			// there with runOnUiThread instead of running inside the menu callback.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					AlertDialog.Builder alert = new  AlertDialog.Builder(activity);
					alert.setTitle("Credits"); 
					alert.setMessage("Music:\n\n" +
							"ComposerA - Recall of the Shadows (http://opengameart.org/content/recall-of-the-shadows)\n"  +
							"Eduard Khil  - trololo\n" +
							"Sound Artist B b-music (pistol sound)\n" +
							"composerc - Single Ply Prison http://opengameart.org/content/single-ply-prison-sci-fi\n" +
							"artistd and artiste - Cute Cartoon Jump Sound Effect http://opengameart.org/content/cute-cartoon-jump-sound-effect\n" +
							"ComposerA - Blitz Kaskade http://opengameart.org/content/blitz-kaskade\n" +
							"composerf - Heavy Fabric http://opengameart.org/content/heavy-fabric\n" +
							"composerg - Generic 8-bit JRPG Soundtrack - 06 - Rebels Be http://opengameart.org/content/generic-8-bit-jrpg-soundtrack\n" +
							"\nGraphics:\n\n" +
							"In short - everything here you see and think is ugly is drown by me, anything else have found on the internet :).\n" +
							"Everything I have found on the internet in most cases can't find copyright holder/or owner for example some meme face that are in game found using google search but I don't know who draw that images, so if you are owner of some graphics that are in game and want remove/or want have credits, send me email on: dev@mail.example \n" +
							"\nUsed software:\n\n" +
							"Adobe Photoshop CC\n" +
							"Google ADT (Eclipse)\n" +
							"Google Android Studio\n" +
							"Tiled Map Editor (http://www.mapeditor.org/)\n" +
							"\nGame Engine:\n\n" +
							"Andengine (http://www.andengine.org/)\n\n ");
					
					// The listener does nothing because a positive button already dismisses the
					// dialog.
					alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
					
					alert.show();
				}
			});
						
			break;
			
		case MENU_QUIT:
			// The activity is finished first, and then the process is stopped.
			activity.finish();
			System.exit(0);
			break;
		default:
			chk = false;
			break;
		}

		return chk;
	}
	
	private void createBackground() {
		setBackground(new Background(Color.WHITE));
	}

	private void createMenuChildScene() {
		menuChildScene = new MenuScene(camera);

		// The decorator scales the item to 1.2 while it is selected and back to 1 otherwise.
		final IMenuItem playMenuItem = new ScaleMenuItemDecorator(new TextMenuItem(
				MENU_PLAY, resourcesManager.font, "Play", vbom), 1.2f, 1);
		
		final IMenuItem creditMenuItem = new ScaleMenuItemDecorator(new TextMenuItem(
				MENU_CREDITS, resourcesManager.font, "Credits", vbom), 1.2f, 1);
		
		final IMenuItem quitMenuItem = new ScaleMenuItemDecorator(new TextMenuItem(
				MENU_QUIT, resourcesManager.font, "Quit", vbom), 1.2f, 1);

		menuChildScene.addMenuItem(playMenuItem);
		menuChildScene.addMenuItem(creditMenuItem);
		menuChildScene.addMenuItem(quitMenuItem);

		// This lays out the items through the menu's animator. The offsets below must come after
		// it, or they would be overwritten.
		menuChildScene.buildAnimations();
		
		// With the child's background off, the parent's white background shows through.
		menuChildScene.setBackgroundEnabled(false);

		
		
		// The shifts of 10, 20 and 40 pixels grow down the list. The gap between Play and Credits
		// widens by 10, and the gap between Credits and Quit widens by 20.
		playMenuItem.setPosition(playMenuItem.getX(), playMenuItem.getY() + 10);
		creditMenuItem.setPosition(creditMenuItem.getX(), creditMenuItem.getY() + 20);
		quitMenuItem.setPosition(quitMenuItem.getX(), quitMenuItem.getY() + 40);
		
		// Clicks are routed back to this scene's onMenuItemClicked.
		menuChildScene.setOnMenuItemClickListener(this);

		setChildScene(menuChildScene);
	}	
	
	
}
