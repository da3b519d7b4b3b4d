final class SidorovichTip1 extends DialogueOption {
	
	SidorovichTip1(GameCanvas2 canvas, int dummy1, int dummy2, OptionHandler animation) {
		// Fixed x, minus the price; y of -2 is shared by every kind.
		super(-4384, -2, animation);
		// kind is assigned after super, so 1 is the value kept.
		super.kind = 1;
	}
}
