/*
 * Sets shared HUD label styling and builds the fixed task and PDA labels, all held in static
 * fields. Constructing an instance is what fills them, so it must run before any of these labels
 * or icons are read. Style values go into HudLabel's static fields and into a Control that becomes
 * HudLabel.defaultStyle, and MessageBanner gets a fixed position.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class HudLabelSet {

    public static HudLabel newTask;
    public static HudLabel taskFailed;
    public static HudLabel taskCompleted;
    public static HudLabel taskCompletedMoney;
    public static HudLabel taskUpdated;
    public static HudLabel pdaLabel;
    public static HudLabel questLabel;
    public static Image questIcon;
    public static Image zdIcon;

    public HudLabelSet() {
        try {
            HudLabel.textColor = 15525081;
            HudLabel.shadowColor = 16777210;
            MessageBanner.setBannerPosition(13, 272);
            Control style = new Control();
            style.setTextColor(16777210);
            // Font.getFont(0, 0, 8) is the system face, plain style and small size.
            style.setFont(Font.getFont(0, 0, 8));
            style.setVisible(true);
            style.setAlignment(0);
            style.setSize(157, 0, false);
            HudLabel.defaultStyle = style;
            HudLabel.iconOffsetX = -6;
            HudLabel.showTime = true;
            // Loading stops at the first missing image: if pda_icon.png fails, questIcon and
            // zdIcon are set but every label stays null, while the styling above is already
            // applied.
            questIcon = Image.createImage("/res/quest.png");
            zdIcon = Image.createImage("/res/zd.png");
            Image pdaIcon = Image.createImage("/res/pda_icon.png");
            Image pdaMoney = Image.createImage("/res/pda_money.png");
            newTask = new HudLabel("Новое задание", questIcon);
            taskFailed = new HudLabel("Задание провалено", questIcon);
            taskCompleted = new HudLabel("Задание выполнено", questIcon);
            // Same text as taskCompleted, but with the money icon.
            taskCompletedMoney = new HudLabel("Задание выполнено", pdaMoney);
            taskUpdated = new HudLabel(
                    "Задание обновлено",
                    questIcon);
            // Both labels start with empty text.
            pdaLabel = new HudLabel("", pdaIcon);
            questLabel = new HudLabel("", questIcon);
        } catch (IOException e) {
            // без иконок метки остаются не созданными
        }
    }
}
