package de.prineLor;

import de.prineLor.command.TpaCommand;
import de.prineLor.listener.TpaListener;
import de.prineLor.manager.TpaManager;

import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class PrineLor extends JavaPlugin {

    private TpaManager tpaManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        tpaManager = new TpaManager(this);

        // One executor serves every command and tells them apart by name.
        TpaCommand executor = new TpaCommand(tpaManager);
        for (String name : List.of("tpa", "tpahere", "tpaccept", "tpdeny", "tpatoggle")) {
            getCommand(name).setExecutor(executor);
        }
        getServer().getPluginManager().registerEvents(new TpaListener(tpaManager), this);
    }

    @Override
    public void onDisable() {
        // Scheduled timeouts and countdowns must not outlive the plug-in.
        tpaManager.cancelAll();
    }
}
