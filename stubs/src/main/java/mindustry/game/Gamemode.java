// Stand-in for Mindustry's Gamemode.
package mindustry.game;

public enum Gamemode {
    survival;

    public Rules apply(Rules in) {
        in.mode = this;
        return in;
    }
}
