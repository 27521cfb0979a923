// Stand-in for the platform's main entity type (kd.bos.entity.MainEntityType): an entity stored as table t_<name>.
package kd.bos.entity;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.EntityStore;

public class MainEntityType extends DynamicObjectType {

    public MainEntityType(String name) {
        super(name);
    }

    /**
     * the property of that name, null when the entity has none
     */
    public IDataEntityProperty findProperty(String name) {
        return EntityStore.hasProperty(getName(), name) ? () -> name : null;
    }
}
