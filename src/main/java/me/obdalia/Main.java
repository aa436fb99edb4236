/*
 * Runs a Bukkit plugin that, in the world named by enabled-world, gives players a speed effect and
 * a hotbar item that toggles it. Join and respawn set the effect and place the matching item in
 * the configured slot. Right-clicking the item swaps both the effect and the item, gated by a
 * per-name number kept in the cooldowns map. Other listeners cancel drops and inventory clicks and
 * clear death drops in that world. The command shows info or reloads config, and format turns
 * &#RRGGBB codes into section-sign colors before & codes are translated.
 */
package me.obdalia;

import java.util.Arrays;
import java.util.HashMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Main extends JavaPlugin implements Listener {

	
	public CoolDownManager cooldown;
	
    /**
     * Maps player name to the number that gates the toggle. A click toggles only when the stored
     * value is 0 or below, with a missing entry counting as 0, and each toggle stores
     * cooldowntime.
     */
    HashMap <String,Integer> cooldowns;

	
	
    public final Logger logger = Logger.getLogger("Minecraft");
    public static Main plugin;

    /**
     * Read once when the instance is built, before onEnable writes the default file; the reload
     * command refreshes it.
     */
    private int cooldowntime = getConfig().getInt("cooldown");
    

	    
    @Override
    public void onEnable() {
    	
        getServer().getPluginManager().registerEvents(this, this);
        // Writes the bundled config.yml only if none exists on disk, so edits already made are
        // kept.
        saveDefaultConfig();
        


        // First run comes after 20 ticks and then every 20 ticks, about once a second at the
        // normal 20 ticks per second.
        new CoolDownManager(this).runTaskTimer(this, 20, 20);
        


        
        // Starts empty, so each player's first lookup falls back to 0 and passes the cooldown
        // check.
        cooldowns = new HashMap<String, Integer>();
        plugin = plugin;		


        
        
        
  
  
    }
    
    
    
    
	@EventHandler
	public void onJoin(PlayerJoinEvent event){
	// speed-enabled-by-default is compared as text. "true" gives speed and the disable item,
	// "false" removes speed and gives the enable item, and any other value does nothing. Names and
	// lore here have every '&' swapped for the section sign directly rather than going through
	// format.
	if (event.getPlayer().getWorld().getName().equals(getConfig().getString("enabled-world"))) {
        if (getConfig().getString("speed-enabled-by-default").equals("true")) {
        	 // A duration of Integer.MAX_VALUE keeps the effect on indefinitely. The amplifier is
        	 // level minus 1 because amplifier 0 is the first level, so level 2 gives Speed II.
        	 event.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SPEED,Integer.MAX_VALUE,getConfig().getInt("level")-1));
             // Material names are upper-case enum constants, so the config value is upper-cased
             // before lookup, e.g. "feather" becomes FEATHER.
             ItemStack disable = new ItemStack(Material.getMaterial(getConfig().getString("items.disable-buff").toUpperCase()), 1);
 	        ItemMeta im = disable.getItemMeta();
 	        im.setDisplayName(getConfig().getString("item-names.disable-buff").replaceAll("&", "§"));
 	        im.setLore(Arrays.asList(getConfig().getString("item-lore.disable-buff").replaceAll("&", "§")));
 	        disable.setItemMeta(im);
 	        // slot is 1-based in the config, so slot 1 writes inventory index 0, the first hotbar
 	        // slot.
 	        event.getPlayer().getInventory().setItem(getConfig().getInt("slot") -1, disable);
 	        event.getPlayer().updateInventory();

     
        } else if ("false".equals(getConfig().getString("speed-enabled-by-default"))) {
           
            event.getPlayer().removePotionEffect(PotionEffectType.SPEED);
            ItemStack enable = new ItemStack(Material.getMaterial(getConfig().getString("items.enable-buff").toUpperCase()), 1);
          	        ItemMeta im = enable.getItemMeta();
         	        im.setDisplayName(getConfig().getString("item-names.enable-buff").replaceAll("&", "§"));
     	        im.setLore(Arrays.asList(getConfig().getString("item-lore.enable-buff").replaceAll("&", "§")));
     	       enable.setItemMeta(im);
     	       event.getPlayer().getInventory().setItem(getConfig().getInt("slot") -1, enable);
           event.getPlayer().updateInventory();
        }
		}
	}
	@EventHandler
	public void onRespawn(PlayerRespawnEvent event) {
	    // Repeats the join logic, so the effect and toggle item are restored after death.
	    if (event.getPlayer().getWorld().getName().equals(getConfig().getString("enabled-world"))) {
	        if (getConfig().getString("speed-enabled-by-default").equals("true")) {
	        	 event.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SPEED,Integer.MAX_VALUE,getConfig().getInt("level")-1));
	            ItemStack disable = new ItemStack(Material.getMaterial(getConfig().getString("items.disable-buff").toUpperCase()), 1);
		        ItemMeta im = disable.getItemMeta();
	        im.setDisplayName(getConfig().getString("item-names.disable-buff").replaceAll("&", "§"));
	        im.setLore(Arrays.asList(getConfig().getString("item-lore.disable-buff").replaceAll("&", "§")));
	        disable.setItemMeta(im);
	        event.getPlayer().getInventory().setItem(getConfig().getInt("slot") -1, disable);
	        event.getPlayer().updateInventory();
	        

	        
	        } else if ("false".equals(getConfig().getString("speed-enabled-by-default"))) {
	           
	        	event.getPlayer().removePotionEffect(PotionEffectType.SPEED);
	            ItemStack enable = new ItemStack(Material.getMaterial(getConfig().getString("items.enable-buff").toUpperCase()), 1);
	          	        ItemMeta im = enable.getItemMeta();
	         	        im.setDisplayName(getConfig().getString("item-names.enable-buff").replaceAll("&", "§"));
	     	        im.setLore(Arrays.asList(getConfig().getString("item-lore.enable-buff").replaceAll("&", "§")));
	     	       enable.setItemMeta(im);
	     	       event.getPlayer().getInventory().setItem(getConfig().getInt("slot") -1, enable);
	           event.getPlayer().updateInventory();
	        }
	    }
	}

	@EventHandler
	public void onUseItem(PlayerInteractEvent event) {
	// Only right-clicks count; left-clicks and physical actions are ignored.
	if ((event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK)) {
	
		// Matches on item type alone, so any stack of the configured enable material triggers the
		// toggle, named or not.
		if (event.getPlayer().getInventory().getItemInHand().getType() == Material.getMaterial((getConfig().getString("items.enable-buff").toUpperCase()))) {
			if (event.getPlayer().getWorld().getName().equals(getConfig().getString("enabled-world"))) {
				// Same guard as the disable handler: a stored value equal to the configured
				// cooldown means a toggle just ran in this click, so nothing happens.
				if(cooldowns.getOrDefault(event.getPlayer().getName(), 0) != getConfig().getInt("cooldown")){

           // Trace with cooldown 5: a player with no entry reads 0 and passes both checks, so 5 is
           // stored, speed is granted and the disable item goes into the hand. A stored value such
           // as 3 sends the cooldown message instead.
           if(cooldowns.getOrDefault(event.getPlayer().getName(), 0) <= 0) { 
	        	// cooldowntime is read when the instance is built and again on reload, so it
	        	// matches the live config that the check above reads.
	        	cooldowns.put(event.getPlayer().getName(), cooldowntime);
                event.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SPEED,Integer.MAX_VALUE,getConfig().getInt("level")-1));
	        	
                // Sound.valueOf needs an exact enum constant name. An unknown name throws
                // IllegalArgumentException after speed is added but before the item swap.
                event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.valueOf(getConfig().getString("item-sounds.enable-buff")), 2, 1);
	        	ItemStack disable = new ItemStack(Material.getMaterial(getConfig().getString("items.disable-buff").toUpperCase()), 1);
		        ItemMeta im = disable.getItemMeta();
		        // format expands &#RRGGBB first, then translateAlternateColorCodes turns the
		        // remaining & codes into section-sign codes.
		        im.setDisplayName(ChatColor.translateAlternateColorCodes('&',format(getConfig().getString("item-names.disable-buff"))));
		        im.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&',format(getConfig().getString("item-lore.disable-buff")))));
		        disable.setItemMeta(im);
		        // Replaces whatever stack is in the hand, so the enable item is gone and the
		        // disable item takes its slot.
		        event.getPlayer().getInventory().setItemInHand(disable);
		        event.getPlayer().updateInventory();
	        	if (getConfig().getString("messages.enable-buff.enabled").equals("true")) {
	        	// %n in the configured message becomes a newline, letting one message span several
	        	// chat lines.
	        	event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&',format(getConfig().getString("messages.enable-buff.message").replaceAll("%n", "\n"))));
	        	}
	        	
	        	
				} else {
					// %s is replaced with the player's stored value; with 3 stored, "Wait %s"
					// becomes "Wait 3".
					event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&',format(getConfig().getString("cooldown-message").replaceAll("%s", String.valueOf(cooldowns.get(event.getPlayer().getName()))))));
				}
		}
			}

				}
			}
	}

	
	@EventHandler
	public void onUseDisableItem(PlayerInteractEvent event) {
	if ((event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK)) {
            // Mirrors onUseItem for the disable material: removes speed, plays the disable sound
            // and hands back the enable item.
            if (event.getPlayer().getInventory().getItemInHand().getType() == Material.getMaterial(getConfig().getString("items.disable-buff").toUpperCase())) {
        	if (event.getPlayer().getWorld().getName().equals(getConfig().getString("enabled-world"))) {
                // Both click handlers get the same event, and whichever runs first swaps the held
                // item. The value it just stored equals the configured cooldown, so this check
                // stops the other handler from reversing the swap in the same click. The same
                // equality also makes a click in that state do nothing, with no message.
                if(cooldowns.getOrDefault(event.getPlayer().getName(), 0) != getConfig().getInt("cooldown")){

                	
         
                	if(cooldowns.getOrDefault(event.getPlayer().getName(), 0) <= 0) {
            	        	cooldowns.put(event.getPlayer().getName(), cooldowntime);
	        	
        	        	event.getPlayer().removePotionEffect(PotionEffectType.SPEED);
        	        	event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.valueOf(getConfig().getString("item-sounds.disable-buff")), 2, 1);

	        	ItemStack enable = new ItemStack(Material.getMaterial(getConfig().getString("items.enable-buff").toUpperCase()), 1);
		        ItemMeta im = enable.getItemMeta();
		        im.setDisplayName(ChatColor.translateAlternateColorCodes('&',format(getConfig().getString("item-names.enable-buff"))));
		        im.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&',format(getConfig().getString("item-lore.enable-buff")))));
		        enable.setItemMeta(im);
		        event.getPlayer().getInventory().setItemInHand(enable);
		        event.getPlayer().updateInventory();
		        
			        	if (getConfig().getString("messages.disable-buff.enabled").equals("true")) {

		        	event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&',format(getConfig().getString("messages.disable-buff.message").replaceAll("%n", "\n"))));
			        	}
                	
                	} else {
                		event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&',format(getConfig().getString("cooldown-message").replaceAll("%s", String.valueOf(cooldowns.get(event.getPlayer().getName()))))));
                	}
	        }
        	}
        }
	}
	}

	@EventHandler(priority = EventPriority.MONITOR)
    public void onDrop(PlayerDropItemEvent event) {
    	// allow-item-drop is compared as text. Only "false" blocks drops, and only for survival
    	// and adventure players in the enabled world, so creative and spectator players can still
    	// drop.
    	if(getConfig().getString("allow-item-drop").equals("false")) {
    		if (event.getPlayer().getWorld().getName().equals(getConfig().getString("enabled-world"))) {
    		if (event.getPlayer().getGameMode() == GameMode.SURVIVAL || event.getPlayer().getGameMode() == GameMode.ADVENTURE) {
    			event.setCancelled(true);
    		}
    		}
        }
    }
	
	@EventHandler(priority = EventPriority.MONITOR)
    public void onMoveItem(InventoryClickEvent event) {
    	// Cancels every inventory click, the toggle item included, under the same text, world and
    	// game-mode conditions as drops.
    	if(getConfig().getString("allow-inventory-interaction").equals("false")) {
    		if (event.getWhoClicked().getWorld().getName().equals(getConfig().getString("enabled-world"))) {
    		if (event.getWhoClicked().getGameMode() == GameMode.SURVIVAL || event.getWhoClicked().getGameMode() == GameMode.ADVENTURE) {
    			event.setCancelled(true);
    		}
    		}
        }
    }
	
	@EventHandler
	public void onEntityDeath(EntityDeathEvent event) {
		if (event.getEntity().getWorld().getName().equals(getConfig().getString("enabled-world"))) {
	    // Emptying the drops list means nothing falls when an entity dies in the enabled world.
	    event.getDrops().clear();
		}
	}
	
	
	 @Override
	 public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
	     if(cmd.getName().equalsIgnoreCase("obdalia")) {
	     	// With no arguments it prints the banner and returns true. The reload hint appears
	     	// only to senders with obdalia.reload.
	     	if (args.length < 1) {
	     		sender.sendMessage("§8§l§m====================================");
	     		sender.sendMessage("§f ");
	     		sender.sendMessage(" §9§lObdaLia v"+Bukkit.getServer().getPluginManager().getPlugin("ObdaLia").getDescription().getVersion()+": §7Developed by Sam Doe" );
	     		if (sender.hasPermission("obdalia.reload")) { 
		     		sender.sendMessage(" §eReload Configuration: §c/obdalia reload");

	     		}
	     		sender.sendMessage("§f ");
	     		sender.sendMessage("§8§l§m====================================");
	     		return true;
	     	
	     }
	     		// Any argument other than reload, or a sender without the permission, falls
	     		// through to false, which makes Bukkit show the command's usage text.
	     		if(sender.hasPermission("obdalia.reload")) {
	     		
	     		
	     	if (args[0].equalsIgnoreCase("reload")) {
	     		reloadConfig();
	     		// cooldowntime is a cached copy, so it is refreshed here after reloadConfig;
	     		// otherwise it would keep the old value.
	     		cooldowntime = getConfig().getInt("cooldown");
	     		// Writes the just-reloaded config back to config.yml.
	     		saveConfig();
	     		sender.sendMessage("§a§oObdaLia configuration reloaded.");
	     		return true;
	     	}
	     	}
	     return false;
	     }
		return false;
	 }
	
	    /**
	     * Matches &# followed by exactly six hex digits, capturing the digits.
	     */
	    public final Pattern HEX_PATTERN = Pattern.compile("&#([A-Fa-f0-9]{6})");
	    public final char COLOR_CHAR = '\u00A7';
	    
	
	/**
	 * Rewrites each &#RRGGBB as §x followed by each digit prefixed with §, the form the client
	 * reads as a hex color. For example, "&#FF0000Hi" becomes "§x§F§F§0§0§0§0Hi". Text without
	 * matches comes back unchanged.
	 */
	public String format(String message) {
		final Matcher matcher = HEX_PATTERN.matcher(message);
        final StringBuffer buffer = new StringBuffer(message.length() + 32);
        while (matcher.find()) {
            final String group = matcher.group(1);
            // appendReplacement copies the text before the match plus this replacement. The
            // replacement holds only § and hex digits, so no $ or backslash needs escaping.
            matcher.appendReplacement(buffer, COLOR_CHAR + "x"
                    + COLOR_CHAR + group.charAt(0) + COLOR_CHAR + group.charAt(1)
                    + COLOR_CHAR + group.charAt(2) + COLOR_CHAR + group.charAt(3)
                    + COLOR_CHAR + group.charAt(4) + COLOR_CHAR + group.charAt(5)
            );
        }
        // appendTail adds the text after the last match, or the whole message when nothing
        // matched.
        return matcher.appendTail(buffer).toString();
	}
}
