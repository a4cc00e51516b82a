/*
 * Runs a MIDlet game's screen navigation, background music and save-on-exit logic. The constructor
 * loads saved data, builds the welcome screen, the game canvas and one shared menu canvas and text
 * canvas, then shows the welcome screen. Each screen has a numeric id, and showScreen switches the
 * display according to that id. commandAction turns menu choices into new ids: a choice appends a
 * digit to the current id, and Back or Ok drops the last digit. playMusic and stopMusic keep at
 * most one of five MIDI players alive at a time, all depending on the saved musicOff flag.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class EncounterSpecialist extends MIDlet implements CommandListener {
	public Display display;
	public GameCanvas gameView;
	WelcomeCanvas startScreen;
	SaveData gameState;
	/**
	 * Encodes the position in the menu tree as digits. Picking row k on screen s leads to s*10+k,
	 * and going back leads to s/10. For example, Info is 12, its Help row leads to 121, and Help's
	 * Scoring row leads to 1211.
	 */
	int screenId;
	/**
	 * Decides whether the main menu has a Resume row at index 0, which shifts every later row down
	 * by one.
	 */
	boolean canResume = false;
	boolean exitRequested;

	//defining menu
	MenuCanvas mainMenu;
	
	FontRenderer audioHelper;
	Player welcomePlayer, backPlayer, levelCompletePlayer, gameOverPlayer,
			congratulationPlayer;

	Command okCommand = new Command("Ok", Command.OK, 2);

	Command backCommand = new Command("Back", Command.CANCEL, 1);

	Command exitCommand = new Command("Exit", Command.CANCEL, 2);

	Command selectCommand = new Command("Select", Command.OK, 1);

	Command proceedCommand = new Command("Proceed", Command.OK, 1);

	Command endCommand = new Command("End", Command.EXIT, 0);

	DataCanvas textScreen = null; // for displaying "About, etc."
	boolean returnToGameScreen = false; // go back to the game view on Back/Ok

	int upKey = -1;
	int downKey = -2;
	int leftKey = -3;
	int rightKey = -4;
	int leftSoftKey = -6;
	int rightSoftKey = -7;
	int fireKey = -5;

	/**
	 * Set to 3 or 2 by the sound toggle in buildMenu, depending on resumable.
	 */
	int soundMenuState = 0;
	boolean exit = false;
	/**
	 * Written only when a selection arrives while screenId is 11.
	 */
	int gamePausedFromIndex = 0;
		
	int menuLevel = 0; // current depth in the menu tree
	int selected0; // remembered selection of the main menu
	int selected1; // remembered selections of the submenu levels
	int selected2;
	int selected3;

	
	public EncounterSpecialist() {
		display = Display.getDisplay(this);
		// Saved data is loaded first because GameCanvas is given gameState and restoreState is
		// called right after it is built.
		gameState = new SaveData(this);
		gameState.load(); 
				
		startScreen = new WelcomeCanvas(this);		
		gameView = new GameCanvas(this, gameState);
		gameView.restoreState();
			
			//defining mainMenu
			
		mainMenu = new MenuCanvas("Menu", this);
		mainMenu.setCommandListener(this);		
		textScreen = new DataCanvas("High score", this);
		textScreen.setCommandListener(this);
		
		// The welcome screen becomes current before the font is loaded.
		showScreen(0);
		FontRenderer.loadFont();
	}
	
	

	/**
	 * canResume follows resumable directly: Resume is offered only when resumable is true. The main
	 * menu is then rebuilt to match.
	 */
	public void refreshResume() {
		if (gameState.resumable) {
			canResume = true;
		} else if (!gameState.resumable) {
			canResume = false;
		}
		showScreen(1);
		
	}
	/**
	 * Rebuilds the one shared MenuCanvas in place for the main menu (1), Info (12) or Help (15).
	 * Case 13 adds no layout of its own: it toggles sound and then rebuilds the main menu.
	 */
	void buildMenu(int screenType) {
					
			switch (screenType) {
			// Open Main Menu
			case 1:						
					{
						// Removes index 0 as many times as the list held items when the loop
						// began, which empties the list before the new rows are appended.
						int menuSize = mainMenu.getItemCount();
						for (int i = 0; i < menuSize; i++) {
							mainMenu.removeItem(0);
						}
						mainMenu.setTitle("Menu");
						try {
							// With Resume present, rows are Resume, New Game, Info and the sound
							// toggle at indices 0 to 3. Without it, every index is one lower, and
							// commandAction adds 1 to make up for this.
							if (canResume) {
								mainMenu.appendItem("Resume");
							}
							mainMenu.appendItem("New Game");
							mainMenu.appendItem("Info"); // submenu
							// sound toggle is the last item
							if (!gameState.musicOff) {
								mainMenu.addItem("Sound Off", null);
							} else {
								mainMenu.addItem("Sound On", null);
							}
						} catch (Exception e) {

						}
						// The main menu offers Exit instead of Back, because it has no parent
						// screen.
						mainMenu.removeCommand(backCommand); // no Back in the main menu
						mainMenu.addCommand(selectCommand);
						mainMenu.addCommand(exitCommand);

					}
				
				break;
			case 12:
				

					{
						int menuSize = mainMenu.getItemCount();
						for (int i = 0; i < menuSize; i++) {
							mainMenu.removeItem(0);
						}
						mainMenu.setTitle("Info");
						try {
							mainMenu.appendItem("High Scores");
							mainMenu.appendItem("Help");
							mainMenu.appendItem("Synopsis");
							mainMenu.appendItem("Strategy");
							mainMenu.appendItem("About Us");
							mainMenu.appendItem("Disclaimer");
						} catch (Exception e) {
						}						
						mainMenu.removeCommand(exitCommand);
						mainMenu.addCommand(backCommand);
						mainMenu.addCommand(selectCommand);
					}
				
				break;
			case 13:

				// This flips musicOff and saves the new value; the menu label follows it.
				if (!gameState.musicOff) {
					gameState.musicOff = true;
				} else if (gameState.musicOff) {
					gameState.musicOff = false;
				}
				gameState.saveSettings(); // save sound setting
				// whatever about sound, update menu
				if (gameState.resumable) {
					soundMenuState = 3;
				} else {
					soundMenuState = 2;
				}
				// Rebuilding shows the new Sound On/Off label. selectCommand is added again
				// because commandAction removed it when Select was pressed.
				buildMenu(1);				
				mainMenu.addCommand(selectCommand);
				break;
			case 15:
				

					{
						int menuSize = mainMenu.getItemCount();
						for (int i = 0; i < menuSize; i++) {
							mainMenu.removeItem(0);
						}
						mainMenu.setTitle("Help");
						try {
							mainMenu.appendItem("Keys");
							mainMenu.appendItem("Scoring");
						} catch (Exception e) {

						}						
						mainMenu.removeCommand(exitCommand);
						mainMenu.addCommand(backCommand);
						mainMenu.addCommand(selectCommand);
					}
				
				break;
			}
		
	}

	/**
	 * Makes the screen for an id current and records the id in screenId. Ids with no case, such as
	 * 110, leave the display and screenId as they were.
	 */
	public void showScreen(int id) {

		switch (id) {
		case 0:
			display.setCurrent(startScreen);
			screenId = 0;
		
			break;

		case 1: // main menu
		case 12: // info
		case 13: // sound
			try {
					buildMenu(id);
					// The main menu and Info start on row 0, while the sound toggle (13) keeps the
					// current selection so the cursor stays on the toggle row.
					if (id == 1) {					
						display.setCurrent(mainMenu);
						mainMenu.setSelected(0, true);					
					} else if (id == 13 || id / 100 != 0) {
					
							display.setCurrent(mainMenu);						
						
					} else {
						
							display.setCurrent(mainMenu);
							mainMenu.setSelected(0, true);

						
					}
					this.screenId = id;
					// After a toggle the screen is the main menu again, so the next choice must
					// compute ids 10 to 13 from 1, not from 13.
					if (screenId == 13) {
					screenId = 1; // reset back to menu.
					}
				} catch (Exception e) {
				// Shows the id and the exception text in an error alert that stays up until
				// dismissed.
				Alert myAlert = new Alert("ScreenID=" + id, e.toString(), null,
						AlertType.ERROR);
				myAlert.setTimeout(Alert.FOREVER);
				display.setCurrent(myAlert);
				}
			
			break;

		// 10 resumes the saved game and 11 starts a fresh one. Both load images before the canvas
		// is shown.
		case 10:
			gameView.resumeGame();
			gameView.loadImages();
			display.setCurrent(gameView);
			screenId = 10;			
			break;

		case 11:gameView.resetGame();
			gameView.loadImages();
			display.setCurrent(gameView);
			screenId = 11;
			break;

		case 120:

				{
					textScreen.setTitle("HIGH SCORES");
					textScreen.names = null;
					int maxNumRecords = 0;
					// The loop always ends with maxNumRecords equal to 5, so exactly five rows are
					// shown.
					for (int i = 0; i < 5; i++) {
						maxNumRecords++;
					}
					if (maxNumRecords > 0) {
						textScreen.names = new String[maxNumRecords];
					}
					// Each row copies a name, a score and three grid values. gameState's arrays
					// and textScreen's scores and rowValues must each have at least five rows, or
					// this throws.
					for (int i = 0; i < maxNumRecords; i++) {
						textScreen.names[i] = gameView.gameState.playerNames[i];
						textScreen.scores[i] = gameView.gameState.nameScores[i];
						textScreen.rowValues[i][0] = gameView.gameState.grid[i][0];
						textScreen.rowValues[i][1] = gameView.gameState.grid[i][1];
						textScreen.rowValues[i][2] = gameView.gameState.grid[i][2];
					
		}
					// The score screen offers only Ok, which commandAction treats like Back and
					// which returns to Info (120/10 = 12).
					textScreen.removeCommand(backCommand);
					textScreen.addCommand(okCommand);
					screenId = 120;
					display.setCurrent(textScreen);
				}
			
			break;

		
		// Help reuses the menu canvas rather than the text canvas, so its rows lead to 1210 and
		// 1211.
		case 121:
			buildMenu(15);
			display.setCurrent(mainMenu);
			mainMenu.setSelected(0, true);
			screenId = 121;
			break;

		case 122:
			textScreen.setTitle("SYNOPSIS");
			textScreen
					.setText("You are a sharpshooter with a sharp brain but you fight to kill the gangsters and the criminals to save city from the terrorism. For this, you have to be perfect and strong so as to kill all the culprits. To reach to the root of all criminals, you have to enter the underworld where you will face your enemies and then the king of the criminal after crossing the two levels of the test of your strength. To make the city, a crime free city, fight against the terrorissm and win over the evils.\n\nLevel 1: Practice makes a man perfect. This is the time for you to prove your power and strength and your sharpness. A dummy is standing in front of you and you have to hit the target moving on the dummy. The more perfect you are, the nearer you are to your mission of safe city. Shoot at the target given to you and get ready to fight with your enemies.\n\nLevel 2: After looking at your sharpness and strength, you have got a contract by a man to kill some terrorists. Now, it\u2019s a challenge for you as you are going to face the real enemies. They are hidden at different places and are attacking at you so as to weaken you. Kill them within the limited time duration as the more strikes you will get, more energy you will loose. With the sharp eyesight kill the culprits with the gun you have.\n\nLevel 3: Killing the culprits, you have entered into the world of criminals, i.e. in the underworld, where you find that everyone over here wants to make rule over city with the terrorism.  You have to kill all the terrorists and the criminal and to reach their Boss. Attack the criminals spread all over and save your self from their attacks.\n\nLevel 4: After killing all the enemies you will reach to your biggest enemy. With the sharp shooting and smartness kill the criminals and save the city. ");
			// Each text screen removes Proceed and Back and shows only Ok, so leaving it always
			// goes through the Back/Ok branch to the parent id.
			textScreen.removeCommand(proceedCommand);
			textScreen.addCommand(okCommand);
			textScreen.removeCommand(backCommand);
			display.setCurrent(textScreen);
			screenId = 122;
			break;

		case 123:
			textScreen.setTitle("STRATEGY");
			textScreen
					.setText("If you will not be able to achieve the target, you will have to start the game from the beginning.\nSave yourself from the attacks or you will loose your power.\nAchieve the minimum target within the limited time duration in each level.\nThe Criminal, at the end, has the power equivalent to you, so save the maximum powers you can by defending yourself from the attacks");
			textScreen.removeCommand(proceedCommand);
			textScreen.removeCommand(backCommand);
			textScreen.addCommand(okCommand);
			display.setCurrent(textScreen);
			screenId = 123;
			break;

		case 124:
			textScreen.setTitle("ABOUT US");
			textScreen
					.setText("Copyright 2014. Example Games Studio, Sample City.For more details please contact us at:www.studio.example Encounter Specialist Version 1.0.0 ");
			textScreen.removeCommand(proceedCommand);
			textScreen.removeCommand(backCommand);
			textScreen.addCommand(okCommand);
			display.setCurrent(textScreen);
			screenId = 124;
			break;

		case 125:
			textScreen.setTitle("DISCLAIMER");
			textScreen
					.setText("By running this application, you do acknowledge that you have read and accepted this disclaimer. Developed with the sole aim to entertain, our gaming applications are exclusively inventive and creative endeavors of ours. Any resemblance with our applications should be considered as merely coincidental and unintentional. ");
			textScreen.removeCommand(proceedCommand);
			textScreen.removeCommand(backCommand);
			textScreen.addCommand(okCommand);
			display.setCurrent(textScreen);		
			screenId = 125;
			break;
		

		case 1210:
			textScreen.setTitle("KEYS");
			textScreen
					.setText("Use the navigation Buttons Left / Right  to move the character left and right.\n\nUse the navigation  Button Up / Down  to move the character Up and Down.\n\nPress Fire Button  to attack the target.");
			textScreen.removeCommand(proceedCommand);
			textScreen.removeCommand(backCommand);
			textScreen.addCommand(okCommand);
			display.setCurrent(textScreen);
			screenId = 1210;
			break;
		case 1211:
			textScreen.setTitle("SCORING");
			textScreen
					.setText("Level 1: Achieve 1000 points to cross the level. You can score 100 points from 1 shot at the target.\n\nLevel 2: Achieve 2500 points by shooting 25 enemies. You can score 100 points by hitting the criminals once. \n\nLevel 3: Shoot 3 enemies in 3 minutes arriving in 3 different cars. You can set your target with the focus of sniper rifle to sharpen your shot for the farthest car of the enemies.\n\nLevel 4: Kill the Don to save the city. Hit him till the time, his life bar doesn\u2019t get to the end and win over the criminals.");
			textScreen.removeCommand(proceedCommand);
			textScreen.removeCommand(backCommand);
			textScreen.addCommand(okCommand);
			display.setCurrent(textScreen);
			screenId = 1211;
			break;

		}
	}

	/**
	 * Each time the application manager starts or resumes the MIDlet, the welcome screen's images
	 * are loaded and a repaint is requested.
	 */
	protected void startApp() {
		startScreen.loadImages();
		startScreen.repaint();
	}

	/**
	 * The game is paused on an interruption only while gamePaused is false.
	 */
	protected void pauseApp() {
		if (!gameState.gamePaused) {
			gameView.pauseGame();
		}
	}

	protected void destroyApp(boolean unconditional) {
		System.out.println(" com in destroyed");
		// resumable is forced true on exit only when gamePaused is set and neither levelFailed nor
		// gameWon is set. Because of refreshResume, this decides whether Resume appears on the next
		// start.
		if (gameState.gamePaused) {
			if (!(gameState.levelFailed)&&!(gameState.gameWon)) {
				gameState.resumable = true;
			}
		}
		try {
			// Waits 50 ms before saving, and an interruption during the wait is ignored.
			Thread.sleep(50);
		} catch (Exception e) {
		}
	
		// Everything is saved, including the resumable flag that may have been set just above,
		// before the MIDlet reports itself destroyed.
		gameView.gameState.saveAll();
		notifyDestroyed();
	}

	/**
	 * Handles every command from the menu and text canvases. Select and Proceed move one level
	 * down the id tree, Back and Ok move one level up, and Exit only sets a flag.
	 */
	public void commandAction(Command c, Displayable s) {
		// After destroyApp returns, none of the later branches match endCommand, so nothing else
		// runs.
		if (c == endCommand) {
			destroyApp(true);
		}
		// The pressed command is removed from its screen, and the next buildMenu or text-screen
		// setup adds the needed commands again.
		if (c == selectCommand) {
			mainMenu.removeCommand(selectCommand);
		} else {
			if (c == okCommand) {
				textScreen.removeCommand(okCommand);
			}
		}
		if (c == List.SELECT_COMMAND || c == selectCommand
				|| c == proceedCommand) {			
			int optionSelected;
			
			// Ids 0 to 9 count as the main menu. Without Resume, picking Info at row 1 becomes
			// option 2, and the next screen is 1*10+2 = 12.
			if (screenId / 10 == 0) // main menu
			{
				optionSelected = mainMenu.getSelected();	// menu		

				if (!canResume) {
					optionSelected = optionSelected + 1;
				}

			}

			else if (screenId / 100 == 0) { // submenu options
				optionSelected = (mainMenu.getSelected());
			} else {
				optionSelected = (mainMenu.getSelected());	
			}

			// While screenId is 11, the row is stored in gamePausedFromIndex and the option is
			// forced to 0.
			if ((screenId == 11)) {
				gamePausedFromIndex = mainMenu.getSelected();
				optionSelected = 0;
			}

			// When the main menu's last item (the sound toggle) is picked, the list keeps that item
			// selected and menuLevel is not increased. Every other pick saves the current index for
			// its depth and moves one level down.
			if ((canResume) && (screenId / 10 == 0) && (optionSelected == (mainMenu.getItemCount() - 1))) {
				mainMenu.setSelected(mainMenu.getItemCount() - 1, false); // keep the last item selected
			} else if ((!canResume)
					&& (optionSelected == mainMenu.getItemCount())) {
				mainMenu.setSelected(mainMenu.getItemCount() - 1, false); // keep the last item selected
			} else {
				// remember selection
				if (menuLevel == 0) {
					// The row is read from the canvas field selectedIndex and stored in the slot
					// for the current depth before the depth goes up.
					selected0 = mainMenu.selectedIndex;
				}
				if (menuLevel == 1) {
					selected1 = mainMenu.selectedIndex;
				}
				if (menuLevel == 2) {
					selected2 = mainMenu.selectedIndex;
				}
				if (menuLevel == 3) {
					selected3 = mainMenu.selectedIndex;
				}
				menuLevel++;
				mainMenu.setSelected(0, false); // menu
			}
			// For example, on Info (12), row 0 gives 120 (High Scores) and row 1 gives 121 (Help).
			showScreen((screenId * 10) + optionSelected);
		
			// The menu's firing flag is cleared after the new screen is shown.
			mainMenu.firing = false;
		}

		else if (c == backCommand || c == okCommand) {
			// Goes up one level. For example, Ok on Scoring (1211) goes back to Help (121), whose
			// menu is rebuilt by showScreen.
			menuLevel--;
			// The flag takes effect once: Ok or Back returns to the game canvas as screen 11, and
			// the flag is then cleared.
			if (returnToGameScreen) {
				display.setCurrent(gameView);	
				screenId = 11;
				
				returnToGameScreen = false;
			} else {
				showScreen(screenId / 10);
			}
			// Puts back the row that was saved when this depth was left, so the cursor returns to
			// the entry that was opened.
			if (menuLevel == 0) {
				mainMenu.setSelected(selected0, false);
			}
			if (menuLevel == 1) {
				mainMenu.setSelected(selected1, false);
			}
			if (menuLevel == 2) {
				mainMenu.setSelected(selected2, false);
			}			
			if (menuLevel == 3) {
				mainMenu.setSelected(selected3, false);
			}

		}

		else if (c == exitCommand) {
			// Only a flag is set here; nothing in this class acts on it.
			exitRequested = true;
		}
	}
	
	//play music function

	public void playMusic(int track) {

		
			// selects which track will play
			try {
				// When musicOff is set, no track is started or stopped.
				if (!gameState.musicOff) {
					switch (track) {
					case 1: // welcome
							
						// Each case first stops the other four players, so only the requested
						// track can be playing.
						stopMusic(2);
						stopMusic(3);					
						stopMusic(4);
						stopMusic(5);
						// A player is created and started only while its field is null. A second
						// playMusic(1) does not restart it; the track starts again only after
						// stopMusic(1) clears the field.
						if (welcomePlayer == null) {
							welcomePlayer = Manager.createPlayer(
									new DataInputStream(getClass().getResourceAsStream(
											"/sound/welcome.mid")), "audio/midi");
							// A loop count of -1 makes the welcome track repeat without end. The
							// level-complete, game-over and congratulation tracks play once.
							welcomePlayer.setLoopCount(-1);
							welcomePlayer.start();
						}
						break;
					case 2: // levelcomplete
						stopMusic(1);
						stopMusic(3);
						stopMusic(4);
						stopMusic(5);
						if (levelCompletePlayer == null) {
							levelCompletePlayer = Manager.createPlayer(
									new DataInputStream(getClass().getResourceAsStream(
											"/sound/levelcomplete.mid")), "audio/midi");
							levelCompletePlayer.start();
						}
						break;
					case 3: // gameover
						stopMusic(1);
						stopMusic(2);
						stopMusic(4);
						stopMusic(5);
						if (gameOverPlayer == null) {
							gameOverPlayer = Manager.createPlayer(
									new DataInputStream(getClass().getResourceAsStream(
											"/sound/gameover.mid")), "audio/midi");
							gameOverPlayer.start();
						}
						break;	
						
					case 4: // congratulation
						stopMusic(1);
						stopMusic(2);
						stopMusic(3);
						stopMusic(5);
						if (congratulationPlayer == null) {
							congratulationPlayer = Manager.createPlayer(
									new DataInputStream(getClass().getResourceAsStream(
											"/sound/Congratulation.mid")), "audio/midi");
							congratulationPlayer.start();
						}

						break;
		
					case 5: // backgroundMusic
							
						stopMusic(1);
						stopMusic(2);						
						stopMusic(3);
						stopMusic(4);
							
						if (backPlayer == null) {
							backPlayer = Manager.createPlayer(
									new DataInputStream(getClass().getResourceAsStream(
											"/sound/back.mid")), "audio/midi");
							
						}

						// Unlike the other tracks, an existing background player is started again
						// whenever it is not in the STARTED state.
						if (backPlayer.getState() != Player.STARTED) {
							backPlayer.setLoopCount(-1);
							backPlayer.start();
						}
						break;
						}

					}
					
				
				} catch (Exception e) {
				
				}		
		
	}

	
	/**
	 * Releases one player by number, using the same numbering as playMusic. It is called by
	 * playMusic and is public so other classes can call it too.
	 */
	public void stopMusic(int track) {

		try {

			switch (track) {

			case 1: // stop welcomePlayer

				// When the field is already null, nothing happens. Otherwise the player is
				// stopped, deallocated and closed, then the field is cleared so the next playMusic
				// builds a new player. If any of these calls throws, the catch below leaves the
				// field as it was.
				if (welcomePlayer != null) {
					welcomePlayer.stop();
					welcomePlayer.deallocate();
					welcomePlayer.close();
					welcomePlayer = null;
					System.gc();
				}

				break;
			case 2: // stop levelCompletePlayer

				if (levelCompletePlayer != null) {
					levelCompletePlayer.stop();
					levelCompletePlayer.deallocate();
					levelCompletePlayer.close();
					levelCompletePlayer = null;
					System.gc();
				}

				break;
			case 3: // stop gameOverPlayer

				if (gameOverPlayer != null) {
					gameOverPlayer.stop();
					gameOverPlayer.deallocate();
					gameOverPlayer.close();
					gameOverPlayer = null;
					System.gc();
				}

				break;
				
			case 4: // stop congratulationPlayer

				if (congratulationPlayer != null) {
					congratulationPlayer.stop();
					congratulationPlayer.deallocate();
					congratulationPlayer.close();
					congratulationPlayer = null;

					System.gc();

				}

				break;
			case 5: // stop backPlayer

				if (backPlayer != null) {
					backPlayer.stop();
					backPlayer.deallocate();
					backPlayer.close();
					backPlayer = null;

					System.gc();
					
				}

				break;
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Shows an error alert with the given message that stays up until dismissed, replacing
	 * whatever screen was current.
	 */
	public void showAlert(String message) {		
		Alert alert1 = new Alert("alert", message, null, AlertType.ERROR);
		alert1.setTimeout(Alert.FOREVER);
		display.setCurrent(alert1);
	}

	
}
