// Stand-in: sounds.
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_LEVELUP, UI_BUTTON_CLICK
}
