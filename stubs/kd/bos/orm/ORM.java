// Stand-in for the platform's ORM entry (kd.bos.orm.ORM): new ids for entities.
package kd.bos.orm;

import kd.bos.db.DB;

public class ORM {

    public static ORM create() {
        return new ORM();
    }

    public long genLongId(String entityName) {
        return DB.genLongId(entityName);
    }
}
