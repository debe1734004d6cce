package neko.anc.contracts.abstracts;

import mindustry.game.Gamemode;

import neko.NekoVars;
import neko.anc.contracts.interfaces.ExecutableCommand;
import neko.anc.type.CommandExecutor;

/**
 * The handler of gamemode
 */
public abstract class GamemodeHandler implements ExecutableCommand {
    private final CommandExecutor commandExecutor;

    public GamemodeHandler(String name) {
        this.commandExecutor = new CommandExecutor(true);
        // Each constructed handler schedules its own periodic task under the given name, so
        // building a handler twice schedules it twice.
        NekoVars.taskManager.scheduleTask(name, this::handlePeriodRefresh, 10000L, 1000L);
    }

    /**
     * Trigger when game init
     */
    public void init() {

    }

    /**
     * Trigger when gamemode start
     */
    public void handleModeStart() {

    }

    /**
     * Trigger when world loaded
     */
    public void handleWorldLoaded() {

    }

    /**
     * Trigger when game pause
     */
    public void handlePause() {

    }

    /**
     * Trigger when game resume
     */
    public void handleResume() {

    }

    /**
     * Trigger when game period refresh
     */
    public void handlePeriodRefresh() {

    }

    /**
     * Trigger when want to refresh playing time
     */
    public void handlePlayingRefresh() {

    }

    /**
     * @return When want to end the game
     */
    public boolean checkGameover() {
        // By default this handler never asks for the game to end; subclasses override to decide.
        return false;
    }

    /**
     * Trigger when gameover
     */
    public void handleGameover() {

    }

    /**
     * Trigger when server shutdown
     */
    public void handleShutdown() {

    }

    /**
     * @return Get default gamemode
     */
    public Gamemode getDefaultGamemode() {
        return Gamemode.survival;
    }

    @Override
    public CommandExecutor getCommandExecutor() {
        return commandExecutor;
    }

    public String getGamemodeName() {
        // The name is the first entry of the comma-space separated keyword list, so "pvp, p" gives
        // "pvp"; a keyword without ", " is returned whole.
        return getCommandKeyword().split(", ")[0];
    }
}
