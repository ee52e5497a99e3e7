/*
 * JUnit tests that drive KUApp inside MicroEmulator's headless host and check each screen, the
 * Juggler engine, SoundPlayer and the "main" record store. All tests share one static app, so
 * options, avatar bests, sound players and the record store carry from one test to the next unless
 * a test puts them back. Screen tests wait on the display by polling through until and shown.
 * Engine tests call update and kick directly on an engine that engine() has reset, so no game loop
 * runs.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs KUApp in MicroEmulator's headless host, started once for all tests. Each test is named after
 * the job of ../shared/JOBS.md that it checks and runs in name order: the start and intro first,
 * Exit last. Every other test begins at the main menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class KUAppTest {
	/**
	 * Set once in startHost and read by every test and helper.
	 */
	static KUApp app;

	@BeforeClass
	public static void startHost() throws Exception {
		// The emulator runs on its own thread so that startHost can go on to poll for the MIDlet.
		// As a daemon thread it does not keep the JVM alive once the tests finish.
		Thread host = new Thread() {
			public void run() {
				// The system class loader lets the cast to the test's own KUApp class succeed, and
				// the in-memory record stores start empty on each run.
				Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "KUApp"});
			}
		};
		host.setDaemon(true);
		host.start();
		// The host creates the MIDlet on its own thread, so this polls for it, failing after 10 s.
		until(() -> MIDletBridge.getCurrentMIDlet() instanceof KUApp);
		app = (KUApp) MIDletBridge.getCurrentMIDlet();
	}

	@Before
	public void backToMenu() throws Exception {
		// State 0 is the intro and state 1 the main menu, so only deeper screens are sent back.
		// handleEvent(11, null) must end on MenuList2, which shown then waits for.
		if (app.state > 1) {
			app.handleEvent(11, null);
			shown(MenuList2.class);
		}
	}

	/**
	 * The condition is checked before the first sleep, so one that already holds returns at once.
	 * Otherwise it is polled every 10 ms and fails with "timed out" after 10 s.
	 */
	static void until(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** Waits until the screen that the game showed last is on the display. */
	static <T extends Displayable> T shown(Class<T> type) throws InterruptedException {
		// app.screen is the screen the game last asked for, and comparing it with getCurrent
		// confirms that the switch has happened. The cast then fails the test if a different kind
		// of screen is up.
		until(() -> app.screen != null && app.display.getCurrent() == app.screen);
		return type.cast(app.screen);
	}

	/**
	 * Mimics a device select: it marks the row and then calls the list's own commandAction. This
	 * needs the list to be its own CommandListener.
	 */
	static void choose(List list, int row) {
		list.setSelectedIndex(row, true);
		((CommandListener) list).commandAction(List.SELECT_COMMAND, list);
	}

	/**
	 * Assumes item i is a StringItem; the forms tested here build one per line.
	 */
	static String line(Form form, int i) {
		return ((StringItem) form.get(i)).getText();
	}

	/** Main menu, Play, then waits for the player choice. */
	static GameCanvas choice() throws InterruptedException {
		// Row 0 of the main menu is Play.
		choose(shown(MenuList2.class), 0);
		GameCanvas canvas = shown(GameCanvas.class);
		until(() -> canvas.state == GameCanvas.STATE_CHOOSE);
		return canvas;
	}

	/** From the player choice, select starts play; waits for the countdown to end. */
	static GameCanvas play() throws InterruptedException {
		GameCanvas canvas = choice();
		// Key code -20 is the key the tests use as select.
		canvas.keyPressed(-20);
		until(() -> canvas.state == GameCanvas.STATE_PLAYING);
		return canvas;
	}

	/** The engine as initGame set it up, restarted while no game runs. */
	static Juggler engine() {
		// After start(5), the ball sits at rest at (400, 600). Tests that call update directly can
		// then predict each step: one update under gravity moves ballY from 600 to 598.
		app.engine.start(5);
		app.engine.ballX = 400;
		app.engine.ballY = 600;
		app.engine.ballVx = 0;
		app.engine.ballVy = 0;
		return app.engine;
	}

	/** Record 1 of store "main", as writeRecord left it. */
	static DataInputStream saved() throws Exception {
		// With false the store is not created, so writeRecord must have run first.
		RecordStore store = RecordStore.openRecordStore("main", false);
		byte[] record = store.getRecord(1);
		store.closeRecordStore();
		return new DataInputStream(new ByteArrayInputStream(record));
	}

	@Test
	public void job01StartShowsLanguagesAndChoosingOneInitsTheGame() throws Exception {
		// The language list is a MenuList shown before app.screen is used, so this reads the
		// display directly.
		until(() -> app.display.getCurrent() instanceof MenuList);
		MenuList languages = (MenuList) app.display.getCurrent();
		assertEquals(5, languages.size());
		assertEquals("Français", languages.getString(2));
		// Row 2 sets language 2, and the game then builds its avatars, commands, background,
		// engine, canvas and sound slot 4.
		choose(languages, 2);
		assertEquals(2, Strings.language);
		assertEquals(3, GameData.avatars.length);
		assertEquals(Strings.getString(26), GameData.avatars[1].name);
		assertNotNull(app.commands[3]);
		assertNotNull(app.background);
		assertNotNull(app.engine);
		assertNotNull(app.gameCanvas);
		assertNotNull(app.sound.players[4]);
		shown(SplashCanvas.class);
	}

	@Test
	public void job02IntroShowsItsFrameThenOpensTheMenu() throws Exception {
		SplashCanvas intro = shown(SplashCanvas.class);
		assertNotNull(intro.background);
		until(() -> app.state == 1);
		// The intro stays up for at least 3000 ms before the menu opens on its own.
		assertTrue(System.currentTimeMillis() - intro.startTime >= 3000);
		assertNotNull(shown(MenuList2.class));
	}

	@Test
	public void job02KeysSkipTheIntroOnlyAfterHalfASecond() throws Exception {
		app.showIntro();
		SplashCanvas intro = shown(SplashCanvas.class);
		// A release within the first 500 ms is ignored, and one after that goes to the menu and
		// stops the splash.
		intro.keyReleased(-20);
		assertEquals(0, app.state);
		Thread.sleep(500);
		intro.keyReleased(-20);
		assertEquals(1, app.state);
		assertTrue(intro.stopped);
		// Rewinding to state 0 lets the restarted splash reach state 1 by its timer, which then
		// has to clear timer.
		app.state = 0;
		intro.resetFrame();
		intro.startSplash();
		until(() -> app.state == 1);
		assertNull(intro.timer);
	}

	@Test
	public void job03MainMenuListsItsFiveRows() throws Exception {
		MenuList2 menu = shown(MenuList2.class);
		// Menu rows come from string 19 split on '|'.
		String[] rows = Utils.split(Strings.getString(19), '|');
		assertEquals(5, menu.size());
		for (int i = 0; i < 5; i++)
			assertEquals(rows[i], menu.getString(i));
		assertEquals(Strings.getString(9), menu.getTitle());
	}

	@Test
	public void job04HelpShowsOneLinePerBarAndReturns() throws Exception {
		choose(shown(MenuList2.class), 2);
		MessageForm help = shown(MessageForm.class);
		assertEquals(2, app.state);
		// Help has one StringItem per '|'-separated line of strings 14 and 16, each with "\n"
		// appended.
		String[] lines = Utils.split(Strings.getString(14) + '|' + Strings.getString(16), '|');
		assertEquals(lines.length, help.size());
		assertEquals(lines[1] + "\n", line(help, 1));
		// Both commands[1] and commands[0] return from help to the menu.
		help.commandAction(app.commands[1], help);
		assertEquals(1, app.state);
		choose(shown(MenuList2.class), 2);
		help = shown(MessageForm.class);
		help.commandAction(app.commands[0], help);
		assertEquals(1, app.state);
	}

	@Test
	public void job04SplitKeepsEmptyAndTrailingTokens() {
		// "a||b|" gives four tokens, keeping the empty middle token and the empty trailing token.
		// A string with no separator comes back whole.
		assertArrayEquals(new String[] {"a", "", "b", ""}, Utils.split("a||b|", '|'));
		assertArrayEquals(new String[] {"abc"}, Utils.split("abc", '|'));
	}

	@Test
	public void job04MessageFormFiresOnlyOnce() throws Exception {
		choose(shown(MenuList2.class), 1);
		MessageForm scores = shown(MessageForm.class);
		// The first command already returned to the menu. A second command on the same form must
		// leave app.screen unchanged.
		scores.commandAction(app.commands[0], scores);
		Displayable menu = app.screen;
		scores.commandAction(app.commands[1], scores);
		assertSame(menu, app.screen);
	}

	@Test
	public void job05OptionsToggleInPlaceAndGoBack() throws Exception {
		choose(shown(MenuList2.class), 3);
		MenuList2 options = shown(MenuList2.class);
		// Rows 0 and 1 flip vibration and sound. Each label is rebuilt as string 32 or 33 plus
		// string 35 when the old value was true, or 34 otherwise. The old values are restored at
		// the end so later tests see the same options.
		boolean vibrate = app.vibrateOn, sound = app.sound.getEnabled();
		choose(options, 0);
		choose(options, 1);
		assertEquals(!vibrate, app.vibrateOn);
		assertEquals(!sound, app.sound.getEnabled());
		assertEquals(Strings.getString(32) + " " + Strings.getString(vibrate ? 35 : 34), options.getString(0));
		assertEquals(Strings.getString(33) + " " + Strings.getString(sound ? 35 : 34), options.getString(1));
		assertSame(options, app.display.getCurrent());
		options.commandAction(app.commands[1], options);
		assertEquals(1, app.state);
		app.vibrateOn = vibrate;
		app.sound.setEnabled(sound);
	}

	@Test
	public void job06TopScoreShowsTheLastGameAndEachBest() throws Exception {
		// Row 0 shows string 22 and the last score, followed by one row per avatar with its name
		// and best.
		app.score = 6;
		choose(shown(MenuList2.class), 1);
		MessageForm scores = shown(MessageForm.class);
		assertEquals(4, scores.size());
		assertEquals(Strings.getString(22) + " 6\n", line(scores, 0));
		for (int i = 0; i < 3; i++)
			assertEquals(GameData.avatars[i].name + " " + GameData.avatars[i].best + "\n", line(scores, i + 1));
		scores.commandAction(app.commands[1], scores);
		assertEquals(1, app.state);
	}

	@Test
	public void job07ChoosingAPlayerLoadsItsPartsAndHitAreas() throws Exception {
		GameCanvas canvas = choice();
		// Key -5 moves to the next avatar modulo 3, so index 2 goes to 0. The engine takes that
		// avatar's own hitAreas array.
		int next = (app.avatarIndex + 1) % 3;
		canvas.keyPressed(-5);
		until(() -> canvas.state == GameCanvas.STATE_CHOOSE && app.currentAvatar == GameData.avatars[next]);
		assertNotNull(app.currentAvatar.head);
		assertSame(GameData.avatars[next].hitAreas, app.engine.hitAreas);
		// Releasing -21 leaves the choice for the menu and clears the canvas timer.
		canvas.keyReleased(-21);
		assertEquals(1, app.state);
		assertNull(canvas.timer);
	}

	@Test
	public void job07PlayerChoiceWrapsBothWays() {
		GameCanvas canvas = app.gameCanvas;
		// The canvas is put into STATE_CHOOSE by hand, without a running game. -5 wraps from 2 to
		// 0 and starts SLIDEOUT1, and -2 wraps from 0 to 2 and starts SLIDEOUT2. STATE_NONE at the
		// end keeps later tests from meeting a choosing canvas.
		canvas.state = GameCanvas.STATE_CHOOSE;
		app.avatarIndex = 2;
		canvas.keyPressed(-5);
		assertEquals(0, app.avatarIndex);
		assertEquals(GameCanvas.STATE_SLIDEOUT1, canvas.state);
		canvas.state = GameCanvas.STATE_CHOOSE;
		canvas.keyPressed(-2);
		assertEquals(2, app.avatarIndex);
		assertEquals(GameCanvas.STATE_SLIDEOUT2, canvas.state);
		canvas.state = GameCanvas.STATE_NONE;
	}

	@Test
	public void job08PlayingCountsTouchesAndKeepsANewBest() throws Exception {
		GameCanvas canvas = choice();
		// A best of 0 makes the first touch a new best.
		app.currentAvatar.best = 0;
		canvas.keyPressed(-20);
		until(() -> canvas.state == GameCanvas.STATE_PLAYING);
		Juggler engine = app.engine;
		// Pausing and waiting keeps the game loop from moving the ball while it is placed 16 above
		// the head point. The floor tests show that y grows upward.
		engine.pause();
		Thread.sleep(100);
		engine.ballX = engine.playerX + engine.partOffsets[0][0];
		engine.ballY = engine.groundY + engine.partOffsets[0][1] + 16;
		engine.ballVx = 0;
		engine.ballVy = 0;
		engine.resume();
		canvas.keyPressed(-20);
		until(() -> app.currentAvatar.best == 1);
		assertEquals(1, engine.touches);
		assertEquals(1, engine.maxTouches);
		canvas.keyReleased(-21);
	}

	@Test
	public void job08BallBouncesOffTheFloorOrSettlesOnIt() {
		Juggler engine = engine();
		// Falling at -20 from 10 above the floor, the ball comes back at +11 and ends at floorY +
		// 12.
		engine.ballY = engine.floorY + 10;
		engine.ballVy = -20;
		engine.update();
		assertEquals(11, engine.ballVy);
		assertEquals(engine.floorY + 12, engine.ballY);
		// Arriving with no speed, the ball settles on the floor, vx drops from 6 to 3 and spin
		// from 40 to 10.
		engine.ballY = engine.floorY + 1;
		engine.ballVy = 0;
		engine.ballVx = 6;
		engine.spin = 40;
		engine.update();
		assertEquals(0, engine.ballVy);
		assertEquals(engine.floorY, engine.ballY);
		assertEquals(3, engine.ballVx);
		assertEquals(10, engine.spin);
	}

	@Test
	public void job08WallsReflectTheBall() {
		Juggler engine = engine();
		// At x 2 moving -5, the ball ends at 3 with vx 5 and negated spin. The second update then
		// drives it at +5 into the right wall, which mirrors this.
		engine.ballX = 2;
		engine.ballVx = -5;
		engine.spin = 64;
		engine.update();
		assertEquals(3, engine.ballX);
		assertEquals(5, engine.ballVx);
		assertEquals(-64, engine.spin);
		engine.ballX = engine.fieldWidth - 2;
		engine.update();
		assertEquals(engine.fieldWidth - 3, engine.ballX);
		assertEquals(-5, engine.ballVx);
	}

	@Test
	public void job08HeadHitCountsAndBounces() {
		Juggler engine = engine();
		// With contactState 1 and two touches, a head hit gives three touches and state 3. It
		// resets hitPart to -1, sends the ball up at 26 from head height and leaves vx within ±2.
		engine.contactState = 1;
		engine.touches = 2;
		engine.ballX = engine.playerX + engine.partOffsets[0][0];
		engine.ballY = engine.groundY + engine.partOffsets[0][1] + 16;
		engine.ballVy = -10;
		engine.kick();
		engine.update();
		assertEquals(3, engine.touches);
		assertEquals(3, engine.state);
		assertEquals(-1, engine.hitPart);
		assertEquals(26, engine.ballVy);
		assertEquals(engine.groundY + engine.partOffsets[0][1], engine.ballY);
		assertTrue(Math.abs(engine.ballVx) <= 2);
		// A fresh engine has contactState 0, so the same hit restarts the count at 1 even from
		// five touches.
		engine = engine();
		engine.touches = 5;
		engine.ballX = engine.playerX + engine.partOffsets[0][0];
		engine.ballY = engine.groundY + engine.partOffsets[0][1] + 16;
		engine.ballVy = -10;
		// Slot 3 is swapped for a freshly loaded player and restored afterwards. The check shows
		// that this hit does not play that slot as the effect.
		Player record = app.sound.players[3];
		app.sound.load("ku.mid", 3, 1);
		engine.kick();
		engine.update();
		assertEquals(1, engine.touches);
		assertNotSame(app.sound.players[3], app.sound.effectPlayer);
		app.sound.players[3] = record;
	}

	@Test
	public void job08FootKickServesARestingBall() {
		Juggler engine = engine();
		// partOffsets[5] is the foot. A kick on a ball resting there serves it: one touch,
		// contactState 1, ballVy equal to kickPower and state 13.
		engine.ballX = engine.playerX + engine.partOffsets[5][0];
		engine.ballY = engine.floorY;
		engine.kick();
		engine.update();
		assertEquals(1, engine.touches);
		assertEquals(1, engine.contactState);
		assertEquals(engine.kickPower, engine.ballVy);
		assertEquals(13, engine.state);
	}

	@Test
	public void job08MissedKickReturnsToIdle() {
		Juggler engine = engine();
		// x 40 is far from a player reset to 400, so the kick misses. The engine goes to state 17
		// and returns to idle after three more updates with no touch counted.
		engine.ballX = 40;
		engine.kick();
		engine.update();
		assertEquals(17, engine.state);
		engine.update();
		engine.update();
		engine.update();
		assertEquals(0, engine.state);
		assertEquals(0, engine.touches);
	}

	@Test
	public void job08PlayerStopsAtEitherEdge() {
		Juggler engine = engine();
		int half = engine.playerWidth >> 1;
		// Starting 10 inside the right limit, two updates clamp playerX at fieldWidth - half
		// without leaving state 0. The left edge mirrors this at half.
		engine.playerX = engine.fieldWidth - half - 10;
		engine.setMovingRight(true);
		engine.update();
		engine.update();
		assertEquals(engine.fieldWidth - half, engine.playerX);
		assertEquals(0, engine.state);
		engine.setMovingRight(false);
		engine.playerX = half + 10;
		engine.setMovingLeft(true);
		engine.update();
		engine.update();
		assertEquals(half, engine.playerX);
		engine.setMovingLeft(false);
	}

	@Test
	public void job09PauseAndResumeWithRightSoftAndOnHide() throws Exception {
		GameCanvas canvas = play();
		// Pressing -22 toggles pause. The ball's height stays frozen for 300 ms and a second press
		// resumes play.
		canvas.keyPressed(-22);
		assertEquals(GameCanvas.STATE_PAUSED, canvas.state);
		int y = app.engine.ballY;
		Thread.sleep(300);
		assertEquals(y, app.engine.ballY);
		canvas.keyPressed(-22);
		assertEquals(GameCanvas.STATE_PLAYING, canvas.state);
		assertFalse(app.engine.paused);
		// Replacing the canvas with another screen pauses both the canvas and the engine.
		app.display.setCurrent(new Form("other"));
		until(() -> canvas.state == GameCanvas.STATE_PAUSED);
		assertTrue(app.engine.paused);
		app.display.setCurrent(canvas);
		canvas.keyReleased(-21);
	}

	@Test
	public void job09PausedEngineIgnoresUpdatesAndKicks() {
		Juggler engine = engine();
		// While paused, update leaves ballY at 600 and kick sets no pending kick. One update after
		// resume drops the ball to 598.
		engine.pause();
		engine.update();
		engine.kick();
		assertEquals(600, engine.ballY);
		assertFalse(engine.kickPending);
		engine.resume();
		engine.update();
		assertEquals(598, engine.ballY);
	}

	@Test
	public void job10LeftSoftEndsPlayWithThatGamesTouches() throws Exception {
		GameCanvas canvas = play();
		canvas.keyPressed(-22);
		// The touches set while paused become the score that the scores form shows, while
		// app.state is 8.
		app.engine.touches = 4;
		canvas.keyReleased(-21);
		assertNull(canvas.timer);
		assertEquals(8, app.state);
		MessageForm scores = shown(MessageForm.class);
		assertEquals(Strings.getString(22) + " 4\n", line(scores, 0));
	}

	@Test
	public void job11SoundLoopsMusicAndStopsAllWhenOff() throws Exception {
		SoundPlayer sound = app.sound;
		sound.setEnabled(true);
		assertTrue(sound.playMusic(4, -1));
		assertSame(sound.players[4], sound.musicPlayer);
		assertEquals(Player.STARTED, sound.musicPlayer.getState());
		assertTrue(sound.playEffect(4, 0));
		assertSame(sound.players[4], sound.effectPlayer);
		// Disabling sound clears both the music and effect players and leaves slot 4 REALIZED.
		// playMusic then still returns true but starts nothing.
		sound.setEnabled(false);
		assertNull(sound.musicPlayer);
		assertNull(sound.effectPlayer);
		assertEquals(Player.REALIZED, sound.players[4].getState());
		assertTrue(sound.playMusic(4, -1));
		assertNull(sound.musicPlayer);
		sound.setEnabled(true);
	}

	@Test
	public void job11SoundFailuresLeaveTheSlotAndTheMusic() throws Exception {
		SoundPlayer sound = app.sound;
		sound.setEnabled(true);
		assertTrue(sound.load("ku.mid", 0, 1));
		Player loaded = sound.players[0];
		// Reloading slot 0 with a different last argument fails and keeps the player already
		// loaded there.
		assertFalse(sound.load("ku.mid", 0, 2));
		assertSame(loaded, sound.players[0]);
		sound.playEffect(4, 0);
		// Empty slot 0 makes playEffect and playMusic return false, and the effect already running
		// from slot 4 keeps playing.
		sound.players[0] = null;
		assertFalse(sound.playEffect(0, 0));
		assertFalse(sound.playMusic(0, 0));
		assertSame(sound.players[4], sound.effectPlayer);
		assertEquals(Player.STARTED, sound.effectPlayer.getState());
		sound.stopEffect();
	}

	@Test
	public void job12RecordHoldsBestsThenSoundAndVibration() throws Exception {
		for (int i = 0; i < 3; i++)
			GameData.avatars[i].best = 7 + i;
		app.vibrateOn = false;
		app.writeRecord();
		DataInputStream in = saved();
		// The record holds three ints with the bests in avatar order, then sound on and vibration
		// on as two booleans.
		assertEquals(7, in.readInt());
		assertEquals(8, in.readInt());
		assertEquals(9, in.readInt());
		assertTrue(in.readBoolean());
		assertFalse(in.readBoolean());
		GameData.avatars[2].best = 0;
		app.vibrateOn = true;
		app.readRecord();
		assertEquals(9, GameData.avatars[2].best);
		assertFalse(app.vibrateOn);
	}

	@Test
	public void job12MissingOrShortRecordGivesDefaults() throws Exception {
		// A 5-byte record is too short to read, so readRecord falls back to defaults: a best of 35
		// for avatar 1, vibration on and sound enabled. A deleted store gives the same defaults.
		RecordStore store = RecordStore.openRecordStore("main", true);
		if (store.getNumRecords() < 1)
			store.addRecord(new byte[5], 0, 5);
		else
			store.setRecord(1, new byte[5], 0, 5);
		store.closeRecordStore();
		app.vibrateOn = false;
		app.readRecord();
		assertEquals(35, GameData.avatars[1].best);
		assertTrue(app.vibrateOn);
		RecordStore.deleteRecordStore("main");
		app.vibrateOn = false;
		GameData.avatars[1].best = 0;
		app.readRecord();
		assertEquals(35, GameData.avatars[1].best);
		assertTrue(app.vibrateOn);
		assertTrue(app.sound.getEnabled());
	}

	@Test
	public void job13ExitSavesAndDestroysTheMidlet() throws Exception {
		GameData.avatars[0].best = 42;
		MenuList2 menu = shown(MenuList2.class);
		// Row 4 ends the MIDlet, so app is no longer current. commands[2] on the same menu still
		// writes the record, as the 43 read back shows.
		choose(menu, 4);
		assertNotSame(app, MIDletBridge.getCurrentMIDlet());
		GameData.avatars[0].best = 43;
		menu.commandAction(app.commands[2], menu);
		DataInputStream in = saved();
		assertEquals(43, in.readInt());
	}

	@Test
	public void job13ExitTooWhenAnImageIsMissingAtStart() throws Exception {
		// toURI and renameTo need the resource to be a plain file on the class path. The finally
		// block puts the image back even if startGame throws, and with gbg.png missing, startGame
		// leaves app.state at -1.
		File image = new File(KUApp.class.getResource("/Res/gbg.png").toURI());
		File hidden = new File(image.getPath() + ".hidden");
		assertTrue(image.renameTo(hidden));
		try {
			app.state = -1;
			app.startGame();
		} finally {
			hidden.renameTo(image);
		}
		assertEquals(-1, app.state);
	}
}
