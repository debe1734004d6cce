// Stand-in for Mindustry's EntityGroup.
package mindustry.entities;

import java.util.ArrayList;

public class EntityGroup<T> {
    private final ArrayList<T> entities = new ArrayList<>();

    public int size() {
        return entities.size();
    }
}
