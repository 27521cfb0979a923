// Stand-in for the platform's entity type (kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType): an entity by its name.
package kd.bos.dataentity.metadata.dynamicobject;

public class DynamicObjectType {

    private final String name;

    public DynamicObjectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
