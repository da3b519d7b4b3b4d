/**
 * Chekhov's stash tip 3: costs 5672 and reveals stash spot 2.
 */
final class ChekhovTip3 extends DialogueOption {
   ChekhovTip3(GameCanvas2 canvas, int x, int y, OptionHandler animation) {
      super(-5672, -2, animation);
      this.kind = 3;
   }
}
