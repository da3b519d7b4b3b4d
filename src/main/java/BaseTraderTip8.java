final class BaseTraderTip8 extends DialogueOption {
	
	BaseTraderTip8(GameCanvas2 canvas, int dummy1, int dummy2, OptionHandler animation) {
		// Fixed x, minus the price; y of -2 is shared by every kind.
		super(-120, -2, animation);
		// kind is assigned after the base constructor, which leaves it at 0.
		super.kind = 8;
	}
}
