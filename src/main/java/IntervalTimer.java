/**
 * Applies a periodic effect to the host: tick applies scale times count once more than periodMs
 * has passed since the last firing, and also passes amount when it is positive. activate must set
 * mode 1 before anything is applied, and resetPeriod sets a one-second period.
 */
public final class IntervalTimer {

	private int count;
	private byte mode;
	private byte amount;
	private float scale;
	private int periodMs;
	private long lastTickMs;	

	public IntervalTimer(int count) {
		this.count = count;
	}

	// Applies the scaled count to the host at most once per period.
	public final void tick() {
		long currentTimeMs = System.currentTimeMillis();
		// A zero count skips the tick entirely, including the timestamp. lastTickMs starts at 0,
		// so the first qualifying tick fires at once.
		if (this.count != 0 && (currentTimeMs - this.lastTickMs) - (long) this.periodMs > 0) {
			// Only mode 1 applies anything; in any other mode the tick still restarts the period.
			switch (mode - 1) {
				case 0:
					if (this.amount > 0) {
						// The product is truncated, so scale 0.5 with count 7 applies 3.
						GameInput.host.applyEffect((int) (this.scale * this.count), this.amount);
					} else {
						GameInput.host.applyEffect((int) (this.scale * this.count));
					}
					break;
			}
			this.lastTickMs = currentTimeMs;
		}
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final int getCount() {
		return this.count;
	}

	public final void setAmount(int amount) {
		this.amount = (byte) amount;
	}

	public final void activate(int dummy) {
		this.mode = 1;
	}

	public final void setScale(float scale) {
		this.scale = scale;
	}

	public final void resetPeriod(int dummy) {
		this.periodMs = 1000;
	}
}
