// Stand-in for the sibling salary module's data helper (kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper):
// query, save and delete one entity's objects in the stand-in database (select lists load whole objects).
package kd.swc.hsbp.business.servicehelper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.EntityStore;
import kd.bos.orm.query.QFilter;

public class SWCDataServiceHelper {

    private final String entityName;

    public SWCDataServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObject queryOne(String selectProperties, QFilter[] filters) {
        return queryOne(selectProperties, filters, null);
    }

    public DynamicObject queryOne(String selectProperties, QFilter[] filters, String orderBy) {
        List<DynamicObject> rows = EntityStore.query(entityName, filters, orderBy);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public DynamicObject queryOne(Object pk) {
        return EntityStore.loadById(entityName, pk);
    }

    public DynamicObject[] query(String selectProperties, QFilter[] filters) {
        return query(selectProperties, filters, null);
    }

    public DynamicObject[] query(String selectProperties, QFilter[] filters, String orderBy) {
        return EntityStore.query(entityName, filters, orderBy).toArray(new DynamicObject[0]);
    }

    public DynamicObjectCollection queryOriginalCollection(String selectProperties, QFilter[] filters) {
        return new DynamicObjectCollection(EntityStore.query(entityName, filters, null));
    }

    public DynamicObject[] queryOriginalArray(String selectProperties, QFilter[] filters) {
        return query(selectProperties, filters, null);
    }

    public void save(DynamicObject[] objects) {
        for (DynamicObject object : objects) {
            EntityStore.save(object);
        }
    }

    public void saveOne(DynamicObject object) {
        EntityStore.save(object);
    }

    public void updateOne(DynamicObject object) {
        EntityStore.save(object);
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(EntityMetadataCache.getDataEntityType(entityName));
    }

    public void deleteByFilter(QFilter[] filters) {
        EntityStore.query(entityName, filters, null).forEach(row -> EntityStore.delete(entityName, row.getPkValue()));
    }
}
