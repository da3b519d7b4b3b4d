/*
 * HUD element whose rendering depends on its type byte. The main image is drawn clipped at
 * drawX/drawY, which is the position plus the offset, while the overlay image is drawn at the
 * plain position. Types 1 and 3 read the main image's width on every render, so an image must be
 * set first.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteRenderer {
	
	private byte type;
	private short x, y;
	private Image image;
	private Image overlayImage;
	private boolean visible;
	private short offsetX;
	private short offsetY;
	private short imageWidth;
	private short imageHeight;
	private short drawX;
	private short drawY;
	/**
	 * Host health seen at the last type-1 render; the bar width is recomputed only when health
	 * differs from it.
	 */
	private float lastHealth;
	private short barWidth;
	/**
	 * Set by both image setters, even when setImage receives null.
	 */
	private boolean imageLoaded;
	/**
	 * Width in pixels of the type-3 bar; a value of zero or less draws no bar.
	 */
	private short clipWidth;
	
	public SpriteRenderer(byte type) {
		this.type = type;
	}
	
	public final void setPosition(int x, int y) {
		this.x = (short) x;
		this.y = (short) y;
		// setOffset recomputes the same sum, so the two setters may be called in either order.
		this.drawX = (short) (this.offsetX + this.x);
		this.drawY = (short) (this.offsetY + this.y);
	}
	
	public final void setImage(Image image) {
		this.image = image;
		// A null image leaves the previous width and height in place.
		if (this.image != null) {
			this.imageWidth = (short) this.image.getWidth();
			this.imageHeight = (short) this.image.getHeight();
		}
		this.imageLoaded = true;
	}
	
	public final void setImages(Image image, Image overlayImage) {
		this.image = image;
		this.overlayImage = overlayImage;
		this.visible = true;
		this.imageWidth = (short) this.image.getWidth();
		this.imageHeight = (short) this.image.getHeight();
		this.imageLoaded = true;
	}
	
	public final void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public final boolean isVisible() {
		return this.visible;
	}
	
	// Type 1 draws a bar scaled to the host's health, type 3 a bar of fixed clip width, type 4 a plain image.
	public final void render(Graphics g) {
		if (this.type - 3 == 0) {
			if (this.visible) {
				if (this.imageLoaded) {
					g.drawImage(this.overlayImage, this.x, this.y, 0);
				} else {
					g.setColor(0);
				}
			}
			if (this.clipWidth > 0) {
				// A clip wider than the image is cut back and stored, so 80 on a 64-wide image
				// becomes 64.
				if (this.clipWidth - this.image.getWidth() > 0) {
					this.clipWidth = (short) this.image.getWidth();
				}
				if (this.imageLoaded) {
					g.drawRegion(this.image, 0, 0, this.clipWidth, this.imageHeight, 0, this.drawX, this.drawY, 0);
				} else {
					g.setColor(0);
				}
			}
		} else if (this.type - 4 == 0) {
			if (this.image != null) {
				g.drawImage(this.image, this.x, this.y, 0);
			}
		} else if (this.type - 1 == 0) {
			if (this.visible) {
				if (this.imageLoaded) {
					g.drawImage(this.overlayImage, this.x, this.y, 0);
				} else {
					g.setColor(0);
				}
			}
			if (this.lastHealth - GameInput.host.health != 0.0f) {
				// Health 30 of 100 on a 64-wide image gives 19, which is 19.2 truncated.
				this.barWidth = (short) (int) ((float) GameInput.host.health / GameInput.host.maxHealth * this.imageWidth);
			}
			// A bar wider than the image, as when health exceeds maxHealth, is skipped instead of
			// drawn.
			if (this.barWidth > 0 && this.barWidth - this.image.getWidth() <= 0) {
				if (this.imageLoaded) {
					g.drawRegion(this.image, 0, 0, this.barWidth, this.imageHeight, 0, this.drawX, this.drawY, 0);
				} else {
					g.setColor(0);
				}
			}
			// Stored after drawing, so the next render recomputes only if health has changed
			// again.
			this.lastHealth = GameInput.host.health;
		}
	}
	
	/**
	 * Uses the same formula as render. render recomputes only on a health change, so this method
	 * refreshes the bar when maxHealth or the image changes.
	 */
	public final void updateBarWidth() {
		this.barWidth = (short) (int) ((float) GameInput.host.health / GameInput.host.maxHealth * this.imageWidth);
	}
	
	public final void setClipWidth(int clipWidth) {
		this.clipWidth = (short) clipWidth;
	}
	
	public final int getClipWidth() {
		return this.clipWidth;
	}
	
	public final void setOffset(int dummy, int b) {
		this.offsetX = 16;
		this.offsetY = (short) b;
		this.drawX = (short) (this.offsetX + this.x);
		this.drawY = (short) (this.offsetY + this.y);
	}
	
	public final int getImageWidth() {
		return this.imageWidth;
	}
}
