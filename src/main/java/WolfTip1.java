final class WolfTip1 extends DialogueOption {
   /**
    * Canvas, x and y are ignored; only the animation handler is passed on.
    */
   WolfTip1(GameCanvas2 canvas, int x, int y, OptionHandler animation) {
      // The fixed first argument is minus the tip's price; kind 1 is the stash it reveals.
      super(-5971, -2, animation);
      this.kind = 1;
   }
}
