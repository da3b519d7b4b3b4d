final class PotionItem extends Projectile2 {
   PotionItem(GameCanvas2 canvas, int x, int y, Animation animation) {
      // Kind 12 marks this pickup; the canvas and position are not used here.
      super(-360, -2, animation);
      this.kind = 12;
   }
}
