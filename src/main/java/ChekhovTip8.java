/**
 * Chekhov's stash tip 8: costs 559 and reveals stash spot 7.
 */
final class ChekhovTip8 extends DialogueOption {
   ChekhovTip8(GameCanvas2 canvas, int x, int y, OptionHandler animation) {
      super(-559, -2, animation);
      this.kind = 8;
   }
}
