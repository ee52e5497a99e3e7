/*
 * Drives the MIDlet: on the first start it shows a language list, and startGame then builds
 * avatars, sounds, saved settings, images and the Juggler engine, after which screens are switched
 * through handleEvent. handleEvent first checks the global event 11 and then dispatches on the
 * current screen state, which each show* method sets as it builds its screen. Best scores and the
 * sound and vibrate flags live in record 1 of the "main" record store: readRecord loads them
 * during initGame, and writeRecord saves them when the app is destroyed.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

public class KUApp extends MIDlet
{
	public Display display;
	public Displayable screen;
	public Command[] commands;
	protected boolean started;
	/**
	 * Current screen: -1 before start, 0 intro, 1 main menu, 2 help, 5 options, 7 game, 8 scores;
	 * handleEvent dispatches on it.
	 */
	int state;
	SoundPlayer sound;
	boolean vibrateOn;
	Juggler engine;
	GameCanvas gameCanvas;
	Avatar currentAvatar;
	int avatarIndex;
	int score;
	Image background;
    AnimatedSprite ballAnimation;
	Image playerShadow;
	Image ballShadow;

	private MenuList menu;
	
	public KUApp() {
		display = Display.getDisplay(this);
		started = false;
		state = -1;
	}

	protected final void startApp() throws MIDletStateChangeException
	{
		try
		{
			// started is false until startGame succeeds, so a resume after that skips the language
			// list.
			if (!started)
			{
				menu = new MenuList(this);
				display.setCurrent(menu);
			}
			else
			{
				if (state == 0 || state == 1)
					showMainMenu();
				handleEvent(2, null);
			}
		}
		catch (Exception x)
		{
		}
	}

	public final void startGame() {
		if (!initGame()) {
			quit();
			return;
		}
		started = true;
		handleEvent(0, null);
	}
	
	/**
	 * Builds the three avatars, loads sounds, commands, saved settings and images, then sets up
	 * the engine. Returns false if the background or ball image fails to load, leaving the engine
	 * and canvas unset; startGame then quits.
	 */
	public final boolean initGame()
	{		
		int i;

		// Hit boxes are shifted left by 3 into the engine's eighth-of-a-pixel units; for example,
		// 5 becomes 40.
		int[][] scaledHitBoxes = new int[7][2];
		for (i = 0; i < 7; i++)
		{
			scaledHitBoxes[i][0] = (GameData.hitBoxes[i][0] << 3);
			scaledHitBoxes[i][1] = (GameData.hitBoxes[i][1] << 3);
		}
		
		GameData.avatars = new Avatar[3];
		GameData.avatars[0] = new Avatar(
			Strings.getString(25),
			50,
			0,
			0,
			0,
			0,
			new int[] {7, 10, 5},
			new int[] {8, 10, 5},
			new int[] {8, 12, 5},
			new int[] {7, 10, 3});
		GameData.avatars[1] = new Avatar(
			Strings.getString(26),
			35,
			1,
			1,
			1,
			1,
			new int[] {7, 10, 5},
			new int[] {5, 9, 3},
			new int[] {9, 9, 3},
			new int[] {6, 9, 4});
		GameData.avatars[2] = new Avatar(
			Strings.getString(27),
			25,
			2,
			2,
			2,
			2,
			new int[] {5, 10, 5},
			new int[] {8, 10, 4},
			new int[] {6, 10, 3},
			new int[] {9, 10, 5});

		sound = new SoundPlayer();

		sound.allocate(this, 5);
		
		sound.load("start.wav", 1, 0);
        sound.load("swish.wav", 2, 0);
        sound.load("record.wav", 3, 0);
        sound.load("ku.mid", 4, 1);

		commands = new Command[4];
		commands[0] = new Command(Strings.getString(0), Command.OK, 0);
		commands[1] = new Command(Strings.getString(1), Command.BACK, 1);
        commands[2] = new Command(Strings.getString(3), Command.EXIT, 1);
        commands[3] = new Command(Strings.getString(5), Command.OK, 0);

        // Must run after the avatars and sound exist, because it writes each avatar's best and
        // the sound enable flag.
        readRecord();

        // avatarIndex is still 0 here unless set earlier, so play starts on the first avatar.
        currentAvatar = GameData.avatars[avatarIndex];
        
		background = Utils.loadImage("gbg");
		if (background == null) return false;

        ballAnimation = new AnimatedSprite();
        // Eight frames along x and a single strip along y, matching the angle >> 5 frame choice in
        // GameCanvas.paint.
        if (!ballAnimation.load("balla", true, 8, 1, 1, 1, true)) return false;

        playerShadow = Utils.loadImage("psh");
        ballShadow = Utils.loadImage("bsh");
        
		gameCanvas = new GameCanvas(this);
		engine = new Juggler(gameCanvas);
		engine.setPhysics(GameData.maxX << 3, 32, 2, 56, 184, 48, -8, 32);
		// Passes the first avatar's hitAreas; changeAvatar later replaces engine.hitAreas when the
		// avatar switches.
		engine.setParts(128, 32, scaledHitBoxes, currentAvatar.hitAreas, GameData.stateFrames);

		sound.setVolume(4, 100);
		sound.playMusic(4, -1);
		
		return true;
	}
	
	public final void saveState() {
		writeRecord();
	}
	
	protected final void pauseApp() {
	}
	
	protected final void destroyApp(boolean forced) throws MIDletStateChangeException {
		handleEvent(3, null);
		// Saves the bests and settings so the next readRecord restores them.
		saveState();
		notifyDestroyed();
	}
	
	/**
	 * Record 1 of store "main" holds three ints (one best per avatar) followed by sound and
	 * vibrate booleans. Any failure, including a missing store or a short record, resets every
	 * avatar to its defaultBest and turns sound and vibration on.
	 */
	public final void readRecord() {
		try {
			RecordStore rs = RecordStore.openRecordStore("main", false);
			byte[] rec = rs.getRecord(1);
			rs.closeRecordStore();
			
			ByteArrayInputStream bais = new ByteArrayInputStream(rec);
			DataInputStream dis = new DataInputStream(bais);
			
			// The read order (three ints, then sound flag, then vibrate flag) must match the write
			// order in writeRecord.
			for (int i = 0; i < 3; i++) {
				GameData.avatars[i].best = dis.readInt();
			}
			
			sound.setEnabled(dis.readBoolean());
			vibrateOn = dis.readBoolean();
		}
		catch (Exception e) {
			for (int i = 0; i < 3; i++) {
				GameData.avatars[i].best = GameData.avatars[i].defaultBest;
			}
			sound.setEnabled(true);
			vibrateOn = true;
		}
	}
	
	public final void writeRecord() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			
			for (int i = 0; i < 3; i++) dos.writeInt(GameData.avatars[i].best);
			
			dos.writeBoolean(sound.getEnabled());
			dos.writeBoolean(vibrateOn);
			byte[] rec = baos.toByteArray();

			RecordStore rs = RecordStore.openRecordStore("main", true);
			// In a store with no records, the added record is the first and gets ID 1, so the
			// setRecord(1, ...) branch can find it on later saves.
			if (rs.getNumRecords() < 1 )
				rs.addRecord(rec, 0, rec.length);
			else
				rs.setRecord(1, rec, 0, rec.length);
			rs.closeRecordStore();
		}
		catch(Exception e) {
		}
	}
	
	public final void handleEvent(int event, Object data) {
		// Event 11 returns to the main menu from any state; the score screen is built to send it.
		switch (event) {
			case 11:
				showMainMenu(); return;
		}
		switch (state)
		{
			case -1:
				switch (event)
				{
					case 0:
						showIntro(); break;
				}				
				break;

			case 0:
				switch (event)
				{
					case 4:
						showMainMenu(); break;
				}				
				break;
			
			case 1:
				switch (event)
				{
					case 5:
						// For event 5, data carries the selected row as an Integer; main menu rows
						// are 0 play, 1 scores, 2 help, 3 options, 4 quit.
						switch (((Integer)data).intValue())
						{
							case 0:
								startPlay();
								break;
							case 1:
								showScores();
								break;
							case 2:
								showHelp();
								break;
							case 3:
								showOptions();
								break;
							case 4:
								quit();
								break;
						}
						break;

					case 12:
						quit();
						break;
				}				
				break;

			case 2:
				switch (event)
				{
					case 6:
						showMainMenu(); break;
				}
				break;

			case 5:
				switch (event)
				{
					case 5:
						switch (((Integer)data).intValue())
						{
							case 0:
								// Each toggle rewrites its own row so the label shows the new on
								// or off value straight away.
								vibrateOn = !vibrateOn;
								((MenuList2)screen).setItem(
									0,
									Strings.getString(32) +
									" " +
									Strings.getString((vibrateOn) ? 34 : 35));
								break;
							case 1:
								sound.setEnabled(!sound.getEnabled());
								((MenuList2)screen).setItem(
									1,
									Strings.getString(33) +
									" " +
									Strings.getString((sound.getEnabled()) ? 34 : 35));
								sound.playMusic(4, -1);
								break;
						}
						break;
					
					case 12:
						showMainMenu(); break;
				}				
				break;

			case 7:
				switch (event)
				{
					case 1:
						// screen holds the GameCanvas here because startPlay sets it before
						// entering state 7.
						if (((GameCanvas)screen).state == GameCanvas.STATE_PLAYING) {
							engine.pause();
							((GameCanvas)screen).state = GameCanvas.STATE_PAUSED;
						}
						break;
					case 9:
						showMainMenu(); break;
					case 10:
						// The score is taken from the engine before the avatar parts are freed and
						// the score screen replaces the game.
						score = engine.touches;
						currentAvatar.releaseParts();
						Utils.collectGarbage();
						showScores();
						break;
				}
				break;
		}
	}

	public final void quit() {
		try { destroyApp(true); } catch (MIDletStateChangeException x) { }
	}

	public final void showIntro()
	{
		SplashCanvas intro = new SplashCanvas(this, 4);
		state = 0;
		intro.resetFrame();
		intro.startSplash();
	}

	public final void showMainMenu()
	{
		MenuList2 menu = new MenuList2(Strings.getString(9), this);
		state = 1;
		menu.populate(
			Strings.getString(19),
			2);
		menu.show();
	}

	public final void showOptions() {
		MenuList2 options = new MenuList2(Strings.getString(31), this);
		state = 5;
		options.populate(
			Strings.getString(32) +
				" " +
				Strings.getString((vibrateOn) ? 34 : 35) +
				'|' +
				Strings.getString(33) +
				" " +
				Strings.getString((sound.getEnabled()) ? 34 : 35),
			1);
		options.show();
	}

	public final void showHelp()
	{
		MessageForm help = new MessageForm(Strings.getString(11), this, 6);
		state = 2;
		help.build(
			Strings.getString(14) +
				'|' +
				Strings.getString(16));
		help.show();
	}

	protected final void changeAvatar() {
		// The old avatar's parts are released and garbage collected before the new ones load, so
		// both sets are never held at once.
		currentAvatar.releaseParts();
		Utils.collectGarbage();

		currentAvatar = GameData.avatars[avatarIndex];
		currentAvatar.loadParts();
		// The engine must use the new avatar's hit areas, or collisions would follow the previous
		// avatar.
		engine.hitAreas = currentAvatar.hitAreas;
	}
	
	public final void startPlay()
	{
		Utils.collectGarbage();
		state = 7;
		screen = gameCanvas;
		// Called on every start of play, because stopTimer cancels the previous Timer.
		gameCanvas.initResources();
		gameCanvas.startTimer();
	}

	public final void showScores()
	{
		MessageForm message = new MessageForm(Strings.getString(13), this, 11);
		StringBuffer text = new StringBuffer();
		state = 8;
		// Entries are joined by '|', with none after the last avatar: the round's score and then
		// three avatar bests make four entries and three separators.
		text.append(Strings.getString(22) + " " + score + '|');
		for (int i = 0; i < 3; i++) {
			text.append(GameData.avatars[i].name + " " + GameData.avatars[i].best);
			if (i != 2) text.append('|');
		}
		message.build(text.toString());
		message.show();
	}

	public final void vibrate(int ms) {
		if (vibrateOn) display.vibrate(ms);
	}
}
