final class SidorovichTip10 extends DialogueOption {
	
	SidorovichTip10(GameCanvas2 canvas, int dummy1, int dummy2, OptionHandler animation) {
		// Fixed x, minus the price; y of -2 is shared by every kind.
		super(-1431, -2, animation);
		// kind is assigned after super, so 10 is the value kept.
		this.kind = 10;
	}
}
