package com.ixnoza.util;

import com.dotamod.api.ManaAPI;
import com.dotamod.api.component.DotamodComponents;
import com.dotamod.api.component.DotamodPlayerComponent;
import com.ixnoza.component.MobManaComponent;
import com.ixnoza.component.MobManaComponents;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

/**
 * Single point for reading and writing mana on any living entity.
 *
 * <ul>
 *   <li>Server players go through the Dotamod {@link ManaAPI}.</li>
 *   <li>Other players use their Dotamod {@link DotamodPlayerComponent}.</li>
 *   <li>All other entities use their own {@link MobManaComponent}.</li>
 * </ul>
 */
public class ManaHelper {

	/**
	 * Read current mana. Players use the Dotamod pool; other entities use their mob mana
	 * component.
	 */
	public static int getCurrentMana(class_1309 entity) {
		// Keep this test ahead of the class_1657 one, so ManaAPI handles these entities even if
		// they would also match the next test.
		if (entity instanceof class_3222 serverPlayer) {
			return ManaAPI.getCurrentMana(serverPlayer);
		}
		if (entity instanceof class_1657 p) {
			return DotamodComponents.PLAYER_DATA.get(p).getCurrentMana();
		}
		// Every entity that is not a class_1657 falls through to the mob mana component.
		return MobManaComponents.MOB_MANA.get(entity).getCurrentMana();
	}

	/** Read max mana. See {@link #getCurrentMana}. */
	public static int getMaxMana(class_1309 entity) {
		if (entity instanceof class_3222 serverPlayer) {
			return ManaAPI.getMaxMana(serverPlayer);
		}
		if (entity instanceof class_1657 p) {
			return DotamodComponents.PLAYER_DATA.get(p).getMaxMana();
		}
		return MobManaComponents.MOB_MANA.get(entity).getMaxMana();
	}

	/** Set current mana to an absolute value. See {@link #getCurrentMana}. */
	public static void setCurrentMana(class_1309 entity, int value) {
		if (entity instanceof class_3222 serverPlayer) {
			// The value is passed on as given; no clamping to max mana is done here.
			ManaAPI.setCurrentMana(serverPlayer, value);
			return;
		}
		if (entity instanceof class_1657 p) {
			DotamodComponents.PLAYER_DATA.get(p).setCurrentMana(value);
			return;
		}
		MobManaComponents.MOB_MANA.get(entity).setCurrentMana(value);
	}

	/** Block regeneration for the given number of ticks. */
	public static void blockRegen(class_1309 entity, int ticks) {
		// Unlike the mana accessors, this path writes the player component directly instead of
		// going through ManaAPI.
		if (entity instanceof class_3222 serverPlayer) {
			DotamodComponents.PLAYER_DATA.get(serverPlayer).setManaRegenBlocked(true);
			DotamodComponents.PLAYER_DATA.get(serverPlayer).setManaRegenBlockTicks(ticks);
			return;
		}
		if (entity instanceof class_1657 p) {
			DotamodComponents.PLAYER_DATA.get(p).setManaRegenBlocked(true);
			DotamodComponents.PLAYER_DATA.get(p).setManaRegenBlockTicks(ticks);
			return;
		}
		MobManaComponents.MOB_MANA.get(entity).blockRegen(ticks);
	}

	/** Whether the entity has any usable mana pool at all. */
	public static boolean hasMana(class_1309 entity) {
		// A max of zero or below counts as having no pool.
		return getMaxMana(entity) > 0;
	}
}
