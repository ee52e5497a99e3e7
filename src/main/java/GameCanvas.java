/*
 * Runs the game screen as a timer-driven state machine: a java.util.Timer calls tick every 90 ms,
 * tick advances state and frameTicks and then calls repaint, and paint draws the screen for
 * whatever state is current. Before play it cycles through avatar selection (load, slide in,
 * choose, slide out), then a chosen phase and a countdown, after which each tick drives the
 * Juggler engine. Key events change state or steer the engine, and the engine reports back through
 * onEngineEvent. initResources must run before startTimer, because stopTimer cancels and discards
 * the Timer.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas
{
	protected KUApp app;

	protected Timer timer;
	/**
	 * Ticks since the current state was entered; every state change resets it to 0, and paint uses
	 * it as the animation clock.
	 */
	protected int frameTicks;

	protected Font font;

	/**
	 * One of the STATE_ constants; KUApp also reads and writes it directly to pause play.
	 */
	protected int state;
	
	protected final static int STATE_NONE = -1;

	protected final static int STATE_LOADAVATAR1 = 0;
	protected final static int STATE_LOADAVATAR2 = 1;
	protected final static int STATE_SLIDEIN1 = 2;
	protected final static int STATE_SLIDEIN2 = 3;
	protected final static int STATE_CHOOSE = 4;
	protected final static int STATE_SLIDEOUT1 = 5;
	protected final static int STATE_SLIDEOUT2 = 6;
	protected final static int STATE_CHOSEN = 7;
	protected final static int STATE_COUNTDOWN = 8;
	protected final static int STATE_PLAYING = 9;
	protected final static int STATE_PAUSED = 10;
	
	/**
	 * Static, so the overlap guard in paint counts paints across every GameCanvas instance.
	 */
	protected static volatile int paintDepth = 0;	

	public GameCanvas(KUApp midlet)
	{
		app = midlet;
		state = STATE_NONE;
	}

	public final boolean initResources() {
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

		// A new Timer is needed each time, because stopTimer cancels the old one and a cancelled
		// java.util.Timer cannot schedule again.
		timer = new Timer();
		
		return true;
	}
	
	public final void startTimer()
	{
		// Keys come straight to keyPressed and keyReleased in full-screen mode, so no command
		// listener is kept.
		setCommandListener(null);
		setFullScreenMode(true);
		app.display.setCurrent(this);
		frameTicks = 0;
		// The avatar animation starts from its first phase, so tick calls changeAvatar on the second
		// tick.
		state = STATE_LOADAVATAR1;
		// First run after 90 ms, then every 90 ms; a 12-tick slide therefore lasts about 1.08 s.
		timer.schedule(
			new TimerTask() {
				public final void run() { tick(); }
			},
			90,
			90);
		// Music stays off through avatar selection and restarts when the countdown ends.
		app.sound.stopMusic();
	}

	protected final void hideNotify()
	{
		// Only an active game is paused when the canvas is hidden; the selection phases keep
		// running.
		if (state == STATE_PLAYING)
		{
			app.engine.pause();
			state = STATE_PAUSED;
		}
	}	

	public final synchronized void stopTimer() {
		timer.cancel();
		timer = null;
		state = STATE_NONE;
	}

	protected final void keyPressed(int keyCode)
	{
		switch (state)
		{
			case STATE_CHOOSE:
				// Two key groups step avatarIndex forwards or back and start the matching
				// slide-out; a third group confirms the current avatar.
				switch (keyCode)
				{
					case -5:
					case 5:
					case 53:
					case 54:
					case 51:
						app.avatarIndex++;
						// Keeps avatarIndex within 0..2 so GameData.avatars[avatarIndex] is always
						// valid in changeAvatar.
						if (app.avatarIndex >= 3) app.avatarIndex = 0;
						state = STATE_SLIDEOUT1;
						frameTicks = 0;
						app.sound.playEffect(2, 0);
						break;
					case -2:
					case 2:
					case 50:
					case 49:
					case 52:
						app.avatarIndex--;
						if (app.avatarIndex < 0) app.avatarIndex = 2;
						state = STATE_SLIDEOUT2;
						frameTicks = 0;
						app.sound.playEffect(2, 0);
						break;
					// Confirming keeps the already loaded avatar, so CHOSEN goes straight to the
					// countdown without a reload.
					case -10:
					case -20:
					case -22:
					case 10:
					case 20:
					case 22:
					case 57:
					case 56:
					case 55:
						state = STATE_CHOSEN;
						frameTicks = 0;
						break;
				}
				break;

			case STATE_PLAYING:
				// The same key groups that browse avatars here steer the player and kick the ball.
				switch (keyCode)
				{
					case -5:
					case 5:
					case 53:
					case 54:
					case 51:
						app.engine.setMovingRight(true);
						break;
					case -2:
					case 2:
					case 50:
					case 49:
					case 52:
						app.engine.setMovingLeft(true);
						break;
					case -10:
					case -20:
					case 10:
					case 20:
					case 57:
					case 56:
					case 55:
						app.engine.kick(); break;
					// The pause keys are taken out of the kick group here, unlike in STATE_CHOOSE,
					// where they also confirm.
					case -22:
					case 22:
						app.engine.pause(); state = STATE_PAUSED; break;
				}
				break;
	
			case STATE_PAUSED:
				// While paused, only the pause keys act, and they resume play.
				switch (keyCode)
				{
					case -22:
					case 22:
						app.engine.resume(); state = STATE_PLAYING; break;
				}
				break;
		}
	}

	protected final void keyReleased(int keyCode)
	{
		switch (state)
		{
			case STATE_PAUSED:
			case STATE_PLAYING:
				// Movement flags are cleared in PAUSED too, so a key released during a pause does
				// not leave the player moving after resume.
				switch (keyCode)
				{
					case -5:
					case 5:
					case 53:
					case 54:
					case 51:
						app.engine.setMovingRight(false);
						break;
					case -2:
					case 2:
					case 50:
					case 49:
					case 52:
						app.engine.setMovingLeft(false);
						break;
					case -21:
					case 21:
						// Stopping the timer first ensures no further tick touches the engine
						// while KUApp event 10 records the score and frees the avatar.
						stopTimer();
						app.handleEvent(10, null);
						app.sound.setVolume(4, 100);
						break;
				}
				break;
						
			case STATE_LOADAVATAR1:
			case STATE_LOADAVATAR2:
			case STATE_SLIDEIN1:
			case STATE_SLIDEIN2:
			case STATE_CHOOSE:
			case STATE_SLIDEOUT1:
			case STATE_SLIDEOUT2:
			case STATE_CHOSEN:
			case STATE_COUNTDOWN:
				switch (keyCode)
				{
					// Leaving before play starts sends event 9, which returns to the main menu,
					// and restarts the music that startTimer stopped.
					case -21:
					case 21:
						stopTimer();
						app.handleEvent(9, null);
						app.sound.playMusic(4, -1);
						app.sound.setVolume(4, 100);
						break;
				}					
				break;
		}
	}

	public final synchronized void tick()
	{
		// Runs on the Timer thread; synchronized so it does not interleave with stopTimer.
		frameTicks++;
			
		switch (state)
		{
			case STATE_LOADAVATAR1:
				// The first tick in this state only repaints, so the loading label is on screen
				// before changeAvatar releases and loads avatar parts.
				if (frameTicks > 1)
				{
					app.changeAvatar();
					state = STATE_SLIDEIN1;
					frameTicks = 0;
					app.sound.playEffect(2, 0);
				}
				break;
				
			case STATE_LOADAVATAR2:
				if (frameTicks > 1)
				{
					app.changeAvatar();
					state = STATE_SLIDEIN2;
					frameTicks = 0;
					app.sound.playEffect(2, 0);
				}
				break;

			case STATE_SLIDEIN1:
			case STATE_SLIDEIN2:
				// slideOffsets is indexed by 12 - frameTicks - 1, which stays in 0..10 only while
				// frameTicks is 1..11; the phase must end at 12.
				if (frameTicks == 12)
				{
					state = STATE_CHOOSE;
					frameTicks = 0;
				}
				break;
			
			case STATE_SLIDEOUT1:
				if (frameTicks == 12)
				{
					state = STATE_LOADAVATAR1;
					frameTicks = 0;
				}
				break;
			
			case STATE_SLIDEOUT2:
				if (frameTicks == 12)
				{
					state = STATE_LOADAVATAR2;
					frameTicks = 0;
				}
				break;

			case STATE_CHOSEN:
				if (frameTicks == 12)
				{
					state = STATE_COUNTDOWN;
					frameTicks = 0;
				}
				break;
			
			case STATE_COUNTDOWN:
				// Eight ticks, about 0.72 s, then play starts with the avatar's stored best passed
				// to the engine.
				if (frameTicks == 8)
				{
					state = STATE_PLAYING;
					frameTicks = 0;
					app.engine.start(app.currentAvatar.best);
					app.sound.playEffect(1, 0);
					app.sound.setVolume(4, 0);
					app.sound.playMusic(4, -1);
					app.sound.setVolume(4, 99);
				}
				break;

			case STATE_PLAYING:
			case STATE_PAUSED:
				app.engine.update();
				// Alternates the music volume between 99 and 100 on successive ticks.
				app.sound.setVolume(4, 99 + (frameTicks % 2));
				break;
		}
		repaint();
	}

	public final void paint(Graphics g)
	{
		int offsetX, labelX, ballX, ballY, ballState;
		
		// skip a paint that overlaps one still in progress
		paintDepth++;
		if (paintDepth > 1) { paintDepth--; return; }
		
		// Resets the clip to the full screen, since AnimatedSprite.draw leaves it narrowed to one
		// sprite cell.
		g.setClip(0, 0, GameData.screenSize[0], GameData.screenSize[1]);
		g.drawImage(app.background, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setFont(font);

		switch (state)
		{
			case STATE_LOADAVATAR1:
			case STATE_LOADAVATAR2:
				g.setColor(0xffffff);
				g.drawString(
					Strings.getString(5),
					GameData.screenSize[0] - 4,
					GameData.screenSize[1] + 3,
					Graphics.BOTTOM | Graphics.RIGHT);
				g.drawString(
					Strings.getString(1),
					4,
					GameData.screenSize[1] + 3,
					Graphics.BOTTOM | Graphics.LEFT);
				g.setColor(0xffff00);
				g.drawString(
					Strings.getString(24),
					GameData.screenSize[0] >> 1,
					-1,
					Graphics.TOP | Graphics.HCENTER);
				break;

			case STATE_SLIDEIN1:
			case STATE_SLIDEIN2:
				if (state == STATE_SLIDEIN1)
				{
					// The slide runs slideOffsets backwards so the new avatar settles in the centre;
					// SLIDEIN1 comes in from the left, SLIDEIN2 from the right.
					offsetX = (GameData.screenSize[0] >> 1) - GameData.slideOffsets[12 - frameTicks - 1];
				}
				else
				{
					offsetX = (GameData.screenSize[0] >> 1) + GameData.slideOffsets[12 - frameTicks - 1];
				}
				g.setColor(0xffffff);
				g.drawString(
					Strings.getString(5),
					GameData.screenSize[0] - 4,
					GameData.screenSize[1] + 3,
					Graphics.BOTTOM | Graphics.RIGHT);
				g.drawString(
					Strings.getString(1),
					4,
					GameData.screenSize[1] + 3,
					Graphics.BOTTOM | Graphics.LEFT);
				g.drawString(
					app.currentAvatar.name + ": " + app.currentAvatar.best,
					offsetX,
					-1,
					Graphics.TOP | Graphics.HCENTER);
				g.drawImage(app.playerShadow, offsetX, GameData.screenSize[1] - 21, Graphics.HCENTER | Graphics.VCENTER);
				app.currentAvatar.draw(g, offsetX, GameData.screenSize[1], frameTicks, 0);
				break;

			case STATE_CHOOSE:
				offsetX = (GameData.maxX >> 1) + 4;
				g.setColor(0xffffff);
				g.drawString(
					Strings.getString(5),
					GameData.screenSize[0] - 4,
					GameData.screenSize[1] + 3,
					Graphics.BOTTOM | Graphics.RIGHT);
				g.drawString(
					Strings.getString(1),
					4,
					GameData.screenSize[1] + 3,
					Graphics.BOTTOM | Graphics.LEFT);
				g.drawString(
					app.currentAvatar.name + ": " + app.currentAvatar.best,
					GameData.screenSize[0] >> 1,
					-1,
					Graphics.TOP | Graphics.HCENTER);
				// Shows the arrows on four ticks and hides them on the next four: ticks 4..7 and
				// 12..15 visible, 0..3 and 8..11 hidden.
				if (((frameTicks >> 2) & 1) != 0) 
				{
					g.setColor(0xffff00);
					g.drawString("<", 4, -1, Graphics.TOP | Graphics.LEFT);
					g.drawString(">", GameData.screenSize[0] - 4,-1, Graphics.TOP | Graphics.RIGHT);
				}
				g.drawImage(app.playerShadow, offsetX, GameData.screenSize[1] - 21, Graphics.HCENTER | Graphics.VCENTER);
				app.currentAvatar.draw(g, offsetX, GameData.screenSize[1], frameTicks, 0);
				break;

			case STATE_SLIDEOUT1:
			case STATE_SLIDEOUT2:
				if (state == STATE_SLIDEOUT1)
				{
					// The outgoing avatar slides off using slideOffsets[frameTicks], for frameTicks
					// 0..11.
					offsetX = (GameData.screenSize[0] >> 1) + GameData.slideOffsets[frameTicks];
				}
				else
				{
					offsetX = (GameData.screenSize[0] >> 1) - GameData.slideOffsets[frameTicks];
				}
				g.setColor(0xffffff);
				g.drawString(
					Strings.getString(5),
					GameData.screenSize[0] - 4,
					GameData.screenSize[1] + 3,
					Graphics.BOTTOM | Graphics.RIGHT);
				g.drawString(
					Strings.getString(1),
					4,
					GameData.screenSize[1] + 3,
					Graphics.BOTTOM | Graphics.LEFT);
				g.drawString(
					app.currentAvatar.name + ": " + app.currentAvatar.best,
					offsetX,
					-1,
					Graphics.TOP | Graphics.HCENTER);
				g.drawImage(app.playerShadow, offsetX, GameData.screenSize[1] - 21, Graphics.HCENTER | Graphics.VCENTER);
				app.currentAvatar.draw(g, offsetX, GameData.screenSize[1], frameTicks, 0);
				break;

			case STATE_CHOSEN:
				offsetX = (GameData.maxX >> 1) + 4;
				// The avatar stays centred while only its label slides out, using the same offsets
				// as a slide-out.
				labelX = (GameData.screenSize[0] >> 1) + GameData.slideOffsets[frameTicks];
				g.setColor(0xffffff);
				g.drawString(
					Strings.getString(1),
					4,
					GameData.screenSize[1] + 3,
					Graphics.BOTTOM | Graphics.LEFT);
				g.drawString(
					app.currentAvatar.name + ": " + app.currentAvatar.best,
					labelX,
					-1,
					Graphics.TOP | Graphics.HCENTER);
				g.drawImage(app.playerShadow, offsetX, GameData.screenSize[1] - 21, Graphics.HCENTER | Graphics.VCENTER);
				app.currentAvatar.draw(g, offsetX, GameData.screenSize[1], frameTicks, 0);
				break;
			
			case STATE_COUNTDOWN: 
				offsetX = (GameData.maxX >> 1) + 4;
				g.setColor(0xffffff);
				g.drawString(
					Strings.getString(1),
					4,
					GameData.screenSize[1] + 3,
					Graphics.BOTTOM | Graphics.LEFT);
				g.drawString(
					Strings.getString(21) + " " + app.currentAvatar.best,
					GameData.screenSize[0] - 4,
					(frameTicks << 1) - 16 - 1,
					Graphics.TOP | Graphics.RIGHT);
				g.drawString(
					Strings.getString(20) + " 0",
					4,
					(frameTicks << 1) - 16 - 1,
					Graphics.TOP | Graphics.LEFT);
				g.drawImage(app.playerShadow, offsetX, GameData.screenSize[1] - 21, Graphics.HCENTER | Graphics.VCENTER);
				app.currentAvatar.draw(g, offsetX, GameData.screenSize[1], frameTicks, 0);
				break;

			case STATE_PLAYING: 
				// Engine positions are in eighths of a pixel, so they are shifted right by 3; for
				// example, playerX 400 is drawn at pixel 50 + 4 = 54.
				offsetX = (app.engine.playerX >> 3) + 4;
				ballX = ((app.engine.ballX >> 3) + 4);
				// The engine's ballY counts up from the bottom, so it is subtracted from the
				// screen height to get a screen y.
				ballY = (GameData.screenSize[1] - (app.engine.ballY >> 3));
				// angle is divided by 32 to pick the ball frame; for example, angle 96 selects
				// frame 3 of the ball sprite.
				ballState = app.engine.angle >> 5;
				g.setColor(0xffffff);
				g.drawString(
					Strings.getString(7),
					GameData.screenSize[0] - 4,
					GameData.screenSize[1] + 3,
					Graphics.BOTTOM | Graphics.RIGHT);
				g.drawString(
					Strings.getString(3),
					4,
					GameData.screenSize[1] + 3,
					Graphics.BOTTOM | Graphics.LEFT);
				g.drawString(
					Strings.getString(21) + " " + app.engine.maxTouches,
					GameData.screenSize[0] - 4,
					-1,
					Graphics.TOP | Graphics.RIGHT);
				// The left counter turns red once touches exceed maxTouches; the next paint sets
				// white again before any text.
				if (app.engine.touches > app.engine.maxTouches) g.setColor(0xff6060);
				g.drawString(
					Strings.getString(20) + " " + app.engine.touches,
					4,
					-1,
					Graphics.TOP | Graphics.LEFT);
				g.drawImage(app.ballShadow, ballX, GameData.screenSize[1] - 21, Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(app.playerShadow, offsetX, GameData.screenSize[1] - 21, Graphics.HCENTER | Graphics.VCENTER);
				app.currentAvatar.draw(g, offsetX, GameData.screenSize[1], app.engine.stateTime, app.engine.state);
				// The ball sprite is drawn 4 pixels up and left of the ball's point, while its
				// shadow is centred on ballX.
				app.ballAnimation.drawFrame(ballState, g, ballX - 4, ballY - 4);
				break;

			case STATE_PAUSED: 
				offsetX = (app.engine.playerX >> 3) + 4;
				ballX = ((app.engine.ballX >> 3) + 4);
				ballY = (GameData.screenSize[1] - (app.engine.ballY >> 3));
				ballState = app.engine.angle >> 5;
				g.setColor(0xffffff);
				g.drawString(
					Strings.getString(8),
					GameData.screenSize[0] - 4,
					GameData.screenSize[1] + 3,
					Graphics.BOTTOM | Graphics.RIGHT);
				g.drawString(
					Strings.getString(3),
					4,
					GameData.screenSize[1] + 3,
					Graphics.BOTTOM | Graphics.LEFT);
				if (((frameTicks >> 2) & 1) != 0) 
				{
					g.setColor(0xffff00);
					g.drawString(
						Strings.getString(23),
						GameData.screenSize[0] >> 1,
						-1,
						Graphics.TOP | Graphics.HCENTER);
				}
				g.drawImage(app.ballShadow, ballX, GameData.screenSize[1] - 21, Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(app.playerShadow, offsetX, GameData.screenSize[1] - 21, Graphics.HCENTER | Graphics.VCENTER);
				app.currentAvatar.draw(g, offsetX, GameData.screenSize[1], app.engine.stateTime, app.engine.state);
				app.ballAnimation.drawFrame(ballState, g, ballX - 4, ballY - 4);
				break;
		}
		
		paintDepth--;	
	}

	/**
	 * Engine callback: event 1 stores a new best for the avatar, vibrates and plays the start
	 * sound, event 2 plays the record sound.
	 */
	public final void onEngineEvent(int event, int value)
	{
		// Events 0 and 3 and unknown codes do nothing here.
		switch (event)
		{
			case 0: return;
			case 1:
				// The best only ever rises; it reaches storage only when KUApp.writeRecord runs on
				// exit.
				if (app.engine.maxTouches > app.currentAvatar.best) app.currentAvatar.best = app.engine.maxTouches;
				app.vibrate(500);
				app.sound.playEffect(1, 0);
				break;
			case 2:
				app.sound.playEffect(3, 0);
				break;
			case 3: return;
			default: break;
		}
	}
}
