/*
 * Draws one cell of a sprite-sheet image: load splits the image into equal cells, frame and strip
 * pick a cell, and draw clips to that cell's size while shifting the whole image so the chosen
 * cell lands at (x, y). When horizontal is true, frames run along the x axis and strips along y;
 * otherwise the axes swap.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedSprite
{
	protected Image image;
	protected boolean horizontal;
	protected int frameWidth;
	protected int frameHeight;
	public int frame;
	protected int strip;
	
	public final boolean load(String name, boolean isHorizontal, int f_count, int w_count, int h_count, int frame, boolean compressed)
	{
		image = Utils.loadImage(name);
		if (image == null) return false;
		
		horizontal = isHorizontal;
		if (isHorizontal)
		{
			// f_count divides the frame axis and w_count the strip axis; for example, a
			// 64-pixel-wide image with f_count 8 gives 8-pixel frames.
			frameWidth = image.getWidth() / f_count;
			frameHeight = image.getHeight() / w_count;
		}
		else
		{
			frameWidth = image.getWidth() / w_count;
			frameHeight = image.getHeight() / f_count;
		}

		this.frame = 0;		
		this.strip = 0;
		
		return true;
	}
	
	public final int getOffsetX() {
		if (horizontal) return frame * frameWidth;
		else return strip * frameWidth;
	}
	
	public final int getOffsetY() {
		if (horizontal) return strip * frameHeight;
		else return frame * frameHeight;
	}
	
	public final void draw(Graphics g, int x, int y) {
		// The clip stays narrowed to one cell after this call, so later drawing must reset it.
		g.setClip(x, y, frameWidth, frameHeight);
		g.drawImage(image, x - getOffsetX(), y - getOffsetY(), Graphics.TOP | Graphics.LEFT);
	}
	
	public final void drawFrame(int frame, Graphics g, int x, int y) {
		// Restores frame afterwards so a one-off frame does not disturb the sprite's stored frame.
		int saved = this.frame;
		this.frame = frame;
		draw(g, x, y);
		this.frame = saved;
	}
}
