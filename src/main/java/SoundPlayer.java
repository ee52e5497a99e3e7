import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {

	// sound players (music & effect) holding the loaded sound data
	protected Player[] players;

	// current effect (sound) playing
	protected Player effectPlayer;

	// current music playing
	protected Player musicPlayer;

	// status of sound
	protected boolean enabled;

	// allocate memory for sound players
	public final boolean allocate(KUApp app, int capacity) {
		this.players = new Player[capacity];
		this.enabled = true;
		return true;
	}

	/**
	 * Play a sound effect.
	 *
	 * @param index   Index of effect in players
	 * @param repeats Number of repeat this sound is played (0: keep the player's default)
	 * @return true if the sound started play (or sound is disabled) or false if there is any fail
	 */
	public final boolean playEffect(int index, int repeats) {
		// When sound is disabled this reports success, so callers never see a failure.
		if (!this.enabled) return true;
		// An index whose load failed holds null, so it is reported as a failure without touching
		// the current effect.
		if (this.players[index] == null) return false;

		// stop the current effect first
		this.stopEffect();

		try {
			// set data for players
			this.players[index].prefetch();
			// set repeats of sound
			if (repeats != 0)
				this.players[index].setLoopCount(repeats);
			// start play sound
			this.players[index].start();
			// good, everything is going well
			// we store this sound as current effect
			this.effectPlayer = this.players[index];
		} catch (Exception e) {
			// release resources reserved for player
			try {
				// On failure the player is deallocated but effectPlayer keeps no reference, since
				// the previous effect was already stopped.
				this.players[index].deallocate();
			} catch (Exception ex) {
			}
			return false;
		}
		return true;
	}

	/**
	 * Same rules as playEffect, but for the background music, one at a time. The same index used
	 * as both music and effect shares one Player object.
	 */
	public final boolean playMusic(int index, int repeats) {
		if (!this.enabled) return true;
		if (this.players[index] == null) return false;

		// stop the current music first
		this.stopMusic();

		try {
			// set data for players
			this.players[index].prefetch();
			// set repeats of sound
			if (repeats != 0)
				this.players[index].setLoopCount(repeats);
			// start play sound
			this.players[index].start();
			// good, everything is going well
			// we store this song as current music
			this.musicPlayer = this.players[index];
		} catch (Exception e) {
			// release resources reserved for player
			try {
				// On failure the failed player is released and musicPlayer stays null.
				this.players[index].deallocate();
			} catch (Exception ex) {
			}
			return false;
		}
		// done
		return true;
	}

	/**
	 * Type 0 loads WAV and type 1 loads MIDI from the /Res/ folder; any other type fails without
	 * changing the slot.
	 */
	public final boolean load(String sound, int index, int type) {
		try {
			switch (type) {
				case 0:
					this.players[index] = Manager.createPlayer
						(this.getClass().getResourceAsStream("/Res/" + sound), "audio/x-wav");
					break;

				case 1:
					this.players[index] = Manager.createPlayer
						(this.getClass().getResourceAsStream("/Res/" + sound), "audio/midi");
					break;

				default:
					return false;
			}
			this.players[index].realize();
		} catch (Exception e) {
			// Clears the slot so later play calls return false instead of using a half-built
			// player.
			this.players[index] = null;
			return false;
		}
		// done
		return true;
	}

	// stop current effect player and release its resources
	public final void stopEffect() {
		// nothing playing
		if (this.effectPlayer == null) return;

		// stop the player
		try {
			// Stop and deallocate are guarded separately, so a failed stop still lets the
			// resources be released.
			this.effectPlayer.stop();
		} catch (Exception e) {
		}
		// release resources reserved for player
		try {
			this.effectPlayer.deallocate();
		} catch (Exception e) {
		}
		this.effectPlayer = null;

		// done
	}

	// stop current music player and release its resources
	public final void stopMusic() {
		// nothing playing
		if (this.musicPlayer == null) return;

		// stop the player
		try {
			this.musicPlayer.stop();
		} catch (Exception e) {
		}
		// release resources reserved for player
		try {
			this.musicPlayer.deallocate();
		} catch (Exception e) {
		}
		this.musicPlayer = null;
		// done
	}

	// enable/disable sounds
	public final void setEnabled(boolean enabled) {
		// Disabling stops both players. Enabling does not restart anything.
		this.enabled = enabled;
		// if we disable sound
		if (!this.enabled) {
			// we should stop all sound that current playing
			this.stopEffect();
			this.stopMusic();
		}
		// done
	}

	// get sound status
	public final boolean getEnabled() {
		return this.enabled;
	}

	// set volume for player
	public final void setVolume(int index, int level) {
		if (this.players[index] == null) return;
		VolumeControl vc;
		// If the player offers no VolumeControl, the call does nothing.
		if ((vc = (VolumeControl) this.players[index].getControl("VolumeControl")) != null)
			vc.setLevel(level);
	}
}
