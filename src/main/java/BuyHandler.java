/**
 * Buys a touched card when the host can afford it. The cost is the card's scaled value times the
 * panel scale; it is taken from the host's money and, unless the team id is -1, added to the team
 * id. A Combatant gives cooldown-worth of health to the menu, either into a matching menu entry or
 * into a new copy. Any other card moves whole from the scene to the menu. Both side panels and the
 * menu are then laid out again.
 */
final class BuyHandler implements TouchListener {

    private BuyHandler(byte dummy) {
    }

    public final boolean canInteract(Card card) {
        if (card.isHighlighted()) {
            return false;
        }
        // Example: money 100, value 20 and scale 1.5 give a cost of 30, leaving 70, so the
        // purchase goes ahead. The (int) cast below truncates, so a cost of 30.6 deducts only 30.
        if (GameInput.host.getMoney()
                - card.getScaledValue() * SceneManager.getPanelScaleB() >= 0.0F) {
            GameInput.host.addMoney((int) (-card.getScaledValue() * SceneManager
                    .getPanelScaleB()));
            if (card instanceof Combatant) {
                Combatant unit = (Combatant) card;
                unit.addHealth(-unit.getCooldown());
                short overkill = 0;
                // Example: health 5 and cooldown 8 leave -3, so overkill is 3, the unit leaves the
                // scene and the menu gains 8 - 3 = 5. With health 10 the unit stays and the menu
                // gains 8.
                if (unit.getHealth() <= 0) {
                    overkill = (short) -unit.getHealth();
                    SceneManager.sceneAccess().removeUnit(card);
                }
                Card existing;
                if ((existing = GameInput.getMenu().findAmmo(
                        GameInput.getMenu().getItems(), card)) != null) {
                    Combatant existingUnit = (Combatant) existing;
                    existingUnit.addHealth(unit.getCooldown() - overkill);
                } else {
                    Combatant newUnit = new Combatant((Combatant) card);
                    newUnit.setHealth(unit.getCooldown() - overkill);
                    GameInput.getMenu().addItem(newUnit);
                }
            } else {
                SceneManager.sceneAccess().removeUnit(card);
                GameInput.getMenu().addItem(card);
            }
            if (SceneManager.sceneAccess().getTeamId() + 1 != 0) {
                SceneManager.sceneAccess().addToTeamId(
                        (int) (card.getScaledValue() * SceneManager
                                .getPanelScaleB()));
            }
            SceneManager.getLeftPanelRef().layout();
            SceneManager.getRightPanelRef().layout();
            GameInput.getMenu().layout();
        } else {
            // When there is not enough money, only the right panel's ruStartTime is stamped.
            SceneManager.getRightPanelRef().ruStartTime = System
                    .currentTimeMillis();
        }
        // False is returned whether or not the purchase happened.
        return false;
    }

    public final void onEnter(Artifact host) {
    }

    public final void onExit(Artifact host) {
    }

    BuyHandler() {
        this((byte) 0);
    }
    
}
