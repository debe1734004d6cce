// Stand-in for Mindustry's EntityGroup: the stand-in server has no players online, so its groups are empty.
package mindustry.entities;

public class EntityGroup<T> {
    public int size() {
        return 0;
    }
}
