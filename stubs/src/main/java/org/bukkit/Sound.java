// Stand-in for the Bukkit server API.
package org.bukkit;

public enum Sound { ENTITY_PLAYER_LEVELUP, BLOCK_NOTE_BLOCK_BASS }
