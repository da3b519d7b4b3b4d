/*
 * Public holder for an icon image, a frame count and a current frame index.
 */
import javax.microedition.lcdui.Image;

public final class ImageFrame2 {
	
	public Image icon;
	public int frameCount;
	public int frameIndex;
	
	public ImageFrame2(TextView view) {
	}
}
