/*
 * Keeps minimap state in static fields. The add methods turn positions into offsets from the host,
 * drop any that are not strictly inside half a cell each way, and queue Particles. commit copies
 * the queue into the drawn list and refreshes the counter text. render draws that list, then the
 * background image, then the counter if it is shown. clear empties only the queue and the counter,
 * so the last committed markers keep being drawn until the next commit.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Minimap {
	
	private static Image background;
	/**
	 * Multiplier from world units to minimap pixels; setScale fixes it at 0.15, so 100 world units
	 * become 15 pixels.
	 */
	public static float scale;
	/**
	 * Markers that render draws; commit replaces the whole list.
	 */
	private static Vector points;
	/**
	 * Markers gathered by the add methods since the last clear, waiting for commit.
	 */
	private static Vector queued;
	/**
	 * Screen position of the map cell's corner. Markers are drawn at this offset plus half the
	 * cell size, so an offset of 0 sits at the cell's centre.
	 */
	private static byte offsetX;
	private static byte offsetY;
	public static byte cellWidth;
	public static byte cellHeight;
	private static int colorYellow;
	private static int colorRed;
	private static int colorGreen;
	private static int colorLightGray;
	private static int colorTeal;
	private static int colorNavy;
	private static int colorOrange;
	private static int colorDarkGray;
	private static int colorBlue;
	/**
	 * When set, each kept type-2 marker from addMarker adds one to counter; countZero does the
	 * same for type 0.
	 */
	private static boolean countSpecial;
	private static boolean countZero;
	private static boolean showCounter;
	/**
	 * Count of matching markers since the last clear; it reaches the screen through counterText
	 * only after a commit.
	 */
	private static short counter = 0;
	private static short textX;
	private static short textY;
	private static int textColor;
	private static Font font;
	private static byte markerSize;
	private static short textAnchor;
	private static String counterText;
	/**
	 * Time of the last counter-text refresh, which commit compares against the clock.
	 */
	private static long lastTextUpdateMs;
	
	static {
        colorYellow = 16776960;
        colorRed = 16711680;
        colorGreen = 65280;
        colorLightGray = 14540253;
        colorTeal = 1100356;
        colorNavy = 861695;
        colorOrange = 16744231;
        colorDarkGray = 4473924;
        colorBlue = 255;
        markerSize = (byte) 2;
        textAnchor = (short) 20;
        counterText = "";
        points = new Vector();
        queued = new Vector();
    }
	
	public static void setFont(Font font) {
		Minimap.font = font;
	}
	
	public static void setTextPosition(int dummy, int y) {
		Minimap.textX = 55;
		Minimap.textY = (short) y;
	}
	
	public static void setTextColor(int dummy) {
		Minimap.textColor = 11252097;
	}
	
	public static void setShowCounter(boolean show) {
		Minimap.showCounter = true;
	}
	
	public static void setCountSpecial(boolean special) {
		Minimap.countSpecial = true;
	}
	
	public static void setCountZero(boolean zero) {
		Minimap.countZero = true;
	}
	
	public static void setBackground(Image background) {
		Minimap.background = background;
	}
	
	public static void setScale(float dummy) {
		Minimap.scale = 0.15f;
	}
	
	public static void render(Graphics g) {
		for (short i = 0; i - Minimap.points.size() < 0; ++i) {
			if (i - Minimap.points.size() + 1 > 0) {
				return;
			}
			Particle p;
			// Type 6 draws the Particle's image centred on the point, because anchor 3 centres it
			// both horizontally and vertically.
			if (Particle.getType(p = (Particle) Minimap.points.elementAt(i)) - 6 == 0) {
				g.drawImage(p.image, (short) (Particle.getX(p) + Minimap.offsetX + (Minimap.cellWidth >> 1)), (short) (Particle.getY(p) + Minimap.offsetY + (Minimap.cellHeight >> 1)), 3);
			} else if (Particle.getType(p) - 8 == 0) {
				g.setColor(Minimap.colorBlue);
				// Type 8 draws a circle of diameter 6 * markerSize centred on the point. With
				// markerSize 2 this is a 12-pixel circle whose box starts 6 pixels up and left.
				g.drawArc(Particle.getX(p) - Minimap.markerSize * 3 + Minimap.offsetX + (Minimap.cellWidth >> 1), Particle.getY(p) - Minimap.markerSize * 3 + Minimap.offsetY + (Minimap.cellHeight >> 1), Minimap.markerSize * 6, Minimap.markerSize * 6, 0, 360);
			} else {
				// Type -1, and any type not listed below, keeps the colour currently set on g.
				if (Particle.getType(p) - -1 != 0) {
					if (Particle.getType(p) == 0) {
						g.setColor(Minimap.colorYellow);
					} else if (Particle.getType(p) - 1 == 0) {
						g.setColor(Minimap.colorRed);
					} else if (Particle.getType(p) - 2 == 0) {
						g.setColor(Minimap.colorGreen);
					} else if (Particle.getType(p) - 3 == 0) {
						g.setColor(Minimap.colorLightGray);
					} else if (Particle.getType(p) - 4 == 0) {
						g.setColor(Minimap.colorTeal);
					} else if (Particle.getType(p) - 5 == 0) {
						g.setColor(Minimap.colorNavy);
					} else if (Particle.getType(p) - 7 == 0) {
						g.setColor(Minimap.colorOrange);
					} else if (Particle.getType(p) - 9 == 0) {
						g.setColor(Minimap.colorDarkGray);
					}
				}
				// Every other type fills a markerSize square. With offset 10 and cell width 48, a
				// marker at offset 0 lands at x 34.
				g.fillRect((short) (Particle.getX(p) + Minimap.offsetX + (Minimap.cellWidth >> 1)), (short) (Particle.getY(p) + Minimap.offsetY + (Minimap.cellHeight >> 1)), Minimap.markerSize, Minimap.markerSize);
			}
		}
		// Drawn after the markers, at the screen origin.
		g.drawImage(Minimap.background, 0, 0, 0);
		if (Minimap.showCounter) {
			g.setFont(Minimap.font);
			// The colour is reset only when it differs from the text colour.
			if (g.getColor() - Minimap.textColor != 0) {
				g.setColor(Minimap.textColor);
			}
			g.drawString(Minimap.counterText, Minimap.textX, Minimap.textY, Minimap.textAnchor);
		}
	}
	
	public static void clear() {
		Minimap.queued.removeAllElements();
		Minimap.counter = 0;
	}
	
	public static void addImage(short worldX, short worldY, Image image) {
		// Truncated toward zero: with scale 0.15, a point 100 units right of the host gives dx 15.
		int dx = (int) ((worldX - GameInput.host.posX) * Minimap.scale);
		int dy = (int) ((worldY - GameInput.host.posY) * Minimap.scale);
		// Keeps only offsets strictly between minus and plus half the cell. With width 48, dx 23
		// stays, while dx 24 or -24 is dropped.
		if (dx > 0) {
			if (dx - (Minimap.cellWidth >> 1) >= 0) {
				return;
			}
		} else if (dx + (Minimap.cellWidth >> 1) <= 0) {
			return;
		}
		if (dy > 0) {
			if (dy - (Minimap.cellHeight >> 1) >= 0) {
				return;
			}
		} else if (dy + (Minimap.cellHeight >> 1) <= 0) {
			return;
		}
		Minimap.queued.addElement(new Particle(dx, dy, image));
	}
	
	/**
	 * Same bounds as addImage, applied to offsets that are already relative and scaled.
	 */
	public static void addImageAbsolute(short dx, short dy, Image image) {
		if (dx > 0) {
			if (dx - (Minimap.cellWidth >> 1) >= 0) {
				return;
			}
		} else if (dx + (Minimap.cellWidth >> 1) <= 0) {
			return;
		}
		if (dy > 0) {
			if (dy - (Minimap.cellHeight >> 1) >= 0) {
				return;
			}
		} else if (dy + (Minimap.cellHeight >> 1) <= 0) {
			return;
		}
		Minimap.queued.addElement(new Particle(dx, dy, image));
	}
	
	public static void addMarker(short worldX, short worldY, byte type) {
		int dx = (int) ((worldX - GameInput.host.posX) * Minimap.scale);
		int dy = (int) ((worldY - GameInput.host.posY) * Minimap.scale);
		if (dx > 0) {
			if (dx - (Minimap.cellWidth >> 1) >= 0) {
				return;
			}
		} else if (dx + (Minimap.cellWidth >> 1) <= 0) {
			return;
		}
		if (dy > 0) {
			if (dy - (Minimap.cellHeight >> 1) >= 0) {
				return;
			}
		} else if (dy + (Minimap.cellHeight >> 1) <= 0) {
			return;
		}
		// Counting happens only after the bounds checks, so markers outside the cell never count.
		if (type - 2 == 0 && Minimap.countSpecial) {
			++Minimap.counter;
		} else if (type == 0 && Minimap.countZero) {
			++Minimap.counter;
		}
		Minimap.queued.addElement(new Particle(dx, dy, type));
	}
	
	// Publishes the queued markers for drawing and refreshes the counter text.
	public static void commit() {
		Minimap.points.removeAllElements();
		// Copies references in queue order, so render draws markers in the order they were added.
		for (short i = 0; i - Minimap.queued.size() < 0; ++i) {
			Minimap.points.addElement((Particle) Minimap.queued.elementAt(i));
		}
		long currentTimeMs;
		// True whenever the clock has moved on since the last refresh; two commits in the same
		// millisecond keep the older text.
		if ((currentTimeMs = System.currentTimeMillis()) - Minimap.lastTextUpdateMs > 0L) {
			Minimap.counterText = "" + Minimap.counter;
			Minimap.lastTextUpdateMs = currentTimeMs;
		}
	}
	
	public static void setLayout(int dummy1, int dummy2, int dummy3, int dummy4) {
		Minimap.offsetX = 10;
		Minimap.offsetY = 8;
		Minimap.cellWidth = 48;
		Minimap.cellHeight = 48;
	}
	
	public static void setTextAnchor(int dummy) {
		Minimap.textAnchor = 17;
	}
}
