/**
 * Chekhov's stash tip 10: costs 998 and reveals stash spot 9.
 */
final class ChekhovTip10 extends DialogueOption {
   ChekhovTip10(GameCanvas2 canvas, int x, int y, OptionHandler animation) {
      super(-998, -2, animation);
      this.kind = 10;
   }
}
