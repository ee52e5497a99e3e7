import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {

	// reference to current application
	protected KUApp app;

	// state of next screen
	protected int nextScreen;

	// because timer can't cancelled immedately, use this val for stop timer's tasks
	protected boolean stopped;

	// splash screen image
	protected Image background;

	// frame index of splash screen
	protected int frame;

	// timer for intro screens
	protected Timer timer;

	// time the current frame was shown
	protected long startTime;

	public SplashCanvas(KUApp app, int nextScreen) {
		this.app = app;
		this.nextScreen = nextScreen;
	}

	/**
	 * Reset the splash frame index.
	 *
	 * @return always true
	 */
	public final boolean resetFrame() {
		this.frame = 0;
		return true;
	}

	// start showing cutscence
	public final void startSplash() {
		// reload splash
		this.background = Utils.loadImage("ssbg" + this.frame);
		// update screen
		this.setFullScreenMode(true);
		// Removes any listener, because keys are handled directly in keyReleased.
		this.setCommandListener(null);
		this.app.screen = this;
		this.app.display.setCurrent(this);
		// store current time for autoskip cutscene
		this.startTime = System.currentTimeMillis();
		// a splash shown again after stop() runs its new timer's ticks
		this.stopped = false;
		// timer advances frames automatically and repaints
		this.timer = new Timer();
		// Ticks every 100 ms after a 100 ms delay; frames advance after 3000 ms without input.
		this.timer
			.schedule
				(
					new TimerTask() {
						public final void run() {
							tick();
						}
					},
					100,
					100
				);
		// done
	}

	protected final void stop() {
		// The flag is set before cancel, because a tick already running may still finish; tick and
		// paint check it.
		this.stopped = true;
		try {
			this.timer.cancel();
			this.timer = null;
		} catch (Exception e) {
		}
	}

	/**
	 * Synchronized with paint and keyReleased, so frame changes never interleave with drawing.
	 */
	protected final synchronized void tick() {
		try {
			// if stopped but tick still exists
			if (this.stopped) return;

			// after 3 seconds the next frame is shown automatically
			if ((System.currentTimeMillis() - this.startTime) >= 3000) {
				// get next frame
				if (!this.nextFrame()) {
					// skip current cutscene
					this.stop();
					// Argument 1 marks an automatic end; keyReleased passes 0 for a skip by the
					// user.
					this.app.handleEvent(this.nextScreen, new Integer(1));
					return;
				}
				// re-get the tick
				this.startTime = System.currentTimeMillis();
			}
			// draw cutscene
			this.repaint();
		} catch (Exception e) {
		}
	}

	// override paint(Graphics) of Canvas class
	protected final synchronized void paint(Graphics g) {
		if (this.stopped) return;
		// clip to screen and draw the splash image
		g.setClip(0, 0, GameData.screenSize[0], GameData.screenSize[1]);
		g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	// advance frame on key release, ignoring keys within 500 ms of the last frame change
	protected final synchronized void keyReleased(int keyCode) {
		try {
			// when user releases any key, we show the next frame
			// (if there is one) or skip to the next screen;
			// keys released too early are ignored
			if ((System.currentTimeMillis() - this.startTime) < 500)
				return;

			// get next frame
			if (this.nextFrame()) {
				// re-get the tick
				this.startTime = System.currentTimeMillis();
				// draw cut scene
				this.repaint();
			} else {
				// skip current cutscene
				this.stop();
				this.app.handleEvent(this.nextScreen, new Integer(0));
			}
		} catch (Exception e) {
		}
	}

	// get cut scene's next frame image
	protected final boolean nextFrame() {
		// frame image
		Image img = null;

		// reload splash
		this.frame++;
		try {
			img = Utils.loadImage("ssbg" + this.frame);
		} catch (Exception e) {
			return false;
		}

		// check error
		if (img == null) return false;

		// actual next frame
		this.background = img;
		return true;
	}
}
