/**
 * Screen rectangle bound to an IntervalTimer, whose count activate adjusts by step. In running
 * mode a positive step acts as a floor on the count and a negative step as a ceiling; otherwise
 * step is added to the count.
 */
public final class TimerAdjuster {
	
	private int x, y, width, height;
	private IntervalTimer timer;
	private boolean running;
	private int step;
	
	public TimerAdjuster(int x, int y, int width, int height, IntervalTimer timer, boolean dummy, int step, int unused) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.timer = timer;
		// The constructor always sets running, so activate takes the clamping branch.
		this.running = true;
		this.step = step;
	}
	
	public final void activate() {
		if (this.running) {
			// Step 5 sets a count of 2 to 5 and leaves 8 alone. Step -5 sets 0 to -5. Step 0
			// changes nothing.
			if (this.timer.getCount() - this.step < 0 && this.step > 0 || this.timer.getCount() - this.step > 0 && this.step < 0) {
				this.timer.setCount(this.step);
			}
		} else {
			this.timer.setCount(this.step + this.timer.getCount());
		}
	}
	
	public final IntervalTimer getTimer() {
		return this.timer;
	}
	
	public final int getLeft() {
		return this.x;
	}
	
	public final int getTop() {
		return this.y;
	}
	
	public final int getWidth() {
		return this.width;
	}
	
	public final int getHeight() {
		return this.height;
	}
}
