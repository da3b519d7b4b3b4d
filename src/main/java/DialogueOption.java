/**
 * A dialogue choice: tips keep minus the price in x and quest options keep 0; kind selects the
 * quest or stash.
 */
public class DialogueOption {

	public int x;
	public short y, kind;
	public OptionHandler handler;

	public DialogueOption(int x, int y, OptionHandler handler) {
		this.x = x;
		this.y = (short) y;
		this.handler = handler;
	}
}
