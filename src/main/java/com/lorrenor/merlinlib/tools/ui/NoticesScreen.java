/*
 * Client screen that turns notices on or off, both globally and per owning mod, with Save and
 * Cancel buttons. The constructor takes a snapshot of the owners, their defaults and the stored
 * overrides. build lays out toggles for only as many owners as fit, and records label positions
 * and the hidden count that renderContent then draws from. Toggles change only this screen's
 * fields, and only save writes them to NoticeSettings and the server config, so Cancel discards
 * them.
 */
package com.lorrenor.merlinlib.tools.ui;

import com.lorrenor.merlinlib.config.ConfigManager;
import com.lorrenor.merlinlib.notice.NoticeSettings;
import com.lorrenor.merlinlib.notice.NoticeEntry;
import com.lorrenor.merlinlib.notice.NoticeRegistry;
import com.lorrenor.merlinlib.tools.ui.vanilla.PanelLayout;
import com.lorrenor.merlinlib.tools.ui.vanilla.VanillaScreen;
import com.lorrenor.merlinlib.tools.ui.vanilla.VanillaUi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class NoticesScreen extends VanillaScreen {
    private static final int MIN_CONTENT_WIDTH = 208;
    private static final int CONTROL_WIDTH = 96;
    private static final int HEADER_HEIGHT = 28;
    private static final int HINT_HEIGHT = 20;
    private static final int ROW = 24;

    private final Screen parent;
    private final List<String> owners = new ArrayList<>();
    /**
     * Current on/off value per owner, kept in sorted owner order; the toggles write here and save
     * persists it.
     */
    private final Map<String, Boolean> perMod = new LinkedHashMap<>();
    /**
     * Owners and label y positions for the rows that build actually placed, read back by
     * renderContent.
     */
    private final List<String> rowLabels = new ArrayList<>();
    private final List<Integer> rowYs = new ArrayList<>();
    private boolean enabled;
    private int hintY;
    private int globalLabelY;
    /**
     * Number of owners that did not fit and got no row.
     */
    private int hidden;
    /**
     * True when no owner other than the library registered notices, and also when none did at all;
     * this adds the empty-message row.
     */
    private boolean noBusinessMods;
    private int emptyY;

    public NoticesScreen(Screen parent) {
        super(Component.translatable("gui.merlinlib.notices.title"));
        this.parent = parent;
        this.enabled = ConfigManager.server().noticesEnabled();
        Map<String, Boolean> defaults = new LinkedHashMap<>();
        for (NoticeEntry entry : NoticeRegistry.codeNotices()) {
            // putIfAbsent keeps the default from the first entry seen for each owner.
            defaults.putIfAbsent(entry.owner(), entry.enabledByDefault());
        }
        owners.addAll(defaults.keySet());
        // The library itself is listed first, the other owners alphabetically.
        owners.sort((left, right) -> {
            boolean leftIsLibrary = "merlinlib".equals(left);
            boolean rightIsLibrary = "merlinlib".equals(right);
            if (leftIsLibrary != rightIsLibrary) {
                return leftIsLibrary ? -1 : 1;
            }
            return left.compareTo(right);
        });
        Map<String, Boolean> stored = NoticeSettings.overrides();
        for (String owner : owners) {
            // A stored override takes priority over the registered default.
            perMod.put(owner, stored.getOrDefault(owner, defaults.get(owner)));
        }
        this.noBusinessMods = owners.stream().allMatch(name -> "merlinlib".equals(name));
    }

    @Override
    protected Screen parentScreen() {
        return parent;
    }

    /**
     * The reserved height matches contentHeight minus the owner rows: header, global row, optional
     * empty row, hint, spacing and footer, which comes to 98 or 122. With a height limit of 300
     * and 98 reserved, that leaves (300 - 98) / 24 = 8 owner rows.
     */
    private int capacity() {
        int reserved = (HEADER_HEIGHT + ROW) + (noBusinessMods ? ROW : 0)
                + HINT_HEIGHT + 6 + 20;
        return Math.max(0, (contentHeightLimit() - reserved) / ROW);
    }

    private int visible() {
        return Math.min(owners.size(), capacity());
    }

    @Override
    protected int contentWidth() {
        List<Component> labels = new ArrayList<>();
        labels.add(title);
        labels.add(Component.translatable("gui.merlinlib.notices.enabled"));
        labels.add(Component.translatable("gui.merlinlib.notices.empty"));
        for (String owner : owners) {
            labels.add(label(owner));
        }
        return Math.max(MIN_CONTENT_WIDTH, VanillaUi.measureWidth(font, labels, CONTROL_WIDTH, MIN_CONTENT_WIDTH));
    }

    @Override
    protected int contentHeight() {
        // The extra 1 is the global toggle row, so the panel height follows the number of rows
        // that capacity allowed.
        int rows = HEADER_HEIGHT + (1 + visible()) * ROW;
        return rows + (noBusinessMods ? ROW : 0) + HINT_HEIGHT + 6 + 20;
    }

    @Override
    protected void build(PanelLayout layout) {
        int controlX = layout.right() - CONTROL_WIDTH;
        layout.gap(HEADER_HEIGHT);

        int globalY = layout.row();
        // Labels are drawn 6 pixels below the top of their 20-pixel toggle so the text sits level
        // with the button.
        globalLabelY = globalY + 6;
        addRenderableWidget(toggle(controlX, globalY, CONTROL_WIDTH, enabled, value -> enabled = value));
        layout.gap(4);

        int shown = visible();
        // Owners past the fitted count get no row; renderContent shows their number as a "more"
        // note beside the hint.
        hidden = owners.size() - shown;
        // Cleared so that repeated builds do not keep rows from an earlier layout.
        rowLabels.clear();
        rowYs.clear();
        for (int index = 0; index < shown; index++) {
            // Each callback captures its own owner, so a press updates only that owner's entry in
            // perMod.
            final String owner = owners.get(index);
            int y = layout.row();
            addRenderableWidget(toggle(controlX, y, CONTROL_WIDTH, Boolean.TRUE.equals(perMod.get(owner)), value -> perMod.put(owner, value)));
            rowLabels.add(owner);
            rowYs.add(y + 6);
            layout.gap(4);
        }
        // The empty message is drawn at this cursor, inside the row gap reserved just after it.
        emptyY = layout.cursor();
        if (noBusinessMods) {
            layout.gap(ROW);
        }

        hintY = layout.cursor();
        layout.gap(HINT_HEIGHT);
        layout.gap(6);
        int footerY = layout.row(20);
        int half = layout.sliceWidth(2);
        addRenderableWidget(VanillaUi.button(Component.translatable("gui.merlinlib.notices.save"), button -> save(), layout.left(), footerY, half));
        addRenderableWidget(VanillaUi.button(Component.translatable("gui.cancel"), button -> onClose(), layout.sliceX(1, 2), footerY, half));
    }

    /**
     * Writes every per-owner value, persists the notice settings, stores the global switch as a
     * string in the server config, then closes the screen.
     */
    private void save() {
        perMod.forEach(NoticeSettings::set);
        NoticeSettings.save();
        ConfigManager.saveServer(Map.of("notices.enabled", Boolean.toString(enabled)));
        onClose();
    }

    /**
     * The one-element arrays let the press callback flip its own state and relabel its own button,
     * which does not exist yet when the lambda is created. holder is filled right after build(),
     * before any press can happen.
     */
    private static Button toggle(int x, int y, int width, boolean value, Consumer<Boolean> sink) {
        boolean[] state = {value};
        Button[] holder = new Button[1];
        Button button = Button.builder(stateLabel(state[0]), pressed -> {
                    state[0] = !state[0];
                    holder[0].setMessage(stateLabel(state[0]));
                    sink.accept(state[0]);
                })
                .bounds(x, y, width, 20)
                .build();
        holder[0] = button;
        return button;
    }

    private static Component stateLabel(boolean on) {
        return Component.translatable(on ? "gui.merlinlib.notices.on" : "gui.merlinlib.notices.off");
    }

    private static Component label(String owner) {
        // Only the library id gets a display name; every other owner is shown by its raw id.
        return "merlinlib".equals(owner) ? Component.literal("MerlinLib") : Component.literal(owner);
    }

    @Override
    protected void renderContent(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        PanelLayout layout = layout();
        int left = layout.left();
        int content = layout.contentWidth();
        VanillaUi.text(g, font, title, left, layout.top(), 0xFFFFFFFF, content);
        VanillaUi.separator(g, left, layout.right(), layout.top() + 24);

        VanillaUi.text(g, font, Component.translatable("gui.merlinlib.notices.enabled"), left, globalLabelY, 0xFFFFFFFF, content - CONTROL_WIDTH - 6);
        for (int index = 0; index < rowYs.size(); index++) {
            VanillaUi.text(g, font, label(rowLabels.get(index)), left, rowYs.get(index), 0xFFFFFFFF, content - CONTROL_WIDTH - 6);
        }
        if (noBusinessMods) {
            VanillaUi.text(g, font, Component.translatable("gui.merlinlib.notices.empty"), left, emptyY, 0xFFA0A0A0, content);
        }

        int hintTop = hintY;
        List<String> hint = VanillaUi.wrap(font, Component.translatable("gui.merlinlib.notices.hint").getString(), content);
        for (int index = 0; index < Math.min(2, hint.size()); index++) {
            VanillaUi.text(g, font, Component.literal(hint.get(index)), left, hintTop + index * 10, 0xFFFFFFFF, content);
        }
        if (hidden > 0) {
            // Drawn right-aligned on the first hint line, so with hidden at 3 the note reports
            // three owners not shown.
            VanillaUi.textRight(g, font, Component.translatable("gui.merlinlib.notices.more", hidden), layout.right(), hintTop, 0xFFA0A0A0, content);
        }
    }
}
