import javax.microedition.lcdui.Graphics;

public final class Avatar {

	// avatar common data
	public String name;
	public int best;

	// the best that a missing record gives back
	public int defaultBest;

	// avatar parts
	AnimatedSprite head;
	AnimatedSprite body;
	AnimatedSprite legs;
	AnimatedSprite feet;

	// part variants and hit areas (head, body, legs, feet)
	public int[] variants;
	public int[][] hitAreas;

	public Avatar(
		String name, int best,
		int headV, int bodyV, int legsV, int feetV,
		int[] headOff, int[] bodyOff, int[] legsOff, int[] feetOff
	) {
		this.name = name;
		this.best = best;
		this.defaultBest = best;
		this.variants = new int[4];
		this.variants[0] = headV;
		this.variants[1] = bodyV;
		this.variants[2] = legsV;
		this.variants[3] = feetV;
		// Hit areas are stored scaled by 8 (shift left 3), so an input of 5 becomes 40; each area
		// array must hold at least three entries.
		this.hitAreas = new int[][]{
			{headOff[0] << 3, headOff[1] << 3, headOff[2] << 3},
			{bodyOff[0] << 3, bodyOff[1] << 3, bodyOff[2] << 3},
			{legsOff[0] << 3, legsOff[1] << 3, legsOff[2] << 3},
			{feetOff[0] << 3, feetOff[1] << 3, feetOff[2] << 3},
		};
	}

	/**
	 * Returns false if any part image fails to load; all four are still tried.
	 */
	public final boolean loadParts() {
		this.head = new AnimatedSprite();
		this.body = new AnimatedSprite();
		this.legs = new AnimatedSprite();
		this.feet = new AnimatedSprite();
		// Load order is legs, body, feet, head. Names use the "foots" prefix for feet, so variant
		// 2 of feet loads "foots2".
		boolean loaded = this.legs.load("legs" + this.variants[2], true, GameData.partFrameCounts[2], 1, 1, 1, true);
		loaded &= this.body.load("body" + this.variants[1], true, GameData.partFrameCounts[1], 1, 1, 1, true);
		loaded &= this.feet.load("foots" + this.variants[3], true, GameData.partFrameCounts[3], 1, 1, 1, true);
		loaded &= this.head.load("head" + this.variants[0], true, GameData.partFrameCounts[0], 1, 1, 1, true);
		return loaded;
	}

	/**
	 * Drops all four part sprites before collecting garbage; draw must not be called again until
	 * loadParts runs.
	 */
	public final void releaseParts() {
		this.head = null;
		this.body = null;
		this.legs = null;
		this.feet = null;
		Utils.collectGarbage();
	}

	public final String toString() {
		return this.name + ": " + this.best;
	}

	public final void draw(Graphics g, int x, int y, int time, int state) {
		// Pose tables are 1-based, hence the minus one. The frame wraps by the state's frame
		// count, e.g. time 7 with 3 frames gives entry 1. Parts are centred on x by half their
		// frame width. Draw order feet, head, body, legs sets the overlap, with legs painted last.
		this.feet.drawFrame(GameData.poses[state][3][time % GameData.stateFrames[state]] - 1, g, x - (this.feet.frameWidth >> 1), y - GameData.heights[3]);
		this.head.drawFrame(GameData.poses[state][0][time % GameData.stateFrames[state]] - 1, g, x - (this.head.frameWidth >> 1), y - GameData.heights[0]);
		this.body.drawFrame(GameData.poses[state][1][time % GameData.stateFrames[state]] - 1, g, x - (this.body.frameWidth >> 1), y - GameData.heights[1]);
		this.legs.drawFrame(GameData.poses[state][2][time % GameData.stateFrames[state]] - 1, g, x - (this.legs.frameWidth >> 1), y - GameData.heights[2]);
	}
}
