/**
 * Named menu entry. The name-only constructor makes kind 1 and the array constructors make kind 2,
 * which isChoice reports. next and previous step the index through options with wraparound. Among
 * the array constructors, only the two-argument one sets enabled, and only the one taking an int
 * spacing sets spacing.
 */
public class OptionSelector {

	private String name;
	private String[] options;
	private byte index;
	private byte kind;
	public short baseX, baseY, spacing;
	public boolean enabled;

	public OptionSelector(String name) {
		this.name = name;
		this.kind = 1;
	}

	public OptionSelector(String name, String[] options, int spacing) {
		this.name = name;
		this.options = options;
		this.spacing = (short) spacing;
		this.kind = 2;
	}

	public OptionSelector(String name, String[] options) {
		this.name = name;
		this.options = options;
		this.kind = 2;
		this.enabled = true;
	}

	public OptionSelector(String name, String[] options, byte dummy) {
		this.name = name;
		this.options = options;
		this.kind = 2;
	}

	public final String getName() {
		return this.name;
	}

	public final String[] getOptions() {
		return this.options;
	}

	public final void setIndex(int index) {
		this.index = (byte) index;
	}

	public final int getIndex() {
		return this.index;
	}

	public final String getCurrent() {
		// Needs options, which the name-only constructor leaves null.
		return this.options[this.index];
	}

	public final void next() {
		++this.index;
		// With 3 options, index 2 steps to 3 and wraps to 0.
		if (this.index - this.options.length >= 0) {
			this.index = 0;
		}
	}

	public final void previous() {
		--this.index;
		// From 0, previous reaches -1 and wraps to length - 1.
		if (this.index < 0) {
			this.index = (byte) (this.options.length - 1);
		}
	}

	public final boolean isChoice() {
		return this.kind - 2 == 0;
	}
}
